/*
 * Looks up this app's version code from the package manager and keeps it for later calls.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 处理当前正在运行的包版本号的缓存。
 */
public final class PackageVersionCache {

    public static final Logger2 LOG = new Logger2("PackageStateCache");

    public final Context context;
    /**
     * -1 means not yet fetched; it is also what callers get when the lookup fails.
     */
    public int  cachedVersionCode = -1;

    /**
     * 创建一个包装给定上下文的缓存。
     *
     * @param context the context to wrap
     */
    public PackageVersionCache(Context context) {
        super();
        this.context = context;
    }

    /**
     * 获取当前运行的应用程序的版本号。 使用缓存的值（如果可用）。
     *
     * @return 当前运行的应用程序的版本号；如果无法获取，则为-1。
     */
    public final synchronized int getVersionCode() {
        // A failed lookup leaves -1, so each later call tries again; synchronized stops two
        // threads from fetching at the same time.
        if (cachedVersionCode == -1) {
            try {
                final String packageName = context.getPackageName();
                final PackageManager packageManager = context.getPackageManager();
                cachedVersionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
            } catch (final PackageManager.NameNotFoundException e) {
                LOG.error("The current version of the app could not be retrieved");
            }
        }
        return cachedVersionCode;
    }
}
