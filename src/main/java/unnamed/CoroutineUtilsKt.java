package unnamed;

import java.util.concurrent.CancellationException;

public final class CoroutineUtilsKt {
    /**
     * Cancels the context's Job with the given cause, and does nothing when the context holds no
     * Job.
     */
    public static final void cancelCoroutine(am coroutineContext, CancellationException cancellationException) {
        Job2 job = coroutineContext.get(Job2.Key);
        if (job == null) {
            return;
        }
        job.cancel(cancellationException);
    }
}
