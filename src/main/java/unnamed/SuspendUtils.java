package unnamed;

public class SuspendUtils extends SuspendUtilsBase {

    /**
     * Returns COROUTINE_SUSPENDED.
     */
    public static final Object getCoroutineSuspended() {
        // Every call returns the value of the same static field.
        return CoroutineMarkers.COROUTINE_SUSPENDED;
    }

}
