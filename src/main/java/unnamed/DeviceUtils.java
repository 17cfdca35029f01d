package unnamed;

import android.os.Build;

/**
 * Device facts the permission checks depend on.
 */
public class DeviceUtils {

    /**
     * True from Android 13 on, where READ_EXTERNAL_STORAGE no longer applies and files are read
     * without it.
     */
    public static boolean isStoragePermissionImplied() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
