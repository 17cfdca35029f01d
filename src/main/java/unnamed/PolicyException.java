/*
 * Policy-specific subtype of BaseException2 whose constructors pass nothing, a message, or a
 * message and cause straight to the superclass.
 */
package unnamed;

public class PolicyException extends BaseException2 {
    private static final long serialVersionUID = -2143571074341228994L;

    public PolicyException() {
        super();
    }

    public PolicyException(String message) {
        super(message);
    }

    public PolicyException(String message, Throwable cause) {
        super(message, cause);
    }
}
