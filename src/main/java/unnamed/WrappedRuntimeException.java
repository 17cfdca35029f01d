package unnamed;

/**
 * Adds no state; every constructor passes its arguments straight to MaasException.
 */
public final class WrappedRuntimeException extends MaasException {
    private static final long serialVersionUID = 1l;

    public WrappedRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public WrappedRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public WrappedRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
