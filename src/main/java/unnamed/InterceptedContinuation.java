package unnamed;

public abstract class InterceptedContinuation extends BaseContinuation {
    public ExecutionContext context;
    public transient Resumable<Object> intercepted;

    /**
     * Hands a wrapper other than this back to the interceptor that created it. The context must
     * then hold a DispatchInterceptor.
     */
    @Override
    public void releaseIntercepted() {
        Resumable<Object> intercepted = this.intercepted;
        if (intercepted != null && intercepted != this) {
            ExecutionContext.Element element = getContext().get(DispatchInterceptor.KEY);
            NullChecks.checkNotNull(element);
            ((DispatchInterceptor) element).release(intercepted);
        }

        // Set even when nothing was wrapped, so a later intercepted() returns this marker instead
        // of wrapping again.
        this.intercepted = ReleasedContinuation.INSTANCE;
    }

    // Lazily asks the context's interceptor to wrap this continuation.
    public final Resumable<Object> intercepted() {
        Resumable<Object> intercepted = this.intercepted;
        if (intercepted == null) {
            DispatchInterceptor interceptor = getContext().get(DispatchInterceptor.KEY);
            // Falls back to this when there is no interceptor or it returns null; either result is
            // cached.
            if (interceptor == null || (intercepted = interceptor.intercept(this)) == null) {
                intercepted = this;
            }
            this.intercepted = intercepted;
        }
        return intercepted;
    }

    @Override
    public ExecutionContext getContext() {
        // The context field must be assigned before getContext or interception is used.
        ExecutionContext context = this.context;
        NullChecks.checkNotNull(context);
        return context;
    }
}
