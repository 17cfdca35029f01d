/*
 * Unchecked exception that carries a CoroutineContext: its localized message is the context's
 * toString text, and it records an empty stack trace.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ContextException extends RuntimeException {
    public final CoroutineContext context;

    @Override
    public Throwable fillInStackTrace() {
        // Returning this with a zero-length trace skips capturing frames, so getStackTrace()
        // yields an empty array.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public String getLocalizedMessage() {
        return this.context.toString();
    }

    public ContextException(CoroutineContext coroutineContext) {
        this.context = coroutineContext;
    }
}
