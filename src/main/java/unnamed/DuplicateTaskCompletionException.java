/*
 * Builds an IllegalStateException that describes how a task ended; the factory method picks the
 * message from the task's state and attaches the task's exception as the cause.
 */
package unnamed;

public final class DuplicateTaskCompletionException extends IllegalStateException {
    public DuplicateTaskCompletionException(String message, Throwable th) {
        super(message, th);
    }

    /**
     * An incomplete task gets a plain IllegalStateException, not this subclass. Otherwise failure
     * is checked first, then success, then cancellation; e.g. a successful task with result 5
     * gives "Complete with: result 5".
     */
    public static IllegalStateException a(Task<?> task) {
        String outcome;
        if (!task.isComplete()) {
            return new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
        }
        Exception exception = task.getException();
        if (exception != null) {
            outcome = "failure";
        } else if (task.isSuccessful()) {
            outcome = "result ".concat(String.valueOf(task.getResult()));
        } else {
            outcome = task.isCanceled() ? "cancellation" : "unknown issue";
        }
        return new DuplicateTaskCompletionException("Complete with: ".concat(outcome), exception);
    }
}
