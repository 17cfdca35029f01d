package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.locks.LockSupport;

/**
 * Creates the per-thread event loop that {@link ThreadLocalContext} hands out.
 */
public final class TaskFactory {

    /**
     * An event loop of the calling thread: dispatched tasks wait in its queue until that thread
     * runs them with runNext(); a dispatch wakes the thread if it is parked.
     */
    public static ReferenceCountedTask create() {
        final Thread thread = Thread.currentThread();
        return new ReferenceCountedTask() {
            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                synchronized (this) {
                    enqueue((CoroutineTask<?>) block);
                }
                LockSupport.unpark(thread);
            }
        };
    }
}
