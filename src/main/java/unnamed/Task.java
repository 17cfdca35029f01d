package unnamed;

import java.util.concurrent.Executor;

/**
 * The outcome of asynchronous work: a result or an exception, told to the listeners added here
 * once the work is complete.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /** The result; throws when the task is not complete or has failed. */
    public abstract TResult getResult();

    /** The failure, or null when the task succeeded or is not complete. */
    public abstract Exception getException();

    /** Calls the listener on the executor when the task succeeds. */
    public abstract Task<TResult> addOnSuccessListener(Executor executor, SuccessListener2<? super TResult> listener);

    /** Calls the listener on the executor when the task fails. */
    public abstract Task<TResult> addOnFailureListener(Executor executor, FailureListener2 listener);
}
