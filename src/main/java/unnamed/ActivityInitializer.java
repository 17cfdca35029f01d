package unnamed;

/**
 * One-time set-up done when the first browser screen is created: checks which system WebView the
 * device runs (WebViewUtils.isWebViewCompatible).
 */
public class ActivityInitializer {
    public static final String TAG = "ActivityInitializer";
    public static boolean initialized;

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        WebViewUtils.checkWebViewVersion(ControlApplication.getInstance());
        Logger.infoWithDetails(TAG, "WebView compatible: " + WebViewUtils.isWebViewCompatible());
    }
}
