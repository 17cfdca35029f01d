package unnamed;

import com.google.gson.JsonParseException;

/**
 * Adds no state; every constructor passes its arguments straight to JsonParseException.
 */
public final class WrappedRuntimeException extends JsonParseException {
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
