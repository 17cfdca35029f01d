/*
 * Thin wrapper over the context's PackageManager for looking up application info, package info and
 * an app's display label by package name; each lookup throws NameNotFoundException when the
 * package is not installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageQuery {
    public final Context context;

    public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException{
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfo2(String pkg, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(pkg, flags);
    }

    /**
     * Fetches ApplicationInfo with flags 0 and lets the PackageManager resolve its label.
     */
    public CharSequence getAppLabel(String bundle) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(
                context.getPackageManager().getApplicationInfo(
                        bundle, 0));
    }

    public PackageQuery(Context context) {
        this.context=context;
    }
}
