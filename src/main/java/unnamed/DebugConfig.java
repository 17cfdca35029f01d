package unnamed;

import android.util.Log;

/**
 * Debug-logging switches of the web-service and HTTP layers: on when logcat's level for the tag
 * "WebServices" or "HttpDebug" is DEBUG or lower (adb shell setprop log.tag.WebServices DEBUG).
 */
public final class DebugConfig {
    private DebugConfig() {
    }

    public static boolean isWSDebugEnabled() {
        return Log.isLoggable("WebServices", Log.DEBUG);
    }

    public static boolean isHTTPDebugEnabled() {
        return Log.isLoggable("HttpDebug", Log.DEBUG);
    }
}
