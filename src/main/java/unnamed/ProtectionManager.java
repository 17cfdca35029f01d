package unnamed;

import android.content.Context;

/**
 * Decides whether a finished download is protected, that is kept inside the app: it is when the
 * persona policy's data protection disables export.
 */
public class ProtectionManager {
    public static final String TAG = "ProtectionManager";
    public static ProtectionManager instance;

    public static synchronized ProtectionManager getInstance() {
        if (instance == null) {
            instance = new ProtectionManager();
        }
        return instance;
    }

    public boolean protect(Context context, ProtectionRequest request) {
        PageConfig policy = ControlApplication.getInstance().getPersonaPolicyService();
        boolean isProtected = policy.isValid() && policy.getDataProtectionCheck().isExportDisabled();
        Logger.infoWithDetails(TAG, "Download " + request.displayName + " protected: " + isProtected);
        return isProtected;
    }
}
