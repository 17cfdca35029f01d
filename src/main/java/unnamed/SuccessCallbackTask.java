/*
 * Delivers a finished Task's result to the owner's callback through onSuccess, reading and calling
 * that callback while holding the lock that FailureListener.getLock returns, and doing nothing if
 * no callback is set.
 */
package unnamed;

public final class SuccessCallbackTask implements Runnable {
    public final FailureListener owner;
    public final Task result;

    public SuccessCallbackTask(FailureListener failureListener, Task task) {
        this.owner = failureListener;
        this.result = task;
    }

    @Override
    public final void run() {
        synchronized (FailureListener.getLock(this.owner)) {
            if (FailureListener.getCallback(this.owner) != null) {
                FailureListener.getCallback(this.owner).onSuccess(this.result.getResult());
            }
        }
    }
}
