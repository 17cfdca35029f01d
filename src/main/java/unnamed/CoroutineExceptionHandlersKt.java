/*
 * Routes an exception from a coroutine to the CoroutineExceptionHandler found in its context. If
 * the context has no handler, or the handler itself throws, the exception goes to the library's
 * uncaught-exception path instead.
 */
package unnamed;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt;

public final class CoroutineExceptionHandlersKt {
	public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerException) {
            // When the handler fails, its exception and the original are combined, so neither is
            // lost on the uncaught path.
            CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, combineExceptions(exception, handlerException));
            return;
        }

        CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, exception);
    }

    public static final Throwable combineExceptions(Throwable originalException, Throwable thrownException) {
        // When the handler rethrows the very same object, it is passed on unchanged rather than
        // being made both the cause and a suppressed exception of a wrapper.
        if (originalException == thrownException) {
            return originalException;
        }
        // The wrapper holds the handler's exception as its cause and the original one as a
        // suppressed exception.
        RuntimeException result = new RuntimeException("Exception while trying to handle coroutine exception", thrownException);
        ExceptionsKt.addSuppressed(result, originalException);
        return result;
    }

}
