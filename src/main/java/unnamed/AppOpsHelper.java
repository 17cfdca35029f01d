/*
 * Checks app-op modes for a permission check. On API 29 and later, checkOpPermission first checks
 * the op for the Binder calling uid under the given package. Only when that is allowed does it
 * check the given uid under this app's own op package name, so it returns the first mode that is
 * not MODE_ALLOWED. Below API 29 it notes a proxy op for the given package through
 * noteProxyOpCompat instead. AppOpsModern and AppOpsLegacy forward to Context and AppOpsManager
 * with no logic beyond the null guard, and toOpName maps a permission string to its op name.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

public final class AppOpsHelper {
  public static int checkOpPermission(Context context, int uid, String op, String opPackageName) {
    if (Build.VERSION.SDK_INT >= 29) {
      AppOpsManager appOpsManager = AppOpsModern.getAppOpsManager(context);
      // Check the calling identity's OP permission first.
      int modeForNoThrow =
          AppOpsModern.checkOpNoThrow(appOpsManager, op, Binder.getCallingUid(), opPackageName);
      // Any mode other than MODE_ALLOWED from the caller check, such as MODE_IGNORED, is returned
      // as is, so the given uid is checked only when the caller passes.
      if (modeForNoThrow != AppOpsManager.MODE_ALLOWED) return modeForNoThrow;

      // Check the given uid's OP permission next, under this app's op package name.
      return AppOpsModern.checkOpNoThrow(
          appOpsManager, op, uid, AppOpsModern.getOpPackageName(context));
    } else return noteProxyOpCompat(context, op, opPackageName);
  }

  public static int noteProxyOpCompat(Context context, String op, String proxiedPackageName) {
    return AppOpsLegacy.noteProxyOpNoThrow(
        AppOpsLegacy.getSystemService(context, AppOpsManager.class), op, proxiedPackageName);
  }

  public static class AppOpsModern {
    public static int checkOpNoThrow(
        AppOpsManager appOpsManager, String op, int uid, String packageName) {
      // A missing AppOpsManager reports MODE_IGNORED instead of throwing, so callers see a
      // non-allowed mode.
      if (appOpsManager == null) return AppOpsManager.MODE_IGNORED;

      return appOpsManager.checkOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
      return context.getOpPackageName();
    }

    public static AppOpsManager getAppOpsManager(Context context) {
      return context.getSystemService(AppOpsManager.class);
    }
  }

  public static class AppOpsLegacy {
    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
      return context.getSystemService(serviceClass);
    }

    public static int noteProxyOp(
        AppOpsManager appOpsManager, String op, String proxiedPackageName) {
      // Unlike the NoThrow variant below, this form throws a SecurityException when the op is
      // errored instead of returning the mode.
      return appOpsManager.noteProxyOp(op, proxiedPackageName);
    }

    public static int noteProxyOpNoThrow(
        AppOpsManager appOpsManager, String op, String proxiedPackageName) {
      // Returns the resulting mode, including MODE_ERRORED, instead of throwing.
      return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
    }

    public static String permissionToOp(String permission) {
      return AppOpsManager.permissionToOp(permission);
    }
  }

  /**
   * Converts an app-op permission string to an {@link AppOpsManager}-compatible app-op name.
   */
  public static String toOpName(String appOpPermission) {
    return AppOpsLegacy.permissionToOp(appOpPermission);
  }
}
