package unnamed;

/**
 * The control database's stores: one encrypted key-value store (settings, user profile and storage
 * all read and write it) and the action table; the preferences are the encrypted shared
 * preferences of PreferenceStore.
 */
public class DefaultDaoService implements DaoService {
    public static final String TAG = "DefaultDaoService";
    public UserProfileStore settingsStore;
    public ActionDatabase actionStore;
    public PreferenceStore preferenceStore;
    public UploadQueueStore uploadQueue;
    public CompletedUploadStore completedUploads;
    public KeyStoreDao fileKeys;

    @Override
    public ControlDatabaseHelper getControlDatabaseHelper() {
        return ControlDatabaseHelper.getInstance();
    }

    @Override
    public ControlDatabaseHelper getDatabase() {
        return ControlDatabaseHelper.instance;
    }

    @Override
    public synchronized SettingsStore2 getSettingsStore() {
        if (settingsStore == null) {
            settingsStore = new UserProfileStore(getControlDatabaseHelper());
        }
        return settingsStore;
    }

    @Override
    public synchronized PreferenceStore getPreferenceStore() {
        if (preferenceStore == null) {
            preferenceStore = new PreferenceStore(ControlApplication.getInstance());
        }
        return preferenceStore;
    }

    @Override
    public SettingsStore2 getSettings() {
        return getSettingsStore();
    }

    @Override
    public SettingsStore2 getUserProfileDao() {
        return getSettingsStore();
    }

    @Override
    public SettingsStore2 getStorage() {
        return getSettingsStore();
    }

    @Override
    public synchronized ActionStore getActionStore() {
        if (actionStore == null) {
            actionStore = new ActionDatabase(getControlDatabaseHelper());
        }
        return actionStore;
    }

    @Override
    public synchronized Cache2 getFileKeyDao() {
        if (fileKeys == null) {
            fileKeys = new KeyStoreDao(getControlDatabaseHelper());
        }
        return fileKeys;
    }

    @Override
    public synchronized ItemStore getItemStore() {
        if (uploadQueue == null) {
            uploadQueue = new UploadQueueStore(getControlDatabaseHelper());
        }
        return uploadQueue;
    }

    @Override
    public synchronized CompletedUploadDao getCompletedUploadDao() {
        if (completedUploads == null) {
            completedUploads = new CompletedUploadStore(getControlDatabaseHelper());
        }
        return completedUploads;
    }
}
