package unnamed;

import java.util.concurrent.Executor;

/**
 * A callback that passes results on to a {@link OnCompleteListener} through a given executor,
 * as long as a callback is set.
 */
public final class ExecutorCallback implements ResultCallback2 {

    // guards reads of the callback
    public final Object lock = new Object();

    public final Executor executor;

    public final OnCompleteListener callback;

    /**
     * Creates a callback that passes its events to the provided {@code callback} through
     * {@code workerExecutor}.
     */
    public ExecutorCallback(Executor workerExecutor, OnCompleteListener callback) {
        this.executor = workerExecutor;
        this.callback = callback;
    }

    @Override
    public final void onResult(Task result) {
        // With no callback the result is dropped. The lock covers only this check, so the executor
        // is never called while it is held.
        synchronized (lock) {
            if (callback == null) {
                return;
            }
        }
        executor.execute(new ResultDispatchTask(this, result));
    }

    /**
     * Static accessors give other classes the callback and the lock.
     */
    public static OnCompleteListener getCallback(ExecutorCallback executorCallback) {
        return executorCallback.callback;
    }

    public static Object getLock(ExecutorCallback executorCallback) {
        return executorCallback.lock;
    }
}
