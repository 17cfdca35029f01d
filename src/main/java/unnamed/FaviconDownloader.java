package unnamed;

import android.database.Cursor;

import java.net.URL;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Fetches, into the favicon cache, the favicons of the frequently visited sites.
 */
public class FaviconDownloader {
    public static final String TAG = "FaviconDownloader";

    public static void downloadFavicons() {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = SbDatabaseHelper.getInstance(ControlApplication.getInstance()).getReadableDatabase();
            cursor = database.query("frequentvisitedsiteentity", new String[]{"mUrl"}, null, null, null, null, null);
            FaviconManager faviconManager = new FaviconManager();
            while (cursor != null && cursor.moveToNext()) {
                try {
                    URL url = new URL(cursor.getString(0));
                    faviconManager.getFavicon(new FaviconManager.FaviconRequest(url, true, url.getHost()));
                } catch (Exception e) {
                    Logger.warnWithDetails(TAG, "Favicon not downloaded for ", cursor.getString(0));
                }
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while downloading favicons");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
