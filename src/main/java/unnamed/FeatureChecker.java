package unnamed;

import android.content.Context;

/**
 * Policy checks of features the application wraps around system services.
 */
public class FeatureChecker {
    public static final String TAG = "FeatureChecker";

    /**
     * Copy blocking is on when the browser policy restricts copy and paste; before the policy is
     * loaded it is off.
     */
    public static boolean isCopyBlockingEnabled(final Context context) {
        try {
            return PolicyFacadeImpl.getInstance().getSettings().isDataProtectionRestrictCopyPaste();
        } catch (Exception e) {
            Logger.debugWithDetails(TAG, "Copy blocking policy not available: " + e);
            return false;
        }
    }
}
