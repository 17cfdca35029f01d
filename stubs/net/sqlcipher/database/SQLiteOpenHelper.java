/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: SQLCipher's native library
 * loads on neither architecture here, so the stand-in opens the database with Android's own SQLite
 * (android.database.sqlite). The password is taken and unused: the file is NOT encrypted.
 */
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

/**
 * Opens, creates and upgrades one database file, calling the hook around the (unused) keying.
 */
public abstract class SQLiteOpenHelper {

    private final Context mContext;
    private final String mName;
    private final int mNewVersion;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final SQLiteDatabaseHook mHook;
    private SQLiteDatabase mDatabase;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            SQLiteDatabaseHook hook) {
        mContext = context;
        mName = name;
        mFactory = factory;
        mNewVersion = version;
        mHook = hook;
    }

    public abstract SQLiteDatabase getReadableDatabase();

    public abstract SQLiteDatabase getWritableDatabase();

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return getWritableDatabase(password);
    }

    /**
     * Opens the file (or returns the one already open), then runs onCreate for version 0, onUpgrade
     * for an older version, in one transaction, and onOpen.
     */
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;
        }
        File file = mContext.getDatabasePath(mName);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, password, mFactory, mHook);
        int version = db.getVersion();
        if (version != mNewVersion) {
            db.beginTransaction();
            try {
                if (version == 0) {
                    onCreate(db);
                } else {
                    onUpgrade(db, version, mNewVersion);
                }
                db.setVersion(mNewVersion);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        onOpen(db);
        mDatabase = db;
        return db;
    }

    public String getDatabaseName() {
        return mName;
    }

    public void onOpen(SQLiteDatabase db) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized void close() {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        mDatabase = null;
    }
}
