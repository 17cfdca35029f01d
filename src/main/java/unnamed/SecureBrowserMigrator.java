/*
 * Checks whether the browser database still needs migration and records in the default shared
 * preferences that it is encrypted. migrateLegacyData tries to open the writable database, and a
 * SQLiteException is taken as the sign that migration is needed. Migration runs the helper's
 * upgrade, sets the flag and, if the helper reports an upgrade, applies the per-version data steps
 * through upgradeSchema. When the flag is already set, nothing happens. migrateDataForNewSchema2
 * runs the same per-version steps after opening the database, without checking the flag.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;

import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Migrates the Secure Browser database and its preferences, marking the database as encrypted
 * and applying per-version data upgrades.
 */
public class SecureBrowserMigrator {

    public static final String TAG = "q81";

    public Context context;

    public SecureBrowserMigrator(Context ctx) {
        context = ctx;
    }

    public boolean migrateLegacyData() {
        boolean isMigrated = false;
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Once the flag is set, later runs skip the whole check; this class only reads or sets
            // the flag and does not clear it.
            if (!sp.getBoolean(context.getString(StringResourceIds.prefs_db_is_encrypted_key), false)) {
                // Opening the database fails when it still has to be migrated
                boolean needToMigrate = false;
                SQLiteDatabase dbr = null;
                try {
                    Logger.infoWithDetails(TAG, "try opening db ");
                    dbr = SbDatabaseHelper.getInstance(context).getWritableDatabase();
                } catch (SQLiteException sqle) {
                    Logger.warnWithDetails(TAG, "SQLiteException db " + sqle);
                    Logger.logToUpgradeFileWithCause(TAG, "SB db: This is expected once. SQLiteException db ", sqle);
                    needToMigrate = true;
                } finally {
                    // The handle serves only as a probe, so it is closed right away whether or not
                    // opening succeeded.
                    if (dbr != null)
                        dbr.close();
                }
                if (needToMigrate) {
                    Logger.infoWithDetails(TAG, "Need to migrate SB data ");
                    Logger.logToUpgradeFile(TAG, "Need to migrate SB data ");
                    isMigrated = migrateDatabase();
                } else {
                    // A database that opens without error is treated as already migrated, so only
                    // the flag is set and false is returned.
                    markDatabaseEncrypted();
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the caller gets false even if migration
            // partly ran.
            Logger.errorWithDetails(TAG, "Exception during data migration" + e);
        }

        return isMigrated;
    }

    public final void markDatabaseEncrypted() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean(
                context.getString(StringResourceIds.prefs_db_is_encrypted_key), true);
        edit.commit();
    }

    public final boolean migrateDatabase() {
        SbDatabaseHelper sdbh = SbDatabaseHelper.getInstance(context);

        sdbh.upgrade();
        // The flag is set right after the upgrade and before the per-version steps run, so those
        // steps are not retried through migrateLegacyData if they fail.
        markDatabaseEncrypted();
        boolean isUpgraded = sdbh.isUpgraded();
        sdbh.close();
        if (isUpgraded) {
            // The versions are read from the helper after it is closed, and this method returns
            // true whether or not an upgrade was reported.
            upgradeSchema(sdbh.isUpgraded(), sdbh.getOldVersion(), sdbh.getNewVersion());
        }
        return true;
    }

    public void migrateDataForNewSchema2() {
        Logger.infoWithDetails(TAG, "Entering migrateDataForNewSchema For SB");
        SbDatabaseHelper sdbh = SbDatabaseHelper.getInstance(context);
        // The writable database is opened before the helper's upgrade state and versions are read.
        sdbh.getWritableDatabase();
        upgradeSchema(sdbh.isUpgraded(), sdbh.getOldVersion(), sdbh.getNewVersion());
        Logger.infoWithDetails(TAG, "Returning from migrateDataForNewSchema For SB");
        return;
    }

    public final void upgradeSchema(boolean isDatabaseUpgraded, int dbOldVersion, int dbNewVersion) {
        Logger.infoWithDetails(TAG, "Migrate data for New Schema called in SB DB, isDatabaseUpgraded: " + isDatabaseUpgraded);
        Logger.infoWithDetails(TAG, "SB DB OldVersion: " + dbOldVersion + " NewVersion: " + dbNewVersion);

        if (dbOldVersion != dbNewVersion || isDatabaseUpgraded) {
            Logger.logToUpgradeFile(TAG, "Migrate data for New Schmena called in SB DB, isDatabaseUpgraded: " + isDatabaseUpgraded);
            Logger.logToUpgradeFile(TAG, "SB DB OldVersion: " + dbOldVersion + " NewVersion: " + dbNewVersion);
        }

        try {
            if (isDatabaseUpgraded) {
                // Steps run for each version after the old one up to the new one; for example, old
                // 2 and new 6 visits 3, 4, 5 and 6, setting the overview preference at 3 and
                // fetching entitlements at 6, while the other versions do nothing.
                for (int version = dbOldVersion + 1; version <= dbNewVersion; version++) {
                    switch (version) {
                        case 3:
                            Logger.infoWithDetails(TAG, "Upgrading overview mode shared preference as part of SB db upgrade");
                            Logger.logToUpgradeFile(TAG, "Upgrading to schema version 3. Update overview mode shared preference to true.");
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putBoolean(context.getString(StringResourceIds.prefs_view_zooming_overview_key), true);
                            editor.commit();
                            break;
                        case 6:
                            Logger.logToUpgradeFile(TAG, "Upgrading to schema version 6. Get Service entitlement.");
                            ((BrowserApplication) context).getEntitlementManager().fetchEntitlements(context);
                            break;

                    }
                }
            } else {
                Logger.debugWithDetails(TAG, "No need of any migration for new schema");
            }
        } catch (Exception e) {
            // An exception ends the remaining version steps but is only logged here, not rethrown.
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while migrating Table for SB db");
            Logger.logToUpgradeFileWithCause(TAG, "Exception while migrating Table for SB db", e);
        }

        Logger.infoWithDetails(TAG, "Returning from migrateDataForNewSchema() for SB");
        return;
    }

}
