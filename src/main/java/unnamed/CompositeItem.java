package unnamed;

/**
 * Gives extraction sessions back to the asset pack service.
 */
public final class CompositeItem {
    public final ConfigSource2 configSource;
    /** Supplies the {@link ListManager}. */
    public final ValueProvider2 service;
    public final FileStore fileStore;
    public final ValueProvider2 executor;

    public CompositeItem(ConfigSource2 configSource, ValueProvider2 service, FileStore fileStore, ValueProvider2 executor) {
        this.configSource = configSource;
        this.service = service;
        this.fileStore = fileStore;
        this.executor = executor;
    }

    /** Tells the service that the session failed on the app's side. */
    public void release(int sessionId) {
        ((ListManager) service.get()).notifySessionFailed(sessionId);
    }
}
