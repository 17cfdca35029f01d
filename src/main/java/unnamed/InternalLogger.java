package unnamed;

import android.util.Log;

/**
 * Logs the problems of the logging code itself.
 */
public final class InternalLogger {
    public static final String TAG = "InternalLogger";
    public static final InternalLogger INSTANCE = new InternalLogger();

    public static InternalLogger getLogger() {
        return INSTANCE;
    }

    /**
     * Logs the message with its "{}" placeholder replaced by the parameter, and the cause.
     */
    public void log(String message, Object param, Throwable throwable) {
        Logger.warnWithDetails(TAG, message.replace("{}", String.valueOf(param)), Log.getStackTraceString(throwable));
    }
}
