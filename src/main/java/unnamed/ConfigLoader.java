package unnamed;

/**
 * Loads, when the application is attached, the native libraries that hold the app's keys, so that
 * a missing library shows in the log at start rather than at the first key lookup.
 */
public class ConfigLoader {
    public static final String TAG = "ConfigLoader";
    public static final String[] LIBRARIES = { "utilsHelper", "db" };

    public static void load() {
        if (System.getProperty("skipLoadingUtilsHelper", "").length() > 0) {
            return;
        }
        for (String library : LIBRARIES) {
            try {
                System.loadLibrary(library);
            } catch (UnsatisfiedLinkError e) {
                Logger.errorWithCauseAndDetails(TAG, e, "Native library " + library + " not loaded");
            }
        }
    }
}
