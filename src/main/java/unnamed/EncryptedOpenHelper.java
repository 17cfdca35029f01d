package unnamed;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Open helper that uses SQLCipher and opens its databases with a password.
 * Subclasses implement the onCreate and onUpgrade callbacks.
 */
public abstract class EncryptedOpenHelper extends SqlCipherOpenHelper {

    private final String mPassword;
    /**
     * Static, so the SQLCipher native libraries load once per process rather than once per helper.
     */
    private static boolean hasLoadedSqlCipherLibraries = false;

    /**
     * Constructor for EncryptedOpenHelper using the default password
     *
     * @param context android context
     * @param name database name
     * @param factory cursor factory
     * @param version version of this database
     */
    public EncryptedOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The password is read from Preferences when the helper is built. Later changes there do
        // not reach this helper.
        this(context, name, factory, version, Preferences.getInstance().getPassword());
    }

    /**
     * Generic constructor for encrypted open helper
     *
     * @param context android context
     * @param name database name
     * @param factory cursor factory
     * @param version version of this database
     * @param password password to encrypt db with
     */
    public EncryptedOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, 
        int version, String password) {
        
        super(context, name, factory, version);

        // Libraries must be loaded before any database is opened through the getters below.
        if (!hasLoadedSqlCipherLibraries) {
            SQLiteDatabase.loadLibs(context);
            hasLoadedSqlCipherLibraries = true;
        }

        // Checked after loadLibs, so an invalid version still loads the libraries before throwing.
        if (version < 1) {
            throw new IllegalArgumentException(
                "Version must be >= 1, was " + version);
        }

        mPassword = password;
    }
    /**
     * Returns the database opened with the stored password
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Both getters open with the single password fixed at construction.
        return getReadableDatabase(mPassword);
    }

    /**
     * Returns the database opened with the stored password
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return getWritableDatabase(mPassword);
    }
    
    @Override
    public abstract void onCreate(SQLiteDatabase sqLiteDatabase);

    @Override
    public abstract void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);
    
}
