package unnamed;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Deletes the cached favicons that have not been written for thirty days.
 */
public class FavIconCleaner {
    public static final String TAG = "FavIconCleaner";
    public static final long STALE_AGE_MILLIS = TimeUnit.DAYS.toMillis(30);

    public static void cleanStaleFavIcons() {
        File[] files = new File(FaviconManager.DiskCache.CACHE_DIR).listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - STALE_AGE_MILLIS;
        int deleted = 0;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest && file.delete()) {
                deleted++;
            }
        }
        Logger.infoWithDetails(TAG, "Deleted stale favicons: " + deleted);
    }
}
