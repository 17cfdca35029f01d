package unnamed;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The encrypted database "_downloads.db" holding the downloads table of DownloadsProvider.
 */
public class DownloadsDatabaseHelper extends EncryptedDatabaseHelper {

    public static final String TAG = "DownloadsDatabaseHelper";

    public DownloadsDatabaseHelper(Context context) {
        super(context, "_downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.infoWithDetails(TAG, "Creating downloads database");
        db.execSQL("CREATE TABLE IF NOT EXISTS downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, URL TEXT NOT NULL,"
                + " FILE_PATH TEXT, DISPLAY_NAME TEXT, MIMETYPE TEXT, STATE INTEGER DEFAULT 0, SCHEDULED_TIME INTEGER,"
                + " WIFI_ONLY INTEGER DEFAULT 0, DISALLOW_ON_ROAMING INTEGER DEFAULT 0, TOTAL_BYTES INTEGER DEFAULT -1,"
                + " COMPLETED_BYTES INTEGER DEFAULT 0, RESOURCE_ICON INTEGER DEFAULT 0, RETRY_COUNT INTEGER DEFAULT 0,"
                + " NEXT_RETRY_TIME INTEGER DEFAULT 0, ENCRYPTION_KEY TEXT, INITIALIZATION_VECTOR TEXT, ERROR_MESSAGE TEXT,"
                + " CONNECTION_TYPE INTEGER DEFAULT 0, CONNECTION_PARAMS TEXT, SUPPORTS_RESUME INTEGER DEFAULT 0,"
                + " PADDING INTEGER DEFAULT 0, PROTECTED INTEGER DEFAULT 0);");
        prepareKeyStatus();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
