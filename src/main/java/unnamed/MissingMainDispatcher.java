/*
 * A Main coroutine dispatcher that fails on every use. dispatch and isDispatchNeeded throw the
 * stored initialization failure, and getImmediate returns this same object, so immediate dispatch
 * fails the same way; only toString works normally.
 */
package unnamed;

import kotlin.KotlinNothingValueException;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.internal.MainDispatchersKt;

public final class MissingMainDispatcher extends MainDispatcher {

    public final Throwable cause;
    public final String message;

    public MissingMainDispatcher(Throwable cause, String message) {
        this.cause = cause;
        this.message = message;
    }

    /**
     * Without a cause, the library's missing-dispatcher exception is thrown. Otherwise an
     * IllegalStateException wraps the cause, so a message of "x" gives "Module with the Main
     * dispatcher had failed to initialize. x".
     */
    public final Void throwInitError() {
        if (cause == null) {
            MainDispatchersKt.throwMissingMainDispatcherException();
            throw new KotlinNothingValueException();
        }
        String errorHint = "";
        if (message != null) {
            String hint = Intrinsics.stringPlus(". ", message);
            if (hint != null) {
                errorHint = hint;
            }
        }
        String errorMessage = Intrinsics.stringPlus("Module with the Main dispatcher had failed to initialize", errorHint);
        throw new IllegalStateException(errorMessage, cause);
    }

    public Void dispatchFailure(CoroutineContext context, Runnable block) {
        throwInitError();
        throw new KotlinNothingValueException();
    }

    @Override
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        dispatchFailure(coroutineContext, runnable);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext coroutineContext) {
        throwInitError();
        throw new KotlinNothingValueException();
    }

    @Override
    public MainDispatcher getImmediate() {
        return this;
    }

    @Override
    public String toString() {
        // With a cause, this prints Dispatchers.Main[missing, cause=...]; without one it prints
        // Dispatchers.Main[missing].
        String details = cause != null ? Intrinsics.stringPlus(", cause=", cause) : "";
        return "Dispatchers.Main[missing" + details + ']';
    }
}
