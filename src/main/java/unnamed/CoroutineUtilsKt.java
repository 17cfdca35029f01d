/*
 * Cancels the Job2 stored in a coroutine context under Job2.KEY with the given exception, and does
 * nothing when there is none.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.CancellationException;

public final class CoroutineUtilsKt {
    public static final void cancelCoroutine(CoroutineContext coroutineContext, CancellationException cancellationException) {
        Job2 job = coroutineContext.get(Job2.KEY);
        if (job == null) {
            return;
        }
        job.cancel(cancellationException);
    }
}
