/*
 * Unchecked exception type whose three constructors pass a message, a message with a cause, or a
 * cause alone to RuntimeException.
 */
package unnamed;

public final class HeaderParseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HeaderParseException(String message) {
        super(message);
    }

    public HeaderParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public HeaderParseException(Throwable cause) {
        super(cause);
    }

}
