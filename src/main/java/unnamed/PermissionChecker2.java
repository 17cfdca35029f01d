/*
 * Checks a permission for a process and then its matching app op. It returns 0 when granted, -1
 * when the permission check fails or the uid has no package, and -2 when the app op is not
 * allowed.
 */
package unnamed;

import android.content.Context;

import androidx.core.util.ObjectsCompat;

public final class PermissionChecker2 {
    public static int checkPermissionStatus(Context context, String permission, int pid, int uid, String packageName) {
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        String opName = AppOpsHelper.toOpName(permission);
        if (opName == null) {
            // A permission with no app op counts as granted once the plain permission check has
            // passed.
            return 0;
        }
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            // With no package given, the first package registered for the uid is checked.
            packageName = packagesForUid[0];
        }
        int myUid = android.os.Process.myUid();
        String ownPackageName = context.getPackageName();
        // Another uid or package is checked through a proxy op note for that package; only the
        // caller's own uid and package go through checkOpPermission.
        if (myUid != uid || !ObjectsCompat.equals(ownPackageName, packageName)) {
            return AppOpsHelper.noteProxyOpCompat(context, opName, packageName) != 0 ? -2 : 0;
        } else if (AppOpsHelper.checkOpPermission(context, uid, opName, packageName) != 0) {
            return -2;
        } else {
            return 0;
        }
    }

    public static int checkPermission(Context context, String permission) {
        // Checks the calling process itself, using its own pid, uid and package name.
        return checkPermissionStatus(context, permission, android.os.Process.myPid(), android.os.Process.myUid(), context.getPackageName());
    }
}
