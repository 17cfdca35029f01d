package unnamed;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The analytics database: events in event_table and the SDK's settings in key_value_table.
 */
public class DatabaseHelper extends EncryptedOpenHelper {
    public static final String TAG = "DatabaseHelper";

    public DatabaseHelper(Context context) {
        super(context, "analytics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Logger.infoWithDetails(TAG, "Creating analytics database");
        database.execSQL("CREATE TABLE IF NOT EXISTS event_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, epoch_time INTEGER NOT NULL, name TEXT NOT NULL, count INTEGER, sum INTEGER, segmentation TEXT);");
        database.execSQL("CREATE TABLE IF NOT EXISTS key_value_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, value TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
