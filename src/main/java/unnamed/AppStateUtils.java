package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;

/**
 * Who calls the app's providers: only the MDM agent apps may read its analytics data and logs.
 */
public class AppStateUtils {
    public static final String TAG = "AppStateUtils";

    /** The first package of the calling uid, or null when the uid has none. */
    public static String getCallingPackage(Context context) {
        String[] packages = context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        return packages == null || packages.length == 0 ? null : packages[0];
    }

    /**
     * True when packageName is an MDM agent package installed on the device and signed with this
     * app's certificate, as the agent is.
     */
    public static boolean isAllowedCaller(Context context, String packageName) {
        if (!CallerPolicy.isAllowed(packageName)) {
            Logger.warnWithDetails(TAG, "Caller not allowed: ", packageName);
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return isSignedLikeThisApp(context, packageName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warnWithDetails(TAG, "Caller not installed: ", packageName);
            return false;
        }
    }

    public static boolean isSignedLikeThisApp(Context context, String packageName) {
        if (context.getPackageManager().checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH) {
            return true;
        }
        Logger.warnWithDetails(TAG, "Caller not signed as this app: ", packageName);
        return false;
    }

    /**
     * The packages allowed to call: the MDM agent packages.
     */
    public static class CallerPolicy {

        public static boolean isAllowed(String packageName) {
            if (packageName == null) {
                return false;
            }
            for (AppInfoUtils.MaasAppPackage maasAppPackage : AppInfoUtils.MaasAppPackage.values()) {
                if (packageName.equals(maasAppPackage.getPackageName())) {
                    return true;
                }
            }
            return false;
        }
    }
}
