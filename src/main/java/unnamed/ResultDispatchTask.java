package unnamed;

/**
 * Hands a completed task to the callback of an ExecutorCallback, unless the callback was cleared
 * in the meantime.
 */
public final class ResultDispatchTask implements Runnable {

    public final ExecutorCallback owner;
    public final Task task;

    public ResultDispatchTask(ExecutorCallback owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (ExecutorCallback.getLock(owner)) {
            if (ExecutorCallback.getCallback(owner) != null) {
                ExecutorCallback.getCallback(owner).onComplete(task);
            }
        }
    }
}
