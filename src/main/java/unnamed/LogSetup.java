package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Log settings of the SDK: logcat only in debuggable builds; the log files go to the given folder.
 */
public class LogSetup {
    public static final String TAG = "LogSetup";

    public static void initialize(PackageInfo maasPackageInfo, Application application) {
        Logger.setLogcatEnabled((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public static void configureLogFiles(int maasVersionCode, String logDir, Application application) {
        if (!new File(logDir).isDirectory() && !new File(logDir).mkdirs()) {
            Logger.errorWithDetails(TAG, "Unable to create log folder ", logDir);
        }
        Logger.infoWithDetails(TAG, "Agent version " + maasVersionCode, " for ", application.getPackageName());
    }
}
