/*
 * Builds and migrates a SQLCipher database, shared through one instance that getInstance hands
 * out. onCreate runs every schema step from version 1 to 7 inside a single transaction. onUpgrade
 * runs only the steps after the stored version, also in one transaction, and records the versions
 * and an upgraded flag that the getters expose. onOpen turns on foreign-key enforcement for
 * writable connections so the bookmark table's cascading delete takes effect. upgrade hands the
 * key from DbKeyProvider to the inherited upgradeDatabase.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * A helper class to manage database creation and version management.
 */
public class SbDatabaseHelper extends EncryptedDatabaseHelper {
    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String TAG = "r81";
    /**
     * Set lazily by getInstance; volatile so a helper assigned on one thread is visible to threads
     * reading it outside the lock.
     */
    public static volatile SbDatabaseHelper instance;
    /**
     * Stays -1 until an onUpgrade call gets through all of its steps without an exception, then
     * holds the target version.
     */
    public int newVersion = -1;
    public Context context;
    /**
     * Set to true only together with newVersion; onCreate never touches it, so a freshly created
     * database reports false.
     */
    public boolean upgraded = false;
    /**
     * Assigned at the start of onUpgrade, before any step runs, so it keeps the prior version even
     * when the upgrade throws.
     */
    public int oldVersion = -1;

    public SbDatabaseHelper(Context context) {
        // Version 7 must match the highest step handled in onCreate and onUpgrade; raising it
        // without adding a case leaves the new version with no schema change, since the loops find
        // no matching case.
        super(context, "database.db", null, 7);
        this.context = context;
    }

