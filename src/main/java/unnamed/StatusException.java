/*
 * Abstract base for exceptions that carry only a message, built on BaseException.
 */
package unnamed;

public abstract class StatusException extends BaseException {

    private static final long serialVersionUID = 7849681804154571175L;

    public StatusException(final String message) {
        super(message);
    }

}
