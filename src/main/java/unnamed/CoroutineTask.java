package unnamed;

import kotlin.ExceptionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutinesInternalError;
import kotlinx.coroutines.DispatchedTaskKt;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.coroutines.scheduling.Task;
import kotlinx.coroutines.scheduling.TaskContext;

import java.util.concurrent.CancellationException;

public abstract class CoroutineTask<T> extends Task {

    /**
     * Resume mode this task was dispatched with.
     */
    public int resumeMode;

    public CoroutineTask(int resumeMode) {
        this.resumeMode = resumeMode;
    }

    /**
     * Called when unhandled fatal exception occurs during CoroutineTask execution.
     */
    public final void handleFatalException(Throwable exception, Throwable finallyException) {
        // Both null means normal completion, and nothing is reported.
        if (exception == null && finallyException == null) {
            return;
        }
        if (exception != null && finallyException != null) {
            // The afterTask failure is kept as suppressed on the primary exception.
            ExceptionsKt.addSuppressed(exception, finallyException);
        }
        if (exception == null) {
            exception = finallyException;
        }
        String message = "Fatal exception in coroutines machinery for " + this
                + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers";
        CoroutinesInternalError error = new CoroutinesInternalError(message, exception);
        CoroutineExceptionHandlersKt.handleCoroutineException(getDelegate().getContext(), error);
    }

    /**
     * Resumes the delegate with the taken state, a cancellation or an exception,
     * then signals the task context that the task has finished.
     */
    @Override
    public final void run() {
        // This is read once before the try, so afterTask runs exactly once on either exit path.
        TaskContext taskContext = this.taskContext;
        try {
            DispatchedContinuation delegate = (DispatchedContinuation) getDelegate();
            Continuation continuation = delegate.continuation;
            Object countOrElement = delegate.countOrElement;
            CoroutineContext context = continuation.getContext();
            Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
            TargetFrame<?> undispatched;
            // Completion tracking is set up only when thread context elements were actually
            // installed.
            if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
                undispatched = CoroutineDebugKt.probeResume(continuation, context, oldValue);
            } else {
                undispatched = null;
            }
            try {
                CoroutineContext continuationContext = continuation.getContext();
                Object state = takeState();
                Throwable exception = getExceptionalResult(state);
                /*
                 * An original exception dominates cancellation, so the job is
                 * only checked when the state carries no exception.
                 */
                Job2 job;
                // The job is looked up only in cancellable resume modes. Other modes resume even
                // if the job is no longer active.
                if (exception == null && DispatchedTaskKt.isCancellableMode(resumeMode)) {
                    job = continuationContext.get(Job2.KEY);
                } else {
                    job = null;
                }
                // The subclass hook runs before the continuation is resumed with the
                // CancellationException.
                if (job != null && !job.isActive()) {
                    CancellationException cause = job.getCancellationException();
                    onCancellation(state, cause);
                    continuation.resumeWith(Outcome.create(ResultKt.createFailure(cause)));
                } else if (exception != null) {
                    continuation.resumeWith(Outcome.create(ResultKt.createFailure(exception)));
                } else {
                    continuation.resumeWith(Outcome.create(getSuccessfulResult(state)));
                }
            } finally {
                // The context is restored unless an undispatched completion exists and
                // clearThreadContext returns false.
                if (undispatched == null || undispatched.clearThreadContext()) {
                    ThreadContextKt.restoreThreadContext(context, oldValue);
                }
            }
        } catch (Throwable fatalException) {
            // afterTask still runs after a fatal error. Its own failure is reported together with
            // the fatal one.
            Object result;
            try {
                taskContext.afterTask();
                result = Outcome.create(Unit.INSTANCE);
            } catch (Throwable finallyException) {
                result = Outcome.create(ResultKt.createFailure(finallyException));
            }
            handleFatalException(fatalException, Outcome.exceptionOrNull(result));
            return;
        }
        // On the normal path, only an afterTask failure is reported as fatal.
        Object result;
        try {
            taskContext.afterTask();
            result = Outcome.create(Unit.INSTANCE);
        } catch (Throwable finallyException) {
            result = Outcome.create(ResultKt.createFailure(finallyException));
        }
        handleFatalException(null, Outcome.exceptionOrNull(result));
    }

    /**
     * Invoked when the job of the continuation was cancelled before it could be resumed.
     *
     * @param state the state taken for this execution
     * @param cause the cancellation cause
     */
    public void onCancellation(Object state, Throwable cause) {}

    public abstract Continuation<T> getDelegate();

    /**
     * Returns the cause carried by an exceptional state, or null.
     */
    public Throwable getExceptionalResult(Object state) {
        // Any state that is not a CompletedExceptionally is treated as success and passed through
        // getSuccessfulResult.
        CompletedExceptionally completion = state instanceof CompletedExceptionally ? (CompletedExceptionally) state : null;
        return completion != null ? completion.cause : null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getSuccessfulResult(Object state) {
        return (T) state;
    }

    /**
     * Takes next state of the stored continuation.
     */
    public abstract Object takeState();
}
