package unnamed;

public final class MissingMainDispatcher extends rk0 implements bq {

    public final Throwable cause;
    public final String message;

    public MissingMainDispatcher(Throwable cause, String message) {
        this.cause = cause;
        this.message = message;
    }

    public final Void throwInitError() {
        if (cause == null) {
            uk0.d();
            throw new xd0();
        }
        String errorHint = "";
        if (message != null) {
            String hint = ob0.j(". ", message);
            if (hint != null) {
                errorHint = hint;
            }
        }
        String errorMessage = ob0.j("Module with the Main dispatcher had failed to initialize", errorHint);
        throw new IllegalStateException(errorMessage, cause);
    }

    public Void dispatchFailure(am context, Runnable block) {
        throwInitError();
        throw new xd0();
    }

    @Override
    public void h(am coroutineContext, Runnable runnable) {
        dispatchFailure(coroutineContext, runnable);
    }

    @Override
    public boolean m(am coroutineContext) {
        throwInitError();
        throw new xd0();
    }

    @Override
    public rk0 o() {
        return this;
    }

    @Override
    public String toString() {
        String details = cause != null ? ob0.j(", cause=", cause) : "";
        return "Dispatchers.Main[missing" + details + ']';
    }
}
