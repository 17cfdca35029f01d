package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;

import com.zalrenex.maas360.android.downloads.provider.DownloadsProvider;

import java.io.File;

/**
 * Wipes the app's data on the device: every database, every preferences file, the files and the
 * cache folders.
 */
public class AppCleanup {
    public static final String TAG = "AppCleanup";

    public static synchronized void cleanUp(Context context) {
        Logger.infoWithDetails(TAG, "Wiping app data");
        // The browser's and the downloads provider's open databases are closed and the recent
        // searches cleared through their provider first, so none is used after its file is gone.
        SbDatabaseHelper.getInstance(context).close();
        ContentProviderClient downloads = context.getContentResolver().acquireContentProviderClient(DownloadManager.DOWNLOADS_URI);
        if (downloads != null) {
            ((DownloadsProvider) downloads.getLocalContentProvider()).dbHelper.close();
            downloads.close();
        }
        RecentSearchStore.getInstance().clear();
        for (String database : context.databaseList()) {
            if (!context.deleteDatabase(database)) {
                Logger.warnWithDetails(TAG, "Database not deleted: ", database);
            }
        }
        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] prefsFiles = prefsDir.list();
        if (prefsFiles != null) {
            for (String prefsFile : prefsFiles) {
                String name = prefsFile.endsWith(".xml") ? prefsFile.substring(0, prefsFile.length() - 4) : prefsFile;
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
                new File(prefsDir, prefsFile).delete();
            }
        }
        deleteContents(context.getFilesDir());
        deleteContents(context.getCacheDir());
    }

    /**
     * Wipes the app's data when its database can no longer be opened.
     */
    public static void clearAll(Context context) {
        cleanUp(context);
    }

    /**
     * On a rooted device the policy forbids, the app's data is wiped.
     */
    public static void applyRootedDeviceRestriction(Context context) {
        Logger.infoWithDetails(TAG, "Rooted device restricted by policy");
        cleanUp(context);
    }

    public static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            if (!child.delete()) {
                Logger.warnWithDetails(TAG, "Not deleted: ", child.getPath());
            }
        }
    }
}
