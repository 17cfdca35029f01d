package unnamed;

/**
 * The control database's stores: one encrypted key-value store (settings, preferences, user
 * profile and storage all read and write it) and the action table.
 */
public class DefaultDaoService implements DaoService {
    public static final String TAG = "DefaultDaoService";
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
    public SettingsStore2 getSettingsStore() {
        return getPreferenceStore();
    }

    @Override
    public synchronized PreferenceStore getPreferenceStore() {
        if (preferenceStore == null) {
            preferenceStore = new PreferenceStore(getControlDatabaseHelper());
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
