/*
 * Key-value settings store backed by the userprofile table of an SQLCipher database reached
 * through ControlDatabaseHelper. putString encrypts with CryptoUtil's default key before an
 * insert-or-replace, and getString reads the row back and decrypts it, while getRawString returns
 * the stored text untouched. The int and long accessors add number parsing on top of those string
 * methods. Read failures are logged with the thread id and lock state rather than thrown.
 */
package unnamed;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public class UserProfileStore implements SettingsStore2 {
    public static final String TAG = "no1";
    public ControlDatabaseHelper dbHelper;

    public UserProfileStore(ControlDatabaseHelper helper) {
        this.dbHelper = helper;
    }

    @Override
    public long getLong(String key) {
        // -1111111111 comes back when the key is missing, its text is empty, or parsing fails, so
        // a stored -1111111111 cannot be told apart from these cases. Example: stored "42"
        // decrypts and parses to 42, while "4x" throws NumberFormatException, which is swallowed.
        long longValue = -1111111111;
        try {
            String v = getString(key);
            if (!StringUtils.isNullOrEmpty(v)) {
                longValue = Long.valueOf(v).longValue();
            }
        } catch (Exception e) {
        }
        return longValue;
    }

    @Override
    public int getInt(String key) {
        // Uses the same sentinel as getLong; text outside int range, such as "3000000000", also
        // fails to parse and yields -1111111111.
        int intValue = -1111111111;
        try {
            String v = getString(key);
            if (!StringUtils.isNullOrEmpty(v)) {
                intValue = Integer.valueOf(v).intValue();
            }
        } catch (Exception e) {
        }
        return intValue;
    }

    @Override
    public void putLong(String key, long value) {
        // Any failure from putString, including opening the writable database, is swallowed, so
        // callers get no sign that the write was lost.
        try {
            putString(key, Long.toString(value));
        } catch (Exception e) {
        }
    }

    @Override
    public String getString(String key) {
        // Stays at this initial value when no row matches or the query throws.
        String v = "";
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select value from userprofile where key = ?", new String[]{key});
            // Only the first row is read if several match.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                v = cursor.getString(0);
            }
        } catch (Exception e) {
            String tag = TAG;
            // db is still null when getReadableDatabase itself threw, so lock state is logged only
            // once a database was opened.
            if (db != null) {
                Logger.errorWithDetails(tag, "Exception in thread " + Thread.currentThread().getId() + " " + db.isDbLockedByOtherThreads() + " " + db.isDbLockedByCurrentThread());
            }
            Logger.errorWithCause(tag, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A null column value skips decryption and is returned as null; if decryption throws, the
        // stored, still encrypted text is returned.
        if (v != null) {
            try {
                v = CryptoUtil.decryptWithDefaultKey(v);
            } catch (Exception e) {
                Logger.errorWithCause(TAG, e);
            }
        }
        return v;
    }

    @Override
    public String getRawString(String key) {
        // Runs the same query as getString but skips decryption, so it yields the encrypted form
        // that putString stored.
        String v = "";
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select value from userprofile where key = ?", new String[]{key});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                v = cursor.getString(0);
            }
        } catch (Exception e) {
            String tag = TAG;
            if (db != null) {
                Logger.errorWithDetails(tag, "Exception in thread " + Thread.currentThread().getId() + " " + db.isDbLockedByOtherThreads() + " " + db.isDbLockedByCurrentThread());
            }
            Logger.errorWithCause(tag, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return v;
    }

    @Override
    public void putString(String key, String value) {
        try {
            value = CryptoUtil.encryptWithDefaultKey(value);
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
        }
        // Unlike failures inside the try below, an exception while opening the writable database
        // propagates to the caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("insert or replace into userprofile (key,value) values (?,?)", new Object[]{key, value});
            // endTransaction in finally commits only when this flag was set, so a failed execSQL
            // rolls the write back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            String tag = TAG;
            Logger.errorWithDetails(tag, "Exception in thread " + Thread.currentThread().getId() + " " + db.isDbLockedByOtherThreads() + " " + db.isDbLockedByCurrentThread());
            Logger.errorWithCause(tag, e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deletes every row in one transaction; a failure rolls back and leaves the table as
            // it was.
            db.execSQL("delete from userprofile");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            String tag = TAG;
            Logger.errorWithDetails(tag, "Exception in thread " + Thread.currentThread().getId() + " " + db.isDbLockedByOtherThreads());
            Logger.errorWithCause(tag, e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean contains(String key) {
        boolean found = false;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select value from userprofile where key = ?", new String[]{key});
            // Any matching row counts, even one whose value is null or empty; a query error falls
            // through to return false.
            if (cursor.getCount() > 0) {
                found = true;
            }
            return found;
        } catch (Exception e) {
            if (db != null) {
                Logger.errorWithDetails(TAG, "Exception in thread " + Thread.currentThread().getId() + " " + db.isDbLockedByOtherThreads() + " " + db.isDbLockedByCurrentThread());
            }
            Logger.errorWithCause(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    @Override
    public void remove(String key) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Removing a key that has no row is not an error; nothing changes.
            db.execSQL("delete from userprofile where key = ?", new Object[]{key});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            String tag = TAG;
            Logger.errorWithDetails(tag, "Exception in thread " + Thread.currentThread().getId() + " " + db.isDbLockedByOtherThreads());
            Logger.errorWithCause(tag, e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void putInt(String key, int value) {
        try {
            // Stores the decimal text, which getInt later decrypts and parses back.
            putString(key, Integer.toString(value));
        } catch (Exception e) {
        }
    }
}
