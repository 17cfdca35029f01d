package unnamed;

/**
 * Hands out the stores kept in the app's control database (ControlAgent.db).
 */
public interface DaoService {
    ControlDatabaseHelper getControlDatabaseHelper();

    /** The control database's helper, to close it before the database file is deleted. */
    ControlDatabaseHelper getDatabase();

    SettingsStore2 getSettingsStore();

    PreferenceStore getPreferenceStore();

    SettingsStore2 getSettings();

    SettingsStore2 getUserProfileDao();

    SettingsStore2 getStorage();

    ActionStore getActionStore();

    CompletedUploadDao getCompletedUploadDao();

    /** The encryption keys of the app's files (screenshots), by file name (table keyStore). */
    Cache2 getFileKeyDao();

    /** The queue of data waiting for upload. */
    ItemStore getItemStore();
}
