package unnamed;

import android.util.Log;

/**
 * Last-resort log for the logging code itself: writes a warning with its cause.
 */
public final class SystemLog {
    public static final String TAG = "SystemLog";

    public static void warn(String message, Throwable throwable) {
        Logger.warnWithDetails(TAG, message, Log.getStackTraceString(throwable));
    }
}
