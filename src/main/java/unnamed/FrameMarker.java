package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

/**
 * Context element that marks a context where undispatched frames must keep their thread context.
 */
public final class FrameMarker extends AbstractCoroutineContextElement {
    public static final CoroutineContext.Key<FrameMarker> KEY = new CoroutineContext.Key<FrameMarker>() {
    };

    public FrameMarker() {
        super(KEY);
    }
}
