/*
 * IOException subtype carrying only a message passed to its superclass.
 */
package unnamed;

import java.io.IOException;

public class CustomIOException extends IOException {
    private static final long serialVersionUID = 6077207720446368695L;

    public CustomIOException(final String msg) {
        super(msg);
    }

}
