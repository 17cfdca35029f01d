/*
 * An IOException subtype that carries only a message, so callers can catch it apart from other I/O
 * errors.
 */
package unnamed;

import java.io.IOException;

public class FileStorageException extends IOException {
    private static final long serialVersionUID = 617550366255636674L;

    public FileStorageException(String errorMessage) {
        super(errorMessage);
    }
}
