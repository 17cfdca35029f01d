package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A task completed from outside with setResult or setException, once. Listeners added before
 * completion are called when it completes; those added later are called at once.
 */
public class SettableTask<TResult> extends Task<TResult> {

    public final Object lock = new Object();
    public final List<ResultCallback2> listeners = new ArrayList<>();
    public boolean complete;
    public TResult result;
    public Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /** Such a task is never cancelled. */
    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new IllegalStateException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, SuccessListener2<? super TResult> listener) {
        // FailureListener is the wrapper that calls its callback when the task succeeds.
        addListener(new FailureListener(executor, listener));
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, FailureListener2 listener) {
        // SuccessListener is the wrapper that calls its callback when the task fails.
        addListener(new SuccessListener(executor, listener));
        return this;
    }

    public void setResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                throw DuplicateTaskCompletionException.a(this);
            }
            complete = true;
            this.result = result;
        }
        notifyListeners();
    }

    public void setException(Exception exception) {
        Checks.notNull(exception, "Exception must not be null");
        synchronized (lock) {
            if (complete) {
                throw DuplicateTaskCompletionException.a(this);
            }
            complete = true;
            this.exception = exception;
        }
        notifyListeners();
    }

    public void addListener(ResultCallback2 listener) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        listener.onResult(this);
    }

    public void notifyListeners() {
        final List<ResultCallback2> pending;
        synchronized (lock) {
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ResultCallback2 listener : pending) {
            listener.onResult(this);
        }
    }
}
