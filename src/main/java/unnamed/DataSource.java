package unnamed;

/**
 * The completing side of a {@link SettableTask}: the work started for a caller ends the task here
 * with a result or a failure. The first of them wins; later ones are ignored.
 */
public final class DataSource {
    public final SettableTask<Object> task = new SettableTask<>();

    /** Completes the task with the result unless it is complete already; true when it did. */
    public synchronized boolean onItemsChanged(Object result) {
        if (task.isComplete()) {
            return false;
        }
        task.setResult(result);
        return true;
    }

    /** Fails the task unless it is complete already; true when it did. */
    public synchronized boolean fail(Exception exception) {
        if (task.isComplete()) {
            return false;
        }
        task.setException(exception);
        return true;
    }
}
