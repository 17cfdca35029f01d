package unnamed;

/**
 * The synchronization side of the SDK as SyncFacade.getInstance hands it out.
 */
public interface BackgroundSyncManager {

    void setListener(BackgroundCallback listener);

    /** Asks the heartbeat receiver for a heartbeat (force) or an auth call. */
    void triggerSync(boolean force);

    void requestInitialUpload();
}
