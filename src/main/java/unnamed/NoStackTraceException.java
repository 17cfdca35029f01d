/*
 * Base for exceptions that skip stack capture, because fillInStackTrace returns null without
 * recording frames.
 */
package unnamed;

public abstract class NoStackTraceException extends Exception {
    private static final long serialVersionUID = -8226324339516760162L;

    @Override
    public final Throwable fillInStackTrace() {
        return null;
    }
}
