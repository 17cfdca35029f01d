package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class SqlCipherOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "z81";

    private static final String PREFS_4X = "SQLCipher4X";

    /**
     * Process-wide copy of the SQLCipher4X preferences, keyed by database name. It is loaded once,
     * and setUpgradedToSqlCipher updates it alongside the stored flag; only true is ever written.
     */
    private static HashMap<String,Boolean> sSqlCipherUpgradeMap;
    private final Context mContext;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final String mName;
    private final int    mNewVersion;

    public SqlCipherOpenHelper(Context ctx, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(ctx, name, factory, version, new CipherKeyHook(ctx, name));
        mName = name;
        mContext = ctx;
        mFactory = factory;
        mNewVersion = version;
        // Must run before any open, since checkIfSQLCipherUpgraded reads the map without a null
        // check.
        initSqlCipherUpgradeStateMap(ctx);
    }

    /**
     * Check for any aborted the SQLCipher DB migrations and remove them if present
     */
    private static boolean checkForAbortedMigrations(Context ctx, String db) {
        try {
            File f = ctx.getDatabasePath(db);
            if (f != null) {
                // The leftover file is the database path plus "-migrated", e.g. "app.db" becomes
                // "app.db-migrated". The method returns true only when that file existed and was
                // deleted; any exception is logged and gives false.
                f = new File(f.getAbsoluteFile() + "-migrated");
                if (f.exists()) {
                    boolean deleted = f.delete();
                    Logger.infoWithDetails(TAG, "Deleting aborted SQLCipher migration file: " + f + " result=" + deleted);
                    return deleted;
                }
            } else {
                Logger.errorWithDetails(TAG, "getDatabasePath for db=", db, " was null");
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Could not check for aborted SQLCipher migration files on ", db);
        }
        return false;
    }

    /**
     * Whether or not the filename for db has been migrated to SQL Cipher
     */
    private static synchronized boolean checkIfSQLCipherUpgraded(Context ctx, String db) {
        // A missing or false entry is checked again against the file system. A database file that
        // does not exist is recorded as upgraded, so a freshly created database is never migrated.
        // An existing file gives false and leaves the cache unchanged.
        Boolean result = sSqlCipherUpgradeMap.get(db);
        if (result == null || result.equals(false)) {
            if (!ctx.getDatabasePath(db).exists()) {
                // db file doesn't exist - no need to run SQLCipher upgrade code on it
                Logger.infoWithDetails(TAG, "DB doesn't exist so marking as already upgraded: ", db);
                setUpgradedToSqlCipher(ctx, db);
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Loads the stored SQLCipher upgrade states
     */
    private static synchronized void initSqlCipherUpgradeStateMap(Context ctx) {
        // Runs only on the first call per process. Every stored value is cast to Boolean, so the
        // preferences file must hold nothing but booleans.
        if (sSqlCipherUpgradeMap == null) {
            sSqlCipherUpgradeMap = new HashMap<String,Boolean>();
            SharedPreferences prefs = ctx.getSharedPreferences(PREFS_4X, Context.MODE_PRIVATE);
            Map<String, ?> prefMap = prefs.getAll();
            for (String key : prefMap.keySet()) {
                sSqlCipherUpgradeMap.put(key, (Boolean) prefMap.get(key));
            }
        }
    }

    /**
     * Marks the filename for db as having been migrated to SQL Cipher
     */
    private static synchronized void setUpgradedToSqlCipher(Context ctx, String db) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_4X, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // commit() writes before returning. The flag is persisted first, then cached.
        edit.putBoolean(db, true).commit();
        sSqlCipherUpgradeMap.put(db, true);
    }

    /**
     * Opens dbPath with an empty key, exports it into an encrypted temp file, then deletes curDb
     * and renames the copy over it. Returns the user_version read before encrypting, or -1 if the
     * plain open or read failed. Later errors are only logged, so a value of 0 or more does not
     * prove the file was replaced.
     */
    public int checkIfUpgradeOfDbRequired(String dbPath, String mPassword, File curDb) {


        SQLiteDatabase sqliteDb = null;
        File encryptedDb = null;
        int withoutPassVersion = -1;

        try{
            // The temp file sits next to curDb so renameTo stays within one directory.
            encryptedDb = File.createTempFile("encrypted",".db",curDb.getParentFile());

            //"Standard" db w/o password
            sqliteDb = SQLiteDatabase.openOrCreateDatabase(dbPath, "", null);
            //Get database version without accessing it with a password. If the below
            //commands succeed, then this database entity has not been password protected
            withoutPassVersion = sqliteDb.getVersion();

            // quotes in the key are doubled so it stays a single SQL string literal
            String sqlCmd = String.format("ATTACH DATABASE '%s' as encrypted KEY '%s'",
                    encryptedDb.getAbsolutePath(), String.valueOf(mPassword).replace("'", "''"));

            // ATTACH keys the new file with mPassword; the export then copies schema and data into
            // it.
            sqliteDb.rawExecSQL(sqlCmd);

            // export database
            sqliteDb.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            // detach encrypted database
            sqliteDb.rawExecSQL("DETACH DATABASE encrypted");

            // Closed before the original is deleted, so the file being replaced is no longer open.
            sqliteDb.close();
            // move encrypted database over the original
            curDb.delete();
            encryptedDb.renameTo(curDb);

        }catch (Exception e){
            Logger.errorWithCauseAndDetails(TAG, e, "Error in migration DB to sqlcipher");
            if (sqliteDb != null && sqliteDb.isOpen()) {
                sqliteDb.close();
            }
            if (encryptedDb != null && encryptedDb.exists()) {
                encryptedDb.delete();
            }
        }
        return withoutPassVersion ;
    }

    /**
     * Encrypts, reopens with mPassword, and runs onCreate for version 0 or onUpgrade otherwise, in
     * one transaction. Exceptions are logged, not thrown, and the database opened here is always
     * closed.
     */
    public synchronized void upgradeDatabase(String mPassword) {

        SQLiteDatabase sqLiteDatabase = null ;
        try {
            String dbPath = mContext.getDatabasePath(mName).getPath();
            File curDb = new File(dbPath);
            long startTime = System.currentTimeMillis();

            int withoutPassVersion = checkIfUpgradeOfDbRequired(dbPath, mPassword, curDb);

            // A negative version means the plain open failed, so the version is read after the keyed open.
            sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbPath, mPassword, mFactory);
            int version = withoutPassVersion >= 0 ? withoutPassVersion : sqLiteDatabase.getVersion();
            if (version != mNewVersion) {
                sqLiteDatabase.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(sqLiteDatabase);
                    } else {
                        onUpgrade(sqLiteDatabase, version, mNewVersion);
                    }
                    // Set inside the transaction so the version advances only if onCreate or
                    // onUpgrade completed.
                    sqLiteDatabase.setVersion(mNewVersion);
                    sqLiteDatabase.setTransactionSuccessful();
                } finally {
                    sqLiteDatabase.endTransaction();
                }
            }

            logTiming("Upgrading to SQL Cipher ", startTime);
        }catch (Exception e){
            Logger.errorWithDetails(TAG,"Exception while upgrading Db using sql cipher"+e);
        }finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }

        }
    }

    private void logTiming(String flow, long start) {
        long time = System.currentTimeMillis() - start;
        Logger.infoWithDetails(TAG, "Timing: " + flow + " took " + time + "ms");
    }

    @Override
    public String getDatabaseName() {
        return mName;
    }

    /**
     * Subclasses must supply both getters; this class opens databases only in upgradeDatabase.
     */
    @Override
    public abstract SQLiteDatabase getReadableDatabase();

    @Override
    public abstract SQLiteDatabase getWritableDatabase();

    /**
     * Configures cipher settings before keying and runs the SQLCipher migration after keying
     * for databases that have not been marked as upgraded yet.
     */
    public static class CipherKeyHook implements SQLiteDatabaseHook {

        public final Context context;
        public final String dbName;

        public CipherKeyHook(Context ctx, String db) {
            this.context = ctx;
            this.dbName = db;
        }

        @Override
        public void postKey(SQLiteDatabase database) {
            //
            // NOTE this is called EVERY time the db is opened
            //

            boolean upgradeAttempted = checkIfSQLCipherUpgraded(context, dbName);
            // checkForAbortedMigrations is the left operand, so a leftover "-migrated" file is
            // deleted on every open, even for databases already marked upgraded.
            if (checkForAbortedMigrations(context, dbName) || !upgradeAttempted) {
                // the migration runs when the db is not yet marked as upgraded
                // or when an aborted migration file was found

                Logger.infoWithDetails(TAG, "postKey performing SQLCipher upgrade for db=", dbName);

                Cursor c = null;
                String migrateResultString = null;
                boolean success = false;
                try {
                    c = database.rawQuery("PRAGMA cipher_migrate;", null);
                    if (c.moveToFirst()) {
                        migrateResultString = c.getString(0);
                    }
                    Logger.infoWithDetails(TAG, "DB upgrade result = " + migrateResultString + " for db = " + dbName);
                    Logger.logToXFile(TAG, "DB upgrade result = " + migrateResultString + " for db = " + dbName);
                    // Only a first column of "0" counts as success. Null, any other value, or an
                    // exception leaves the flag unset, so the migration is tried again on the next
                    // open.
                    success = "0".equals(migrateResultString);
                } catch (Exception e) {
                    Logger.errorWithCauseAndDetails(TAG, e, "Exception running upgrade on " + dbName);
                } finally {
                    if (c!= null) c.close();
                }

                if (success) {
                    setUpgradedToSqlCipher(context, dbName);
                }
            }
        }

        /**
         * Runs before the key is applied on every open, so these settings take effect for that
         * open's keying.
         */
        @Override
        public void preKey(SQLiteDatabase database) {
            // Configure database
            database.rawExecSQL("PRAGMA cipher_default_kdf_iter = '4000';");
            database.rawExecSQL("PRAGMA cipher_memory_security = OFF;");
        }
    }
}
