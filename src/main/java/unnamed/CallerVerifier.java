package unnamed;

import android.content.Context;
import android.os.Binder;
import android.os.Process;

/**
 * Checks the caller of a binder call: the app itself or an installed MDM agent package signed
 * with this app's certificate.
 */
public class CallerVerifier {
    public static final String TAG = "CallerVerifier";

    public static boolean isValidCaller(Context context) {
        int uid = Binder.getCallingUid();
        if (uid == Process.myUid()) {
            return true;
        }
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        if (packages == null) {
            return false;
        }
        for (String packageName : packages) {
            for (AppInfoUtils.MaasAppPackage agent : AppInfoUtils.MaasAppPackage.values()) {
                if (agent.getPackageName().equals(packageName) && AppStateUtils.isSignedLikeThisApp(context, packageName)) {
                    return true;
                }
            }
        }
        Logger.warnWithDetails(TAG, "Caller uid " + uid, " is not an agent");
        return false;
    }
}
