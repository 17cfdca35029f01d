package unnamed;

/**
 * Subclasses must implement onError to receive the failure.
 */
public abstract class ThrowableConsumer extends BaseCompletable implements Transformer2<Throwable, VoidResult> {
    public abstract void onError(Throwable t);
}
