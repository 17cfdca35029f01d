/*
 * Runnable that, while holding the listener's lock, passes the task's exception to the listener's
 * callback if one is set, and otherwise does nothing.
 */
package unnamed;

public final class SyncTask implements Runnable {

  public final SuccessListener listener;

  public final Task task;

  public SyncTask(SuccessListener listener, Task task) {
    this.listener = listener;
    this.task = task;
  }

  @Override
  public final void run() {
    synchronized (SuccessListener.getLock(this.listener)) {
      if (SuccessListener.getCallback(this.listener) != null) {
        SuccessListener.getCallback(this.listener).onFailure(this.task.getException());
      }
    }
  }
}
