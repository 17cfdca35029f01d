/*
 * Reacts to a finished Task. On failure it checks the callback under the lock and then posts a
 * SyncTask, built from this listener and the task, onto the executor. Successful tasks are
 * ignored. The static accessors expose the callback and lock to other classes.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SuccessListener implements ResultCallback2 {

    public final Object lock = new Object();
    public final Executor executor;
    public final FailureListener2 callback;

    public SuccessListener(Executor executor, FailureListener2 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onResult(Task task) {
        if (!task.isSuccessful()) {
            synchronized (lock) {
                // A null callback means nothing is dispatched. The execute call happens outside
                // the lock.
                if(callback == null) {
                    return;
                }
            }
            executor.execute(new SyncTask(this, task));
        }
    }

    public static FailureListener2 getCallback(SuccessListener listener) {
        return listener.callback;
    }

    public static Object getLock(SuccessListener listener) {
        return listener.lock;
    }
}
