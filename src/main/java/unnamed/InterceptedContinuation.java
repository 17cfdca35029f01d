/*
 * Coroutine continuation base that caches the wrapper produced by its context's
 * ContinuationInterceptor. intercepted() builds the wrapper once and stores it;
 * releaseIntercepted() hands a real wrapper back to the interceptor and stores
 * CompletedContinuation, so intercepted() called afterwards returns that marker instead of
 * intercepting again. context must be assigned before either runs.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class InterceptedContinuation extends BaseContinuation {
    public CoroutineContext context;
    public transient Continuation<Object> intercepted;

    /**
     * Hands a wrapper other than this back to the interceptor that created it. The context must
     * then hold a ContinuationInterceptor.
     */
    @Override
    public void releaseIntercepted() {
        Continuation<Object> intercepted = this.intercepted;
        if (intercepted != null && intercepted != this) {
            CoroutineContext.Element element = getContext().get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(element);
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(intercepted);
        }

        // Stored even when nothing was intercepted, so the field is never null again and no new
        // wrapper is built.
        this.intercepted = CompletedContinuation.INSTANCE;
    }

    // Lazily asks the context's interceptor to wrap this continuation.
    public final Continuation<Object> intercepted() {
        Continuation<Object> intercepted = this.intercepted;
        if (intercepted == null) {
            ContinuationInterceptor interceptor = getContext().get(ContinuationInterceptor.Key);
            // With no interceptor, or one that returns null, the continuation itself is cached.
            if (interceptor == null || (intercepted = interceptor.interceptContinuation(this)) == null) {
                intercepted = this;
            }
            this.intercepted = intercepted;
        }
        return intercepted;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext context = this.context;
        Intrinsics.checkNotNull(context);
        return context;
    }
}
