/*
 * Gives Java callers the Kotlin coroutine marker value that signals a suspending function has
 * suspended.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public class SuspendUtils {

    /**
     * Returns COROUTINE_SUSPENDED.
     */
    public static final Object getCoroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

}
