package unnamed;

/**
 * An SSL context could not be set up.
 */
public class SslInitException extends IllegalStateException {
    public SslInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
