/*
 * Moves a control database and its stored settings forward after an app upgrade.
 * isDatabaseMigrationRequired probes the control database and, when it cannot be opened, runs
 * migrateControlData. That method copies the upgrade state from the ControlDatabaseHelper
 * singleton into the DAO service's helper, re-encrypts rows once if needed, then replays
 * per-version steps. Re-encryption reads each value with the key field and writes it back with
 * CryptoUtil's default key inside one transaction, and a "MigrationStatus" of "1" stops it from
 * running again. The version steps rewrite settings keys, listener data and screenshot files.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseMigrator {
    public static final String LOG_TAG = "tn0";
    // Legacy key of the pre-migration encryption
    public final byte[] key = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Runs as part of the version 9 step and copies a completed registration from the user profile
     * store into the application's listener data. It only logs when "RegistrationStatus" is
     * anything but "1", including when it is missing.
     */
    public final void updateRegistrationStatus() {
        Logger.infoWithDetails(LOG_TAG, " updating registration and activation status to preference");
        ControlApplication controlApplication = ControlApplication.getInstance();
        SettingsStore2 settingsStore = controlApplication.getDaoService().getUserProfileDao();
        if ("1".equals(settingsStore.getString("RegistrationStatus"))) {
            controlApplication.putListenerData("IS_POLICY_AVAILABLE", "POLICY_AVAILABLE");
            controlApplication.putListenerData("ActivationStatus", settingsStore.getString("ActivationStatus"));
            controlApplication.putListenerData("RegistrationStatus", "1");
            return;
        }
        Logger.infoWithDetails("Device is not registered previously");
    }

    /**
     * Called from isDatabaseMigrationRequired when the control database fails to open.
     * checkUpgrade must run first so that the singleton's upgrade flag, versions and upgrade time
     * are set before they are copied into the DAO service's helper, which migrateDataForNewSchema3
     * reads later. Row re-encryption runs only when an upgrade completed and shouldMigrate agrees,
     * while the version steps run on every call. The singleton helper is closed after both phases.
     */
    public final void migrateControlData() {
        ControlApplication application = ControlApplication.getInstance();
        ControlDatabaseHelper databaseHelper = ControlDatabaseHelper.getInstance();
        databaseHelper.checkUpgrade();
        ControlDatabaseHelper daoHelper = application.getDaoService().getControlDatabaseHelper();
        daoHelper.setUpgradeCompleted(databaseHelper.isUpgradeCompleted());
        daoHelper.setOldVersion(databaseHelper.getOldVersion());
        daoHelper.setLastUpgradeTime(databaseHelper.getLastUpgradeTime());
        daoHelper.setNewVersion(databaseHelper.getNewVersion());
        if (daoHelper.isUpgradeCompleted() && shouldMigrate()) {
            markMigrationComplete();
        }
        migrateDataForNewSchema3();
        databaseHelper.close();
    }

    /**
     * Rewrites each file in filesDir/screenshots in place as an encrypted JPEG. A fresh
     * EncryptionSpec is made per file and saved in the file key DAO under the file's name, so each
     * screenshot keeps its own spec. If the directory does not exist, nothing is done.
     */
    public final void encryptScreenshots() {
        ControlApplication application = ControlApplication.getInstance();
        File file = new File(application.getFilesDir() + File.separator + "screenshots");
        if (file.exists()) {
            try {
                // One try wraps the whole loop, so an exception on any file stops every file after
                // it. Files already handled keep their new content and stored spec.
                for (File screenshot : file.listFiles()) {
                    // The bitmap is decoded fully into memory before the FileOutputStream below
                    // truncates the same file, which is what lets the file be overwritten with its
                    // own pixels.
                    Bitmap bitmap = BitmapFactory.decodeFile(screenshot.getAbsolutePath());
                    // BitmapFactory returns null for files it cannot decode; those files are left
                    // untouched and no spec is stored for them.
                    if (bitmap == null) {
                        Logger.errorWithDetails(LOG_TAG, "Unable to decode screenshot " + screenshot.getName());
                        continue;
                    }
                    EncryptionSpec spec = Crypto.newEncryptionSpec();
                    EncryptingOutputStream encryptingOutputStream = new EncryptingOutputStream(new FileOutputStream(screenshot), spec);
                    try {
                        // Quality 100 is the highest JPEG setting, but the pixels still pass
                        // through a lossy JPEG encode whatever format the file had before.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, encryptingOutputStream);
                        encryptingOutputStream.flush();
                    } finally {
                        // Closing in finally releases the file handle even when compress or flush
                        // throws; that exception then reaches the outer catch.
                        encryptingOutputStream.close();
                    }
                    // The spec is stored only after the stream has closed without error.
                    application.getDaoService().getFileKeyDao().put(screenshot.getName(), spec);
                }
            } catch (Exception e) {
                Logger.errorWithCauseAndDetails(LOG_TAG, e, "Exception while encryoting screenshot");
            }
        }
    }

    /**
     * Returns true only when opening the control database threw SQLiteException and
     * migrateControlData then finished without throwing. A database that opens is closed again at
     * once and the result is false. Any other exception, including one from migrateControlData, is
     * logged and also gives false.
     */
    public boolean isDatabaseMigrationRequired() {
        boolean migrationRequired = false;
        try {
            SQLiteDatabase writableDatabase = null;
            boolean openFailed = false;
            try {
                Logger.infoWithDetails(LOG_TAG, "try opening control db ");
                // Only SQLiteException counts as a failed open. Any other exception here goes to
                // the outer catch, and no migration is run.
                writableDatabase = ControlDatabaseHelper.getInstance().getWritableDatabase();
            } catch (SQLiteException e) {
                Logger.warnWithDetails(LOG_TAG, "SQLiteException db " + e);
                Logger.logToUpgradeFileWithCause(LOG_TAG, "This is expected once. SQLiteException db ", e);
                openFailed = true;
            }
            if (!openFailed && writableDatabase != null) {
                // The probe handle is closed so the database is not held open while the caller
                // continues.
                writableDatabase.close();
            }
            // The control db can only be opened after its data has been migrated
            if (openFailed) {
                Logger.infoWithDetails(LOG_TAG, "need to migrate control data ");
                Logger.logToUpgradeFile(LOG_TAG, "need to migrate control data ");
                migrateControlData();
                migrationRequired = true;
            }
        } catch (Exception e) {
            Logger.errorWithDetails(LOG_TAG, "Exception during data migration" + e);
            Logger.logToUpgradeFile(LOG_TAG, "Exception during data migration for control db" + e);
            migrationRequired = false;
        }
        // The upgrade file gets the result only when it is true; the info log always gets it.
        if (migrationRequired) {
            Logger.logToUpgradeFile(LOG_TAG, "Returning from isDatabaseMigrationRequired, return value: " + migrationRequired);
        }
        Logger.infoWithDetails(LOG_TAG, "Returning from isDatabaseMigrationRequired, return value: " + migrationRequired);
        return migrationRequired;
    }

    /**
     * Decides whether rows still need re-encrypting. It returns false when "MigrationStatus" is
     * already "1". It also returns false when the stored root id checks out, and in that case it
     * records "1" so later calls stop at the first test. Any other outcome, including an exception
     * while reading the store, returns true.
     */
    public boolean shouldMigrate() {
        try {
            SettingsStore2 settingsStore = ControlApplication.getInstance().getDaoService().getUserProfileDao();
            String migrationStatus = settingsStore.getString("MigrationStatus");
            // compareTo("1") == 0 is an exact string match, so a value such as "01" or " 1" does
            // not count as done.
            if (StringUtils.isNotEmpty(migrationStatus) && migrationStatus.compareTo("1") == 0) {
                Logger.infoWithDetails(LOG_TAG, "No need of migration we have already tried once");
                return false;
            } else if (isMaasRootIdValid(settingsStore)) {
                Logger.infoWithDetails(LOG_TAG, "No need of migration we are able to decrypt maas root id");
                settingsStore.putString("MigrationStatus", "1");
                return false;
            } else {
                Logger.warnWithDetails(LOG_TAG, "Not able to validate maas root id so trying to migrate data");
                Logger.logToUpgradeFile(LOG_TAG, "Not able to validate maas root id so trying to migrate data");
                return true;
            }
        } catch (Exception e) {
            Logger.errorWithCause(LOG_TAG, e);
            return true;
        }
    }

    /**
     * Reads the raw stored root id and accepts it when StringUtils.isNotEmpty rejects it, or when
     * CryptoUtil.decryptWithDefaultKey turns it into a string of exactly two characters. A
     * non-empty value that decrypts to any other length, or whose decryption throws, yields false.
     * For example, an empty entry returns true without any decryption, so this check never sends
     * such a device to migration.
     */
    public final boolean isMaasRootIdValid(SettingsStore2 settingsStore2) {
        String maasRootId = settingsStore2.getRawString("MaasRootId");
        boolean valid = true;
        if (StringUtils.isNotEmpty(maasRootId)) {
            try {
                if (CryptoUtil.decryptWithDefaultKey(maasRootId).length() == 2) {
                    return valid;
                }
            } catch (Exception e) {
                Logger.errorWithDetails(LOG_TAG, "Error decrypting maas root id value so lets migrade data");
            }
            valid = false;
        }
        return valid;
    }

    /**
     * Re-encrypts the action_data column of every action row. Each value is decrypted with the key
     * field, encrypted with the default key and written back by action_id. This runs inside the
     * transaction opened by migrateControlDatabases, so the updates commit only together with the
     * other two tables.
     */
    public void migrateActionData(SQLiteDatabase database) {
        Logger.infoWithDetails(LOG_TAG, "Migrating action data");
        Logger.logToUpgradeFile(LOG_TAG, "Migrating action data");
        // Columns are read by position, 0 for action_id and 1 for action_data, so the alias
        // "value" has no effect on the reads.
        Cursor cursor = database.rawQuery("select action_id, action_data value from action", null);
        // An empty table skips the loop, and the cursor is still closed below.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // A row whose decrypt, encrypt or update throws is logged and left as it was. The
                // loop still moves on, so one bad row never aborts the table or the transaction.
                try {
                    String actionId = cursor.getString(0);
                    String encryptWithDefaultKey = CryptoUtil.encryptWithDefaultKey(CryptoUtil.decryptWithKey(cursor.getString(1), this.key));
                    String[] whereArgs = {actionId};
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("action_data", encryptWithDefaultKey);
                    database.update("action", contentValues, "action_id = ?", whereArgs);
                } catch (Exception e) {
                    Logger.errorWithDetails(LOG_TAG, e.getMessage());
                    Logger.logToUpgradeFile(LOG_TAG, "Exception while Migrating ActionData " + e.getMessage() + " for an element");
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        Logger.infoWithDetails(LOG_TAG, "Migration of action data completed.");
        Logger.logToUpgradeFile(LOG_TAG, "Migration of action data completed.");
    }

    /**
     * Runs the re-encryption and sets "MigrationStatus" to "1" only when migrateControlDatabases
     * returned true. On false nothing is stored, so the next shouldMigrate call does not stop at
     * its first check, and the migration can be tried again.
     */
    public void markMigrationComplete() {
        boolean migrateControlDatabases = migrateControlDatabases();
        if (migrateControlDatabases) {
            ControlApplication.getInstance().getDaoService().getUserProfileDao().putString("MigrationStatus", "1");
            Logger.infoWithDetails(LOG_TAG, "Migration successful. Migration status set to 1");
            Logger.logToUpgradeFile(LOG_TAG, "Migration successful. Migration status set to 1");
            return;
        }
        Logger.errorWithDetails(LOG_TAG, "Migration failed " + migrateControlDatabases);
        Logger.logToUpgradeFile(LOG_TAG, "Migration failed " + migrateControlDatabases);
    }

    /**
     * Reads the upgrade state that migrateControlData copied into the DAO service's helper and
     * passes it to upgradeSchemaData, so it depends on that copy having been made first.
     */
    public void migrateDataForNewSchema3() {
        Logger.infoWithDetails(LOG_TAG, "Entering migrateDataForNewSchema");
        ControlDatabaseHelper databaseHelper = ControlApplication.getInstance().getDaoService().getControlDatabaseHelper();
        upgradeSchemaData(databaseHelper.isUpgradeCompleted(), databaseHelper.getOldVersion(), databaseHelper.getNewVersion(), databaseHelper.getLastUpgradeTime());
        Logger.infoWithDetails(LOG_TAG, "Returning from migrateDataForNewSchema");
    }

    /**
     * Replays one step per schema version, from oldVersion + 1 up to newVersion inclusive, but
     * only when upgraded is true. For example, oldVersion 5 and newVersion 9 run version 6
     * (updateUserProfile), then 7 (updateSelectiveWipeReason), nothing for 8, and then 9
     * (screenshots and registration status). Steps run in ascending order; an exception in one
     * skips every later step, while earlier ones stay applied.
     */
    public final void upgradeSchemaData(boolean upgraded, int oldVersion, int newVersion, String upgradeTime) {
        Logger.infoWithDetails(LOG_TAG, "Migrate data for New Schema called in Control DB, isDatabaseUpgraded: " + upgraded);
        Logger.infoWithDetails(LOG_TAG, "Control DB OldVersion: " + oldVersion + " NewVersion: " + newVersion);
        // The upgrade file is written only when the versions differ or an upgrade was flagged.
        if (oldVersion != newVersion || upgraded) {
            Logger.logToUpgradeFile(LOG_TAG, "Migrate data for New Schmena called in Control DB, isDatabaseUpgraded: " + upgraded);
            Logger.logToUpgradeFile(LOG_TAG, "Control DB OldVersion: " + oldVersion + " NewVersion: " + newVersion);
        }
        try {
            if (upgraded) {
                // The upgrade time is stored before any step runs, so it is kept even when a later
                // step throws.
                ControlApplication.getInstance().getDaoService().getUserProfileDao().putString("dbUpgradeTime", upgradeTime);
                Logger.logToUpgradeFile(LOG_TAG, "DB_UPGRADE_TIME updated in UserProfileDao to: " + upgradeTime);
                // When oldVersion is equal to or above newVersion, the loop body never runs.
                for (int version = oldVersion + 1; version <= newVersion; version++) {
                    // Versions 6 and 7 take the else branch. In the switch only 9 and 10 do
                    // anything, and every other version is passed over silently.
                    if (!(version == 6 || version == 7)) {
                        switch (version) {
                            case 9:
                                Logger.infoWithDetails(LOG_TAG, "Encrypting all screenshots");
                                Logger.logToUpgradeFile(LOG_TAG, "Encrypting all screenshots");
                                encryptScreenshots();
                                Logger.infoWithDetails(LOG_TAG, "Check Registration Status and update preference");
                                Logger.logToUpgradeFile(LOG_TAG, "Check Registration Status and update preference");
                                updateRegistrationStatus();
                                break;
                            case 10:
                                Logger.infoWithDetails(LOG_TAG, "Doing integration webservice on Upgrade");
                                Logger.logToUpgradeFile(LOG_TAG, "Doing integration webservice on Upgrade");
                                // For version 10 this class only sends the
                                // GET_INTEGRATION_KEY_BY_WEBSERVICE_INTENT broadcast to
                                // AgentIntentReceiver and does no further work for it.
                                Broadcaster.sendBroadcast("GET_INTEGRATION_KEY_BY_WEBSERVICE_INTENT", AgentIntentReceiver.class.getSimpleName());
                                break;
                        }
                    } else {
                        Logger.infoWithDetails(LOG_TAG, "Upgrading action requests as a part of control db upgrade");
                        if (version == 7) {
                            Logger.logToUpgradeFile(LOG_TAG, "Upgrading to schema version 7. Updating selective wipe reason.");
                            updateSelectiveWipeReason();
                        } else {
                            Logger.logToUpgradeFile(LOG_TAG, "Upgrading to schema version 6. Updating user profile dao.");
                            updateUserProfile();
                        }
                    }
                }
            } else {
                Logger.debugWithDetails(LOG_TAG, "No need of any migration for new schema");
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(LOG_TAG, e, "Exception while migrating Table for control db");
            Logger.logToUpgradeFileWithCause(LOG_TAG, "Exception while migrating Table for control db", e);
        }
        Logger.infoWithDetails(LOG_TAG, "Returning from migrateDataForNewSchema()");
    }

    /**
     * Re-encrypts the userprofile, action and media tables, in that order, inside one transaction
     * on the DAO service's writable database. It returns true only when all three calls returned
     * and setTransactionSuccessful was reached. Row-level errors are caught inside each table
     * method, so only errors outside those loops, such as opening the database or a failed query,
     * make it false.
     */
    public final boolean migrateControlDatabases() {
        Logger.infoWithDetails(LOG_TAG, "Entered control migrateDatabases");
        Logger.logToUpgradeFile(LOG_TAG, "Entered control migrateDatabases");
        boolean migrated = false;
        SQLiteDatabase database = null;
        ControlApplication application = ControlApplication.getInstance();
        // With no application instance the database is never touched and false is returned.
        if (application != null) {
            try {
                database = application.getDaoService().getControlDatabaseHelper().getWritableDatabase();
                database.beginTransaction();
                migrateUserProfileData(database);
                migrateActionData(database);
                migrateMediaData(database);
                database.setTransactionSuccessful();
                migrated = true;
            } catch (Exception e) {
                Logger.errorWithCauseAndDetails(LOG_TAG, e, "Exception While Migrating Control Databases");
                Logger.logToUpgradeFileWithCause(LOG_TAG, "Exception While Migrating Control Databases", e);
            } catch (Throwable t) {
                if (database != null) {
                    database.endTransaction();
                }
                throw t;
            }
            // Reached after success or after a caught Exception. endTransaction commits only if
            // setTransactionSuccessful ran; otherwise every update from the three tables is rolled
            // back.
            if (database != null) {
                database.endTransaction();
            }
        }
        Logger.infoWithDetails(LOG_TAG, "Returning from control migrateDatabases, bRet: " + migrated);
        Logger.logToUpgradeFile(LOG_TAG, "Returning from control migrateDatabases, bRet: " + migrated);
        return migrated;
    }

    /**
     * Re-encrypts _enckey, _username and _password of each media row, moving them from the key
     * field to the default key, and writes all three in one update by _id. If any of the three
     * conversions throws, the update is never reached and the whole row stays as it was.
     */
    public void migrateMediaData(SQLiteDatabase database) {
        Logger.infoWithDetails(LOG_TAG, "Migrating media data");
        Logger.logToUpgradeFile(LOG_TAG, "Migrating media data");
        Cursor cursor = database.rawQuery("select _id, _enckey, _username,_password from media ", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    String mediaId = cursor.getString(0);
                    String encKey = cursor.getString(1);
                    String userName = cursor.getString(2);
                    String password = cursor.getString(3);
                    String decryptWithKey = CryptoUtil.decryptWithKey(encKey, this.key);
                    String decryptWithKey2 = CryptoUtil.decryptWithKey(userName, this.key);
                    String decryptWithKey3 = CryptoUtil.decryptWithKey(password, this.key);
                    String encryptWithDefaultKey = CryptoUtil.encryptWithDefaultKey(decryptWithKey);
                    String encryptWithDefaultKey2 = CryptoUtil.encryptWithDefaultKey(decryptWithKey2);
                    String encryptWithDefaultKey3 = CryptoUtil.encryptWithDefaultKey(decryptWithKey3);
                    String[] whereArgs = {mediaId};
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_enckey", encryptWithDefaultKey);
                    contentValues.put("_username", encryptWithDefaultKey2);
                    contentValues.put("_password", encryptWithDefaultKey3);
                    database.update("media", contentValues, "_id = ?", whereArgs);
                } catch (Exception e) {
                    Logger.errorWithDetails(LOG_TAG, e.getMessage());
                    Logger.logToUpgradeFile(LOG_TAG, "Exception while Migrating MediaData " + e.getMessage() + " for an element");
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        Logger.infoWithDetails(LOG_TAG, "Migration of media data completed.");
        Logger.logToUpgradeFile(LOG_TAG, "Migration of media data completed.");
    }

    /**
     * Re-encrypts the value column of every userprofile row, matching rows by key. The update is
     * skipped when the key or the re-encrypted value is empty, so such rows keep their old
     * ciphertext. Rows whose conversion throws are logged and skipped the same way.
     */
    public void migrateUserProfileData(SQLiteDatabase database) {
        Logger.infoWithDetails(LOG_TAG, "Migrating user profile data");
        Logger.logToUpgradeFile(LOG_TAG, "Migrating user profile data");
        Cursor cursor = database.rawQuery("select key,value from userprofile", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    String profileKey = cursor.getString(0);
                    String encryptWithDefaultKey = CryptoUtil.encryptWithDefaultKey(CryptoUtil.decryptWithKey(cursor.getString(1), this.key));
                    if (StringUtils.isNotEmpty(profileKey) && StringUtils.isNotEmpty(encryptWithDefaultKey)) {
                        String[] whereArgs = {profileKey};
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("value", encryptWithDefaultKey);
                        database.update("userprofile", contentValues, " key = ?", whereArgs);
                    }
                } catch (Exception e) {
                    Logger.errorWithDetails(LOG_TAG, e.getMessage());
                    Logger.logToUpgradeFile(LOG_TAG, "Exception while Migrating UserProfile " + e.getMessage() + " for an element");
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        Logger.infoWithDetails(LOG_TAG, "Migration of user profile data completed.");
        Logger.logToUpgradeFile(LOG_TAG, "Migration of user profile data completed.");
    }

    /**
     * Version 7 step: moves the wipe reason from PERSONA_SELECTIVE_WIPE_REASON to
     * SELECTIVE_WIPE_REASON. The old entry is removed before the check, so it is gone even when it
     * held nothing to move.
     */
    public final void updateSelectiveWipeReason() {
        SettingsStore2 settingsStore = ControlApplication.getInstance().getDaoService().getUserProfileDao();
        String wipeReason = settingsStore.getString("PERSONA_SELECTIVE_WIPE_REASON");
        settingsStore.remove("PERSONA_SELECTIVE_WIPE_REASON");
        if (!TextUtils.isEmpty(wipeReason)) {
            Logger.infoWithDetails(LOG_TAG, "Updating Selective wipe reason in DB to: " + wipeReason);
            Logger.logToUpgradeFile(LOG_TAG, "Updating Selective wipe reason in DB to: " + wipeReason);
            // The value "OOC" is stored as WipeReason.PERSONA_OOC's string; any other non-empty
            // value is copied unchanged.
            if ("OOC".equals(wipeReason)) {
                settingsStore.putString("SELECTIVE_WIPE_REASON", WipeReason.PERSONA_OOC.toString());
            } else {
                settingsStore.putString("SELECTIVE_WIPE_REASON", wipeReason.toString());
            }
        } else {
            Logger.infoWithDetails(LOG_TAG, "No Selective wipe reason found in DB");
            Logger.logToUpgradeFile(LOG_TAG, "No Selective wipe reason found in DB");
        }
    }

    /**
     * Version 6 step: moves the int logToFile to debugLogsEnabled, and turns the stored
     * EnrollmentStatus into an ActivationStatus written to the application's listener data. Both
     * old keys are removed before their values are used, so they are gone after the first run even
     * when the conversion fails.
     */
    public final void updateUserProfile() {
        Logger.infoWithDetails(LOG_TAG, "Updating UserProfile in DB");
        Logger.logToUpgradeFile(LOG_TAG, "Updating UserProfile in DB");
        ControlApplication application = ControlApplication.getInstance();
        SettingsStore2 settingsStore = application.getDaoService().getUserProfileDao();
        int logToFile = settingsStore.getInt("logToFile");
        settingsStore.remove("logToFile");
        settingsStore.putInt("debugLogsEnabled", logToFile);
        String enrollmentStatus = settingsStore.getString("EnrollmentStatus");
        settingsStore.remove("EnrollmentStatus");
        if (enrollmentStatus != null) {
            // Integer.parseInt throws NumberFormatException on a non-numeric value. That exception
            // escapes this method, and upgradeSchemaData's catch then skips every later version
            // step.
            int status = Integer.parseInt(enrollmentStatus);
            // 0 gives "0", 1 gives "2", 2 gives "4", 3 gives "9", 4 gives "1", 5 gives "4", 6
            // gives "6" and 7 gives "8"; only 3 also sets CustomerType to "mdm". For example, a
            // stored "5" yields ActivationStatus "4", the same as "2". Values outside 0 to 7 are
            // logged and write nothing.
            switch (status) {
                case 0:
                    application.putListenerData("ActivationStatus", "0");
                    Logger.logToUpgradeFile(LOG_TAG, "Inserting Activation Status as: 0");
                    break;
                case 1:
                    application.putListenerData("ActivationStatus", "2");
                    Logger.logToUpgradeFile(LOG_TAG, "Inserting Activation Status as: 2");
                    break;
                case 2:
                    application.putListenerData("ActivationStatus", "4");
                    Logger.logToUpgradeFile(LOG_TAG, "Inserting Activation Status as: 4");
                    break;
                case 3:
                    application.putListenerData("ActivationStatus", "9");
                    Logger.logToUpgradeFile(LOG_TAG, "Inserting Activation Status as: 9");
                    settingsStore.putString("CustomerType", "mdm");
                    Logger.logToUpgradeFile(LOG_TAG, "Inserting Customer Type as: mdm");
                    break;
                case 4:
                    application.putListenerData("ActivationStatus", "1");
                    Logger.logToUpgradeFile(LOG_TAG, "Inserting Activation Status as: 1");
                    break;
                case 5:
                    application.putListenerData("ActivationStatus", "4");
                    Logger.logToUpgradeFile(LOG_TAG, "Inserting Activation Status as: 4");
                    break;
                case 6:
                    application.putListenerData("ActivationStatus", "6");
                    Logger.logToUpgradeFile(LOG_TAG, "Inserting Activation Status as: 6");
                    break;
                case 7:
                    application.putListenerData("ActivationStatus", "8");
                    Logger.logToUpgradeFile(LOG_TAG, "Inserting Activation Status as: 8");
                    break;
                default:
                    Logger.infoWithDetails(LOG_TAG, "Invalid value in ENROLLMENT_STATUS");
                    Logger.logToUpgradeFile(LOG_TAG, "Invalid value in ENROLLMENT_STATUS: " + status);
                    break;
            }
        } else {
            Logger.infoWithDetails(LOG_TAG, "Unable to retrieve ENROLLMENT_STATUS value.");
            Logger.logToUpgradeFile(LOG_TAG, "Unable to retrieve ENROLLMENT_STATUS value.");
        }
    }
}
