/*
 * Checked exception, created either empty or wrapping an underlying cause.
 */
package unnamed;

public class RequestException extends Exception {

    public RequestException() {
        super();
    }

    public RequestException(Throwable throwable) {
        super(throwable);
    }

}
