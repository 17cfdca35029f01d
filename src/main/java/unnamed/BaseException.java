package unnamed;

/**
 * Base of the checked, message-only exceptions (StatusException, MessageException,
 * ApplicationException).
 */
public class BaseException extends Exception {

    public BaseException(final String message) {
        super(message);
    }
}
