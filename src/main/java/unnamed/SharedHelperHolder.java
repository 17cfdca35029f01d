/*
 * Lazily builds one shared PackageQuery, preferring the application context; getHelper is
 * synchronized, so concurrent first calls create it once, and contexts passed after that are
 * ignored.
 */
package unnamed;

import android.content.Context;

public class SharedHelperHolder {
    public static SharedHelperHolder INSTANCE = new SharedHelperHolder();

    public PackageQuery helper = null;

    public final synchronized PackageQuery getHelper(Context context) {
        if (helper == null) {
            // Prefer the application context where there is one
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            helper = new PackageQuery(context);
        }
        return helper;
    }

    public static PackageQuery getInstance(Context context) {
        return INSTANCE.getHelper(context);
    }
}
