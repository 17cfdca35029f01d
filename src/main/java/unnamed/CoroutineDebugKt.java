/*
 * Finds the enclosing TargetFrame in a chain of Chainable continuations, so the context at resume
 * time can be saved on that frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineDebugKt {
    /**
     * Follows chain() links onward from the start element and returns null at a StopFrame or at
     * the end of the chain. The start element itself is never returned, even when it is a
     * TargetFrame.
     */
    public static final TargetFrame<?> findParentFrame(Chainable chainable) {
        do {
            if (chainable instanceof StopFrame) return null;

            chainable = chainable.chain();
            if (chainable == null) return null;
        }
        while (!(chainable instanceof TargetFrame));

        return (TargetFrame<?>) chainable;
    }

    public static final TargetFrame<?> probeResume(Continuation<?> resumable, CoroutineContext context, Object value) {
        Object element;
        TargetFrame<?> frame;

        if (!(resumable instanceof Chainable)) return null;

        // A frame is searched for only when the context carries a FrameMarker element; otherwise
        // the result is null and nothing is saved.
        element = context.get(FrameMarker.KEY);
        if (element != null) {
            frame = findParentFrame((Chainable) resumable);
            if (frame != null) frame.saveThreadContext(context, value);
            return frame;
        }
        return null;
    }

    /**
     * Always returns null.
     */
    public static final String getCoroutineName(CoroutineContext context) {
        return null;
    }
}
