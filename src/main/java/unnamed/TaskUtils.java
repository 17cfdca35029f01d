package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * A set of methods for {@link Task} results.
 */
public final class TaskUtils {

    /**
     * Blocks until the task is complete; if it is successful, returns the result, otherwise
     * throws an {@link ExecutionException} wrapping the task's exception.
     *
     * @param task the task must not be null
     * @param <ResultT> the result type of the task
     * @return the results of the task
     * @throws InterruptedException if the latch is interrupted
     * @throws ExecutionException if the task failed
     */
    public static <ResultT> ResultT await(Task<ResultT> task) throws
            InterruptedException, ExecutionException {
        Checks.notNull(task, "Task must not be null");

        // An already-finished task is read straight away, with no listeners registered and no
        // blocking.
        if (task.isComplete()) {
            return (ResultT) getTaskResult(task);
        }

        TaskCompletionLatch latch = new TaskCompletionLatch();
        // Success and failure both go to the same latch, so either outcome releases await; a latch
        // given only one listener would block forever on the other outcome.
        addCompletionCallbacks(task, latch);
        latch.await();
        return (ResultT) getTaskResult(task);
    }

    public static Object getTaskResult(Task task)
            throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();

        } else {
            // A failed task never returns a value here; its exception reaches callers only as the
            // cause of this wrapper.
            throw new ExecutionException(task.getException());
        }
    }

    public static void addCompletionCallbacks(Task task, TaskListener latch) {
        Executor executor = ThreadPools.cpuExecutor;
        task.addOnSuccessListener(executor, latch);
        task.addOnFailureListener(executor, latch);
    }

    /**
     * Returns an already-finished task, so await on it throws at once without blocking.
     */
    public static Task forException(Exception exception) {
        SettableTask source = new SettableTask<>();
        source.setException(exception);
        return source;
    }

    /**
     * Returns an already-finished task, so await on it returns this value at once.
     */
    public static Task forResult(Object result) {
        SettableTask task = new SettableTask<>();
        task.setResult(result);
        return task;
    }
}
