package unnamed;

/**
 * Subclasses provide onError, and it is abstract here.
 */
public abstract class ErrorHandler implements s00<Throwable, in1> {
    public abstract void onError(Throwable error);
}
