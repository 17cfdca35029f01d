package unnamed;

/**
 * Told by SyncIntentHandler of the app's synchronization events.
 */
public interface BackgroundCallback {

    void onSyncComplete();

    void onRealtimeActionsAvailable();

    void onDataUploadComplete();

    void onPersonaPoliciesUpdated(boolean policyApplied);

    void onPersonaComplianceCheckFailed();

    void onAppInBackground();

    void onAppInForeground();
}
