package unnamed;

/**
 * Work done when the app has started: schedules the alarm that cleans the decrypted temp files.
 */
public class AppStartTask {
    public static final String TAG = "AppStartTask";

    public AppStartTask() {
    }

    public void start() {
        Logger.infoWithDetails(TAG, "App started, scheduling temp file cleanup");
        WebViewUtils.scheduleTempFileCleanup();
    }
}
