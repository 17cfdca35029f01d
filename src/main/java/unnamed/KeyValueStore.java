/*
 * Stores string settings as key/value rows in "key_value_table" of a SQLCipher database reached
 * through DatabaseHelper. All reads go through getStringValue, which returns "" when a key is
 * missing or an error occurs; getLong and getBoolean parse that string or fall back to a default.
 * matchesValue inserts a row and isEnabled deletes every row. Each of these runs in its own
 * transaction, logs any exception and reports success as a boolean instead of throwing.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import net.sqlcipher.database.SQLiteDatabase;

public class KeyValueStore implements SettingsStore {

    public static final String TAG = "wd0";
    public final DatabaseHelper database;

    public KeyValueStore(DatabaseHelper database) {
        this.database = database;
    }

    @Override
    public long getLong(String key) {
        // Long.MIN_VALUE is returned when the key is missing or empty or its value does not parse,
        // e.g. "abc" makes Long.valueOf throw NumberFormatException, which the catch logs.
        long defaultValue = Long.MIN_VALUE;
        try {
            String stringValue = getStringValue(key);
            if (!TextUtils.isEmpty(stringValue)) {
                defaultValue = Long.valueOf(stringValue);
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while querying long value");
        }
        return defaultValue;
    }


    @Override
    public boolean isEnabled() {
        // Deletes every row in the table and returns true only if at least one row was removed, so
        // an already empty table gives false.
        Logger.warnWithDetails(TAG, "Deleting all data");
        SQLiteDatabase db = null;
        int deletedRows = 0;
        try {
            db = this.database.getWritableDatabase();
            if (db != null) {
                // endTransaction in finally commits only if setTransactionSuccessful was reached;
                // an exception in delete rolls the transaction back.
                db.beginTransaction();
                deletedRows = db.delete("key_value_table", null, null);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, "Exception while deleting all key value data");
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return deletedRows > 0;
    }

    @Override
    public boolean matchesValue(String key, String value) {
        Logger.debugWithDetails(TAG, "insertKeyValue, key: ", key, ", value: ", value);
        SQLiteDatabase db = null;
        long id = -1;
        try {
            db = this.database.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                ContentValues args = new ContentValues();
                args.put("key", key);
                args.put("value", value);
                // insert adds a new row and returns -1 when the row could not be added.
                id = db.insert("key_value_table", null, args);
                if (id == -1) {
                    Logger.warnWithDetails(TAG, "key value couldn't be added, key: ", key);
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while inserting key value, key: ", key);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        // A null database or an exception leaves id at -1, so the result is false.
        return id > -1;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        String stringValue = getStringValue(key);
        // Boolean.valueOf gives true only for "true" in any case, so a stored "1" returns false
        // rather than defaultValue.
        if (!TextUtils.isEmpty(stringValue)) {
            return Boolean.valueOf(stringValue);
        } else {
            return defaultValue;
        }
    }

    public String getStringValue(String key) {
        // Callers cannot tell a missing key from a null database or a query error; all three
        // return this default.
        String defaultValue = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.database.getReadableDatabase();
            if (db != null) {
                cursor = db.query("key_value_table",
                        new String[]{"value"},
                        "key = ?", new String[]{key},
                        null, null, null);
                if (cursor != null) {
                    // Only the first row the cursor yields is read. A stored null comes back as
                    // null, which the callers' isEmpty checks treat like a missing value.
                    if (cursor.moveToNext()) {
                        defaultValue = cursor.getString(0);
                    } else {
                        Logger.debugWithDetails(TAG, "Couldn't get value, since cursor doesn't have any row, key: ", key);
                    }
                } else {
                    Logger.debugWithDetails(TAG, "Couldn't get value, since cursor is null, key: ", key);
                }
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while getting string value for key: ", key);
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on both the success path and the
                // exception path.
                cursor.close();
            }
        }
        return defaultValue;
    }

}
