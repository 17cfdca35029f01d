package unnamed;

/**
 * Makes the failed form of a {@link Result} value.
 */
public final class ExceptionWrapper {

    public static Object wrap(Throwable exception) {
        return new Result.Failure(exception);
    }
}
