/*
 * Reacts to a finished Task. On success it checks the callback under the lock and then posts a
 * SuccessCallbackTask, built from this listener and the task, onto the executor. Failed tasks are
 * ignored. The static accessors expose the callback and lock to other classes.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class FailureListener implements ResultCallback2 {

    public final Object lock = new Object();
    public final Executor executor;
    public final SuccessListener2 callback;

    public FailureListener(Executor executor, SuccessListener2 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onResult(Task task) {
        if (task.isSuccessful()) {
            synchronized (lock) {
                // A null callback means nothing is dispatched. The execute call happens outside
                // the lock.
                if(callback == null) {
                    return;
                }
            }
            executor.execute(new SuccessCallbackTask(this, task));
        }
    }

    public static SuccessListener2 getCallback(FailureListener listener) {
        return listener.callback;
    }

    public static Object getLock(FailureListener listener) {
        return listener.lock;
    }
}
