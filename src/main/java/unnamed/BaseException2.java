/*
 * Checked exception carrying an optional message and cause.
 */
package unnamed;

public class BaseException2 extends Exception {
    private static final long serialVersionUID = -5437299376222011036L;

    public BaseException2() {
        super();
    }

    public BaseException2(String message) {
        super(message);
    }

    public BaseException2(String message, Throwable cause) {

        super(message);
        // The cause is attached after super(message) because no two-argument super call is used.
        initCause(cause);

    }
}
