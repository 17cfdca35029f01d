/*
 * Converts between coroutine resume values and completion states: failures travel as
 * CompletedExceptionally, and successes as the plain value, optionally paired with a cancellation
 * handler.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;

public final class ResultStates {
    /**
     * A CompletedExceptionally input becomes a Result around its wrapped cause. Anything else is
     * passed to Result.constructorImpl as-is.
     */
    public static final <T> Object toResult(Object obj, Continuation<? super T> continuation) {
        Object result;
        if (obj instanceof CompletedExceptionally) {
            Result.Companion companion = Result.Companion;
            result = Result.constructorImpl(ExceptionWrapper.wrap(((CompletedExceptionally) obj).cause));
        } else {
            result = Result.constructorImpl(obj);
        }
        return result;
    }

    public static final <T> Object toFailureOrValue(Object obj, CancellableContinuation<?> continuation) {
        Throwable exception = Result.exceptionOrNull(obj);
        // When Result.exceptionOrNull gives a throwable, obj is replaced by a CompletedExceptionally holding it.
        if (exception != null) {
            obj = new CompletedExceptionally(exception, false, 2, null);
        }
        return obj;
    }

    /**
     * A success with a handler becomes CompletedWithCancellation, a success without one is
     * returned unchanged, and a failure becomes CompletedExceptionally whatever the handler.
     */
    public static final <T> Object resumeWithHandler(Object obj, Transformer2<? super Throwable, Unit> transformer2) {
        Throwable exception = Result.exceptionOrNull(obj);
        if (exception == null) {
            if (transformer2 != null) {
                obj = new CompletedWithCancellation(obj, transformer2);
            }
        } else {
            obj = new CompletedExceptionally(exception, false, 2, null);
        }
        return obj;
    }

    /**
     * Default-argument bridge: bit 0 of i means the handler was omitted, so it is replaced by
     * null, and obj2 is ignored. Example: with i = 1, a success comes back as the plain value.
     */
    public static Object resumeWithHandler$default(Object obj, Transformer2 transformer2, int i, Object obj2) {
        if ((i & 1) != 0) {
            transformer2 = null;
        }
        return resumeWithHandler(obj, transformer2);
    }
}