    public static SbDatabaseHelper getInstance(Context context) {
        // One helper per process: later calls reuse it and ignore their context argument. Only the
        // application context is kept, so the long-lived singleton holds no shorter-lived context.
        synchronized ("SBSQLITEUTILS_LOCK") {
            if (instance == null) {
                instance = new SbDatabaseHelper(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Called when the db doesn't exist and needs to be created
     *
     * @param sqLiteDatabase the db
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Logger.infoWithDetails(TAG, "Creating SB database " + sqLiteDatabase.getVersion());
        // All steps share one transaction, so an exception in any step or in prepareKeyStatus
        // rolls back every table created before it.
        try {
            sqLiteDatabase.beginTransaction();
            // Replays each version's step in ascending order, so a new database passes through
            // every schema step up to 7 in one go.
            for (int version = 1; version <= 7; version++) {
                switch (version) {
                    case 1:
                        // If the connection is closed, the step is only logged and skipped; the
                        // loop continues and the transaction can still be marked successful.
                        if (sqLiteDatabase.isOpen()) {
                            // Creating policyentity table
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS policyentity (mSyncTime TEXT NOT NULL, mPolicyString TEXT NOT NULL, mId INTEGER PRIMARY KEY AUTOINCREMENT);");
                            // Creating urlclassificationentity table
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS urlclassificationentity (mCategories TEXT,  mUrl TEXT NOT NULL, mExpiration TEXT,  mId INTEGER PRIMARY KEY AUTOINCREMENT, UNIQUE(mUrl));");
                            // Creating visiteddomainsentity table

                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS visiteddomainsentity (mAllowedViaException TEXT,  mCategories TEXT,  mDomainName TEXT, mEmbeddedInDomain TEXT, mNumberOfVisits INTEGER, mFirstVisitAtTime TEXT, mLastVisitAtTime TEXT, mId INTEGER PRIMARY KEY AUTOINCREMENT);");
                            // historyentity is created here with mCount and mFavIconURL already,
                            // columns that onUpgrade adds in steps 6 and 7 for older databases.
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS historyentity (mUrl TEXT NOT NULL, mTitle TEXT NOT NULL,  mTimestamp INTEGER, mId INTEGER PRIMARY KEY AUTOINCREMENT,mCount INTEGER DEFAULT 0,mFavIconURL TEXT);");
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS blockedevententity (mId INTEGER PRIMARY KEY AUTOINCREMENT,mBlockedUrl TEXT NOT NULL, mCategories TEXT,mUserName TEXT, mBlockedAtTime TEXT, mBlockedDomain TEXT, mEmbeddedInPage TEXT);");
                        } else {
                            Logger.errorWithDetails(TAG, "Database not open ");
                        }
                        break;
                    case 2:
                        if (sqLiteDatabase.isOpen()) {
                            sqLiteDatabase.execSQL("PRAGMA foreign_keys=ON;");
                            // Bookmarks form a tree: mParentId points at another bookmarkentity
                            // row, and deleting a folder cascades to its children while foreign
                            // keys are enforced. The UNIQUE set rejects a second row with the same
                            // title, admin flag, parent and folder flag.
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bookmarkentity (mId INTEGER PRIMARY KEY AUTOINCREMENT, mTitle TEXT NOT NULL,  mUrl TEXT, mIsAdmin INTEGER,  mParentId INTEGER,  mIsFolder INTEGER, UNIQUE(mTitle, mIsAdmin, mParentId, mIsFolder), FOREIGN KEY(mParentId) REFERENCES bookmarkentity(mId) ON DELETE CASCADE);");
                        } else {
                            Logger.errorWithDetails(TAG, "SB Database not open ");
                        }
                        break;
                    case 3:
                        if (sqLiteDatabase.isOpen()) {
                            sqLiteDatabase.execSQL("PRAGMA foreign_keys=ON;");
                            // One credential row per host and realm pair, enforced by
                            // UNIQUE(mHost, mRealm).
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS authcredentialentity (mHost TEXT NOT NULL,  mRealm TEXT, mUsername TEXT, mPassword TEXT, mId INTEGER PRIMARY KEY AUTOINCREMENT, UNIQUE(mHost, mRealm));");
                        } else {
                            Logger.errorWithDetails(TAG, "SB Database not open ");
                        }
                        if (sqLiteDatabase.isOpen()) {
                            // Created here already in step 3, unlike onUpgrade, where step 3 adds
                            // only the credential table and step 6 adds this one.
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS frequentvisitedsiteentity (mUrl TEXT NOT NULL, mLastViewedTimestamp INTEGER, frequency INTEGER DEFAULT 0,mTitle TEXT,mId INTEGER PRIMARY KEY AUTOINCREMENT);");
                        } else {
                            Logger.errorWithDetails(TAG, "SB Database not open ");
                        }
                        break;
                    case 4:
                    // No schema change for 4 and 5; in onUpgrade those versions only call the
                    // inherited onOpened and onUpgraded hooks, which onCreate does not run.
                    case 5:
                        break;
                    case 6:
                        if (sqLiteDatabase.isOpen()) {
                            // IF NOT EXISTS makes this a no-op once step 3 has created the table.
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS frequentvisitedsiteentity (mUrl TEXT NOT NULL, mLastViewedTimestamp INTEGER, frequency INTEGER DEFAULT 0,mTitle TEXT,mId INTEGER PRIMARY KEY AUTOINCREMENT);");
                        } else {
                            Logger.errorWithDetails(TAG, "SB Database not open ");
                        }
                        break;
                    case 7:
                        Logger.logToUpgradeFile(TAG, " SB database adding favicon column " + version);
                        if (sqLiteDatabase.isOpen()) {
                            // Only the frequent-site table gets the favicon column here, because
                            // historyentity was created with mFavIconURL above.
                            sqLiteDatabase.execSQL("ALTER TABLE frequentvisitedsiteentity ADD mFavIconUrl");
                        } else {
                            Logger.logToUpgradeFile(TAG, "SB db not open");
                            Logger.errorWithDetails(TAG, "SB db not open");
                        }
                        break;
                }
            }
            // Runs inside the transaction before it is marked successful, so an exception here
            // also rolls back the new schema.
            prepareKeyStatus();
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException SQLE) {
            Logger.errorWithCause(TAG, SQLE);
            throw SQLE;
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
            throw new RuntimeException(e);
        } finally {
            // Without setTransactionSuccessful, this rolls back. The exception is logged and
            // rethrown to the caller.
            sqLiteDatabase.endTransaction();
        }
        Logger.infoWithDetails(TAG, "Creating SB database complete");
    }

    /**
     * Overrides onOpen to enforce integrity constraints on writable connections.
     *
     * @param db the database connection
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Foreign-key enforcement is a per-connection SQLite setting that is off by default, so it
        // is set on each writable open; read-only connections are left as they are.
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * This method updates sqlite database from older version to new one
     *
     * @param db         sql database
     * @param oldVersion old version
     * @param newVersion current version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.infoWithDetails(TAG, "Upgrading SB database from old version: " + oldVersion
                + ", new version: " + newVersion);
        Logger.logToUpgradeFile(TAG, "Upgrading SB database from old version: "
                + oldVersion + ", new version: " + newVersion);
        this.oldVersion = oldVersion;
        try {
            // One transaction covers every step, so an exception in any step rolls back all the
            // steps applied before it.
            db.beginTransaction();
            //This loop serve the purpose of updating from any previous version to current version
            for (int iteration = oldVersion + 1; iteration <= newVersion; iteration++) {
                switch (iteration) {
                    case 1:
                        // Reachable only from oldVersion 0; there is nothing to change.
                        break;
                    case 2:
                        Logger.infoWithDetails(TAG, "Upgrading SB database From:"
                                + oldVersion + " To:" + iteration);
                        Logger.logToUpgradeFile(TAG, "Upgrading SB database From:"
                                + oldVersion + " To:" + iteration);
                        if (db.isOpen()) {
                            db.execSQL("PRAGMA foreign_keys=ON;");
                            Logger.logToUpgradeFile(TAG, "Swiching on PRAGMA foreign_keys");
                            // The old table is renamed rather than altered so its rows can be
                            // copied into a table with the new parent and folder columns and
                            // constraints.
                            db.execSQL("ALTER TABLE bookmarkentity RENAME TO BOOKMARKS_TEMP;");
                            Logger.logToUpgradeFile(TAG, "V2_RENAME_OLD_TABLE_TO_TEMP sql executed");
                            db.execSQL("CREATE TABLE IF NOT EXISTS bookmarkentity (mId INTEGER PRIMARY KEY AUTOINCREMENT, mTitle TEXT NOT NULL,  mUrl TEXT, mIsAdmin INTEGER,  mParentId INTEGER,  mIsFolder INTEGER, UNIQUE(mTitle, mIsAdmin, mParentId, mIsFolder), FOREIGN KEY(mParentId) REFERENCES bookmarkentity(mId) ON DELETE CASCADE);");
                            Logger.logToUpgradeFile(TAG, "V2_CREATE_DEFINITION sql executed");
                            // The two root folders must be the first rows of the new table,
                            // because the copies below hard-code parent id 1 for user bookmarks
                            // and 2 for admin ones.
                            db.execSQL("INSERT INTO bookmarkentity (mTitle,mIsAdmin,mIsFolder, mParentId) VALUES('ROOT_USERBOOKMARK_FOLDER', 0, 1, null);");
                            Logger.logToUpgradeFile(TAG, "V2_INSERT_FOLDER_USER_BOOKMARKS sql executed");
                            db.execSQL("INSERT INTO bookmarkentity (mTitle,mIsAdmin,mIsFolder, mParentId) VALUES('ROOT_ADMINBOOKMARK_FOLDER', 1, 1, null);");
                            Logger.logToUpgradeFile(TAG, "V2_INSERT_FOLDER_CORPORATE_BOOKMARKS sql executed");
                            // Copied rows become non-folders directly under a root; rows whose
                            // mIsAdmin is neither 0 nor 1 match neither copy and are not carried
                            // over before the temp table is dropped.
                            db.execSQL("INSERT INTO bookmarkentity(mTitle, mUrl, mIsAdmin, mIsFolder, mParentId) SELECT mTitle, mUrl, mIsAdmin, 0, 1  FROM BOOKMARKS_TEMP  WHERE mIsAdmin=0;");
                            Logger.logToUpgradeFile(TAG, "V2_TRANSFER_USER_BOOKMARKS sql executed");
                            db.execSQL("INSERT INTO bookmarkentity(mTitle, mUrl, mIsAdmin, mIsFolder, mParentId) SELECT mTitle, mUrl, mIsAdmin, 0, 2  FROM BOOKMARKS_TEMP  WHERE mIsAdmin=1;");
                            Logger.logToUpgradeFile(TAG, "V2_TRANSFER_CORPORATE_BOOKMARKS sql executed");
                            db.execSQL("DROP TABLE BOOKMARKS_TEMP");
                            Logger.logToUpgradeFile(TAG, "V2_DROP_TEMP_TABLE sql executed");
                        } else {
                            Logger.logToUpgradeFile(TAG, "SB db not open");
                            Logger.errorWithDetails(TAG, "Sb db not open");
                        }
                        break;
                    case 3:
                        Logger.infoWithDetails(TAG, "Upgrading SB database From:"
                                + oldVersion + " To:" + iteration);
                        Logger.logToUpgradeFile(TAG, "Upgrading SB database From:"
                                + oldVersion + " To:" + iteration);
                        if (db.isOpen()) {
                            db.execSQL("PRAGMA foreign_keys=ON;");
                            // Step 3 adds only the credential table; the frequent-site table
                            // arrives in step 6.
                            db.execSQL("CREATE TABLE IF NOT EXISTS authcredentialentity (mHost TEXT NOT NULL,  mRealm TEXT, mUsername TEXT, mPassword TEXT, mId INTEGER PRIMARY KEY AUTOINCREMENT, UNIQUE(mHost, mRealm));");
                        } else {
                            Logger.logToUpgradeFile(TAG, "SB db not open");
                            Logger.errorWithDetails(TAG, "SB db not open");
                        }
                        break;
                    case 4:
                        Logger.logToUpgradeFile(TAG, "SB database is Marked for rekey for version " + iteration);
                        // Logs that the database is marked for rekey and passes the connection to
                        // the inherited onOpened hook.
                        onOpened(db);
                        break;
                    case 5:
                        Logger.logToUpgradeFile(TAG, " SB database is marked for rekey for version " + iteration);
                        // Logs the rekey mark and passes the connection to the inherited
                        // onUpgraded hook.
                        onUpgraded(db);
                        break;
                    case 6:
                        Logger.logToUpgradeFile(TAG, " SB database creating freq table version " + iteration);
                        if (db.isOpen()) {
                            db.execSQL("CREATE TABLE IF NOT EXISTS frequentvisitedsiteentity (mUrl TEXT NOT NULL, mLastViewedTimestamp INTEGER, frequency INTEGER DEFAULT 0,mTitle TEXT,mId INTEGER PRIMARY KEY AUTOINCREMENT);");
                            // Databases older than version 6 get the visit counter added to
                            // history, which onCreate already builds in.
                            db.execSQL("ALTER TABLE historyentity ADD mCount INTEGER DEFAULT 0");
                        } else {
                            Logger.logToUpgradeFile(TAG, "SB db not open");
                            Logger.errorWithDetails(TAG, "SB db not open");
                        }
                        break;
                    case 7:
                        Logger.logToUpgradeFile(TAG, " SB database adding favicon column " + iteration);
                        if (db.isOpen()) {
                            // Both favicon columns are added here, since databases older than 7
                            // were created without either.
                            db.execSQL("ALTER TABLE frequentvisitedsiteentity ADD mFavIconUrl");
                            db.execSQL("ALTER TABLE historyentity ADD mFavIconURL");
                        } else {
                            Logger.logToUpgradeFile(TAG, "SB db not open");
                            Logger.errorWithDetails(TAG, "SB db not open");
                        }
                        break;
                }
            }
            // Marking success before setting the fields means newVersion and upgraded change only
            // when every step ran without throwing; endTransaction in finally then commits, or
            // rolls back if an exception skipped this line.
            db.setTransactionSuccessful();
            this.newVersion = newVersion;
            this.upgraded = true;
        } catch (Exception e) {
            // Every failure, SQLException included, is logged to both logs and rethrown wrapped in
            // a RuntimeException.
            Logger.errorWithCause(TAG, e);
            Logger.logToUpgradeFileWithCause(TAG, "Exception while Upgrading SB Database", e);
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
        Logger.infoWithDetails(TAG, "SB Database upgrade completed.");
        Logger.logToUpgradeFile(TAG, "SB Database upgrade completed.");
    }

    /**
     * Synchronized on this helper so calls to it run one at a time; the key is fetched for the
     * stored context.
     */
    public synchronized void upgrade() {
        upgradeDatabase(DbKeyProvider.getInstance().getKey(context));
    }

    /**
     * Returns -1 if onUpgrade has not been called on this instance; otherwise the prior version,
     * even when that upgrade failed.
     */
    public int getOldVersion() {
        return oldVersion;
    }

    /**
     * Returns -1 unless an onUpgrade call got through all of its steps.
     */
    public int getNewVersion() {
        return newVersion;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

}
