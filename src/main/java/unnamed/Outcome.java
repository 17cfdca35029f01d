package unnamed;

import kotlin.Result;

/**
 * Values in the form a continuation is resumed with: the plain value for a success, a
 * {@link Result.Failure} for a failure.
 */
public final class Outcome {

    public static Object create(Object value) {
        return value;
    }

    /**
     * Returns the failure's exception, or null for every success.
     */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
