package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * A frame of an undispatched coroutine, which keeps the thread context to restore on completion.
 */
public interface TargetFrame<T> extends Chainable {

    void saveThreadContext(CoroutineContext context, Object oldValue);

    /**
     * Returns whether the caller should restore the thread context now; false when this frame
     * restores it itself later.
     */
    boolean clearThreadContext();
}
