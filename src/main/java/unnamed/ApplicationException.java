/*
 * Exception that only forwards its detail message to BaseException and adds no state.
 */
package unnamed;

public class ApplicationException extends BaseException {

    private static final long serialVersionUID = -7898874842020245128L;

    public ApplicationException(final String detail) {
        super(detail);
    }
}
