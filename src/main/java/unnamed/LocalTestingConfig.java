/*
 * Reads the "local_testing_dir" string from this app's manifest meta-data. It returns null when
 * there is no meta-data, when the key is absent, or when the package lookup fails. Instances only
 * hold a Context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class LocalTestingConfig {
    public final Context context;

    public static String getLocalTestingDir(Context context) {
        try {
            ApplicationInfo applicationInfo =
                    context
                            .getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and returning early avoids
            // dereferencing it.
            if (applicationInfo.metaData == null) {
                return null;
            }
            return applicationInfo.metaData.getString("local_testing_dir");
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup of this app's own package failed, which is reported the same way as a
            // missing value.
            return null;
        }
    }

    public LocalTestingConfig(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }
}
