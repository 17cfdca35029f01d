package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Makes handlers that post back to the calling thread.
 */
public class HandlerFactory {

    /**
     * A handler on the calling thread's looper, or on the main looper when the thread has none.
     */
    public static Handler create() {
        final Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }
}
