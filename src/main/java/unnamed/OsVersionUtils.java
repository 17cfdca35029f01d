package unnamed;

import android.os.Build;

/**
 * The Android API level the app runs on (SettingsFragment's debug-logging switch).
 */
public class OsVersionUtils {

    public static int getSdkVersion() throws SdkException {
        return Build.VERSION.SDK_INT;
    }
}
