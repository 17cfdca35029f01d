package unnamed;

import java.io.IOException;

/**
 * Checked IOException that carries only a message and no cause.
 */
public class SimpleIoException extends IOException {
    private static final long serialVersionUID = -6500633443158820167L;

    /**
     * Constructs an <code>SimpleIoException</code> with the supplied message.
     *
     * @param message String
     */
    public SimpleIoException(String message) {
        super(message);
    }

}
