package unnamed;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class EncryptedDatabaseHelper extends SqlCipherOpenHelper {
    public static final String TAG;
    /**
     * This key is static, so every instance shares it, and only setDbKeyFromMap writes it.
     */
    public static String secureDbKey;
    /**
     * Counts the start-up data loads made by fetchKeyIfMissing across all instances. Nothing here
     * resets it, so after three loads without a key no further fetch happens in this process.
     */
    public static int keyFetchAttempts;
    public String databaseName;
    public Context context;
    public String legacyKey;
    public String fallbackKey;
    public int keyStatus;
    public int pinKeyStatus;

    static {
        TAG = "hk0";
    }

    public EncryptedDatabaseHelper(final Context context, final String s, final SQLiteDatabase.CursorFactory cursorFactory, final int n) {
        super(context, s, cursorFactory, n);
        this.context = context;
        this.databaseName = s;
        final SharedPreferences sharedPreferences = context.getSharedPreferences("dbEncryptionUpgradeStatus", 0);
        this.keyStatus = sharedPreferences.getInt(this.databaseName, 0);
        Logger.debugWithDetails(EncryptedDatabaseHelper.TAG, "Database key status is " + this.keyStatus, " for database ", this.databaseName);
        Logger.debugWithDetails(EncryptedDatabaseHelper.TAG, "All Preferences values are: ", sharedPreferences.getAll().toString());
        if (this.keyStatus == 3 && !TextUtils.isEmpty((CharSequence)this.legacyKey)) {
            this.updateDatabaseKeyStatus(2);
        }
        this.pinKeyStatus = sharedPreferences.getInt("PIN" + this.databaseName, 0);
        Logger.debugWithDetails(EncryptedDatabaseHelper.TAG, " database pin key status is " + this.pinKeyStatus);
        // A stored PIN status of 6 is raised to 5 when a secure key is already known, so that
        // resolveKey will rekey the database to it.
        if (this.pinKeyStatus == 6 && !TextUtils.isEmpty((CharSequence)EncryptedDatabaseHelper.secureDbKey)) {
            this.updatePinKeyStatus(5);
        }
        this.fallbackKey = DbKeyProvider.getInstance().getFallbackKey(this.context);
        this.legacyKey = DbKeyProvider.getInstance().getLegacyKey(this.context);
    }

    /**
     * Stores SECURE_DB_KEY from the start-up map and reports whether a usable key arrived. It
     * returns false for a null or empty map, leaving the key unchanged, and also for the empty-key
     * marker; otherwise it returns true. A missing or empty entry throws IllegalStateException,
     * after secureDbKey has already been overwritten with that value.
     */
    public static boolean setDbKeyFromMap(final Map<String, String> map) {
        boolean b;
        if (map == null || map.size() == 0) {
            Logger.errorWithDetails(EncryptedDatabaseHelper.TAG, "Start Up Data null while setting DB Key.");
            b = false;
        } else {
            EncryptedDatabaseHelper.secureDbKey = map.get("SECURE_DB_KEY");
            if (TextUtils.isEmpty((CharSequence)EncryptedDatabaseHelper.secureDbKey)) {
                throw new IllegalStateException("Empty dbkey");
            }
            // XOR with true negates, so the marker gives true ^ true = false.
            b = ("empty_secure_db_key".equals(EncryptedDatabaseHelper.secureDbKey) ^ true);
        }
        return b;
    }

    /**
     * Returns true only when SECURE_DB_KEY equals the empty-key marker; a null or empty map is
     * logged and gives false. Unlike setDbKeyFromMap, it never changes the stored key.
     */
    public static boolean shouldWipe(final Map<String, String> map) {
        boolean b2;
        if (map == null || map.size() == 0) {
            Logger.errorWithDetails(EncryptedDatabaseHelper.TAG, "Start Up Data null. Not Wiping.");
            b2 = false;
        }
        else {
            b2 = false;
            if ("empty_secure_db_key".equals(map.get("SECURE_DB_KEY"))) {
                Logger.errorWithDetails(EncryptedDatabaseHelper.TAG, "Empty Key constant received from Maas.");
                b2 = true;
            }
        }
        return b2;
    }

    /**
     * Picks a key from the pair of PIN status and key status, rekeying on the way where needed;
     * any pair it does not handle returns an empty string, so getKey applies its own rules. For
     * example, PIN status 5 with key status 1 opens the database with legacyKey, rekeys it to
     * secureDbKey, stores PIN status 4 and returns secureDbKey. The next call then takes the
     * status-4 branch straight away.
     */
    public final String resolveKey() {
        // Runs first so that the branches below see secureDbKey already loaded whenever the
        // start-up data has one.
        this.fetchKeyIfMissing();
        if (this.pinKeyStatus == 4) {
            return EncryptedDatabaseHelper.secureDbKey;
        }
        if (this.pinKeyStatus == 5) {
            if (this.keyStatus == 1) {
                this.rekeyWithPin(this.getWritableDatabase(this.legacyKey));
                return EncryptedDatabaseHelper.secureDbKey;
            }
            if (this.keyStatus == 2 || this.keyStatus == 3) {
                this.rekeyWithPin(this.getWritableDatabase(this.fallbackKey));
                return EncryptedDatabaseHelper.secureDbKey;
            }
        }
        else if (this.pinKeyStatus == 6) {
            if (this.keyStatus == 1) {
                return this.legacyKey;
            }
            if (this.keyStatus == 3) {
                this.updateDatabaseKeyStatus(2);
                return this.fallbackKey;
            }
            if (this.keyStatus == 2) {
                // Opens the database with the old key, rekeys it to legacyKey and stores key
                // status 1, so legacyKey is the key the file needs afterwards.
                final SQLiteDatabase writableDatabase = this.getWritableDatabase(this.fallbackKey);
                this.rekeyWithDefaultKey(writableDatabase);
                return this.legacyKey;
            }
        }
        return "";
    }

    /**
     * Supplies the key used by the no-argument open methods. At key status 0, an existing database
     * file gets fallbackKey; a new file gets secureDbKey when one is known, and in neither case is
     * any status stored.
     */
    public String getKey() {
        if (!ControlApplication.getInstance().isSdkActivated()) {
            Logger.infoWithDetails(EncryptedDatabaseHelper.TAG, "SDK is not active but db access happened");
        }
        final String resolveKey = this.resolveKey();
        if (!TextUtils.isEmpty((CharSequence)resolveKey)) {
            return resolveKey;
        }
        if (this.keyStatus == 1) {
            return this.legacyKey;
        }
        if (this.keyStatus == 0) {
            if (this.context.getDatabasePath(this.databaseName).exists()) {
                return this.fallbackKey;
            }
            if (TextUtils.isEmpty((CharSequence)EncryptedDatabaseHelper.secureDbKey)) {
                // With no secure key, a new database gets legacyKey, and status 1 is saved first
                // so that later opens keep using it.
                this.updateDatabaseKeyStatus(1);
                return this.legacyKey;
            }
            return EncryptedDatabaseHelper.secureDbKey;
        }
        else {
            if (this.keyStatus == 3) {
                this.updateDatabaseKeyStatus(2);
                return this.fallbackKey;
            }
            if (this.keyStatus == 2) {
                final SQLiteDatabase writableDatabase = this.getWritableDatabase(this.fallbackKey);
                this.rekeyWithDefaultKey(writableDatabase);
                return this.legacyKey;
            }
            return this.legacyKey;
        }
    }

    /**
     * A RuntimeException whose message contains "not a database" ends the process through
     * killProcess. A null or other message is only logged, and the caller then rethrows the
     * exception.
     */
    public void handleOpenError(final RuntimeException ex) {
        Logger.errorWithCauseAndDetails(EncryptedDatabaseHelper.TAG, ex, "exception while getting database ");
        final String message = ex.getMessage();
        if (!TextUtils.isEmpty((CharSequence)message) && message.contains("not a database")) {
            this.killProcess();
        }
        else {
            Logger.warnWithDetails(EncryptedDatabaseHelper.TAG, "Error message does not satisfy criteria for wipe");
        }
    }

    /**
     * Cancels all notifications, calls AppCleanup.cleanUp, then kills the current process.
     */
    public void killProcess() {
        ((NotificationManager)ControlApplication.getInstance().getSystemService("notification")).cancelAll();
        AppCleanup.cleanUp(this.context.getApplicationContext());
        Logger.errorWithDetails(EncryptedDatabaseHelper.TAG, "Process kill requested");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public final void fetchKeyIfMissing() {
        // The fetch is skipped once a key is held or after three attempts, and each attempt counts
        // even when no usable key comes back. An empty SECURE_DB_KEY entry makes setDbKeyFromMap
        // throw out of here.
        if (TextUtils.isEmpty((CharSequence)EncryptedDatabaseHelper.secureDbKey) && EncryptedDatabaseHelper.keyFetchAttempts < 3) {
            ++EncryptedDatabaseHelper.keyFetchAttempts;
            setDbKeyFromMap(StringUtils.getStartUpData(ControlApplication.getInstance()));
        }
    }

    /**
     * The key status becomes 3 when no legacyKey is known and 2 otherwise. getKey and resolveKey
     * later move 3 to 2 and rekey 2 to legacyKey.
     */
    public void onOpened(final SQLiteDatabase sqLiteDatabase) {
        if (TextUtils.isEmpty((CharSequence)this.legacyKey)) {
            this.updateDatabaseKeyStatus(3);
        }
        else {
            this.updateDatabaseKeyStatus(2);
        }
    }

    /**
     * Opens with getKey and retries once, after a one-second sleep, when the exception message is
     * exactly "not an error" in any case. After two such failures it logs and returns null; any
     * other RuntimeException goes to handleOpenError and is rethrown. The method is synchronized,
     * so key resolution and rekeying run one at a time per instance.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        int i = 0;
        SQLiteDatabase readableDatabase;
        while (true) {
            while (i < 2) {
                try {
                    readableDatabase = this.getReadableDatabase(this.getKey());
                    return readableDatabase;
                } catch (RuntimeException ex) {
                    final String message = ex.getMessage();
                    if (!TextUtils.isEmpty(message) && "not an error".equalsIgnoreCase(message)) {
                        Logger.errorWithDetails(EncryptedDatabaseHelper.TAG, "Not an error while getting database, possibly db is not ready. Will sleep for 1 second before another final attempt");
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            Logger.errorWithCauseAndDetails(EncryptedDatabaseHelper.TAG, e, "Sleep interrupted");
                        }
                        ++i;
                    } else {
                        this.handleOpenError(ex);
                        throw ex;
                    }
                }
            }
            Logger.errorWithDetails(EncryptedDatabaseHelper.TAG, "Should never come here, expect db issues all over app");
            readableDatabase = null;
            break;
        }
        return readableDatabase;
    }

    /**
     * Follows the same retry and error rules as getReadableDatabase, but through the writable
     * open.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        int i = 0;
        SQLiteDatabase writableDatabase;
        while (true) {
            while (i < 2) {
                try {
                    writableDatabase = this.getWritableDatabase(this.getKey());
                    return writableDatabase;
                } catch (RuntimeException ex) {
                    final String message = ex.getMessage();
                    if (!TextUtils.isEmpty(message) && "not an error".equalsIgnoreCase(message)) {
                        Logger.errorWithDetails(EncryptedDatabaseHelper.TAG, "Not an error while getting database, possibly db is not ready. Will sleep for 1 second before another final attempt");
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            Logger.errorWithCauseAndDetails(EncryptedDatabaseHelper.TAG, e, "Sleep interrupted");
                        }
                        ++i;
                    } else {
                        this.handleOpenError(ex);
                        throw ex;
                    }
                }
            }
            Logger.errorWithDetails(EncryptedDatabaseHelper.TAG, "Should never come here, expect db issues all over app");
            writableDatabase = null;
            break;
        }
        return writableDatabase;
    }

    /**
     * Stores PIN status 6 when no secure key is known and 5 otherwise. The next resolveKey then
     * either keeps the older keys or rekeys the database to secureDbKey.
     */
    public void onUpgraded(final SQLiteDatabase sqLiteDatabase) {
        if (TextUtils.isEmpty((CharSequence)EncryptedDatabaseHelper.secureDbKey)) {
            this.updatePinKeyStatus(6);
        }
        else {
            this.updatePinKeyStatus(5);
        }
    }

    /**
     * With no secure key, it stores key status 1 and PIN status 6. With one, it stores PIN status
     * 4, which makes resolveKey return secureDbKey without any rekey.
     */
    public void prepareKeyStatus() {
        if (TextUtils.isEmpty((CharSequence)EncryptedDatabaseHelper.secureDbKey)) {
            this.markKeyUpgraded();
            this.updatePinKeyStatus(6);
        }
        else {
            this.updatePinKeyStatus(4);
        }
    }

    /**
     * Callers reach this only at key status 2. The status becomes 1 only after rawExecSQL returns,
     * so if the rekey throws, the status stays 2 and the rekey is tried again on a later open.
     */
    @SuppressLint({"StringFormatTrivial"})
    public final void rekeyWithDefaultKey(final SQLiteDatabase sqLiteDatabase) {
        Logger.infoWithDetails(EncryptedDatabaseHelper.TAG, "Rekeying Database: ", this.databaseName);
        Logger.logToUpgradeFile(EncryptedDatabaseHelper.TAG, "Rekeying Database: " + this.databaseName);
        sqLiteDatabase.rawExecSQL(String.format("PRAGMA rekey = \"%s\";", this.legacyKey));
        this.updateDatabaseKeyStatus(1);
        Logger.infoWithDetails(EncryptedDatabaseHelper.TAG, "Rekeying Database successful for : ", this.databaseName);
    }

    @SuppressLint({"StringFormatTrivial"})
    public final void rekeyWithPin(final SQLiteDatabase sqLiteDatabase) {
        Logger.infoWithDetails(EncryptedDatabaseHelper.TAG, "Rekeying Database with PIN: ", this.databaseName);
        Logger.logToUpgradeFile(EncryptedDatabaseHelper.TAG, "Rekeying Database with PIN: " + this.databaseName);
        // Follows the same pattern with secureDbKey: PIN status 4 is stored only after the rekey
        // returns.
        sqLiteDatabase.rawExecSQL(String.format("PRAGMA rekey = \"%s\";", EncryptedDatabaseHelper.secureDbKey));
        this.updatePinKeyStatus(4);
        Logger.infoWithDetails(EncryptedDatabaseHelper.TAG, "Rekeying Database successful for : ", this.databaseName);
    }

    @SuppressLint({"CommitPrefEdits"})
    public final void updateDatabaseKeyStatus(final int n) {
        Logger.infoWithDetails(EncryptedDatabaseHelper.TAG, " updateDatabaseKeyStatus " + n);
        final SharedPreferences sharedPreferences = this.context.getSharedPreferences("dbEncryptionUpgradeStatus", 0);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        // The field and the preference change together; commit writes synchronously, so the status
        // survives even if the process is killed right after.
        this.keyStatus = n;
        edit.putInt(this.databaseName, n);
        edit.commit();
        Logger.infoWithDetails(EncryptedDatabaseHelper.TAG, "Updated Key Status Name: ", this.databaseName, " status: " + n);
        Logger.logToUpgradeFile(EncryptedDatabaseHelper.TAG, "Updated Key Status Name: " + this.databaseName + " status: " + n);
        Logger.debugWithDetails(EncryptedDatabaseHelper.TAG, "All Preferences values are: ", sharedPreferences.getAll().toString());
    }

    @SuppressLint({"CommitPrefEdits"})
    public final void updatePinKeyStatus(final int n) {
        Logger.infoWithDetails(EncryptedDatabaseHelper.TAG, " updatePinDatabaseKeyStatus " + n);
        final SharedPreferences sharedPreferences = this.context.getSharedPreferences("dbEncryptionUpgradeStatus", 0);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        this.pinKeyStatus = n;
        // The PIN status shares a preference file with the key status, under the database name
        // prefixed with "PIN".
        edit.putInt("PIN" + this.databaseName, n);
        edit.commit();
        Logger.infoWithDetails(EncryptedDatabaseHelper.TAG, "Updated pin Key Status Name: ", this.databaseName, " status: " + n);
        Logger.logToUpgradeFile(EncryptedDatabaseHelper.TAG, "Updated pin Key Status Name: " + this.databaseName + " status: " + n);
        Logger.debugWithDetails(EncryptedDatabaseHelper.TAG, "All Preferences values are: ", sharedPreferences.getAll().toString());
    }

    public void markKeyUpgraded() {
        this.updateDatabaseKeyStatus(1);
    }
}
