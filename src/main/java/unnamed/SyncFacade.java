/*
 * Lazily created singleton that listens for a fixed set of broadcast actions and sends sync,
 * heartbeat and upload requests as broadcasts. The constructor registers the actions with
 * BaseFacade. triggerSync and requestInitialUpload broadcast only when isRegistered is true and
 * otherwise log an error. An incoming broadcast is relayed to SyncIntentHandler with its extras
 * only after setListener has stored a listener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SyncFacade extends BaseFacade implements BackgroundSyncManager {
    public static BackgroundSyncManager instance;
    /**
     * Static, so it is shared by every instance and set through setListener.
     */
    public static BackgroundCallback listener;
    public static final String TAG = "zf1";

    public static BackgroundSyncManager getInstance() {
        // String literals are interned, so every call locks on the same object.
        synchronized ("SYNC_FACADE_LOCK") {
            if (instance == null) {
                instance = new SyncFacade();
            }
        }
        return instance;
    }

    public SyncFacade() {
        // Actions this facade receives through onReceive once registered.
        List<String> list = new ArrayList();
        list.add("ACTION_SYNCHRONIZATION_COMPLETE");
        list.add("ACTION_REALTIME_ACTIONS_AVAILABLE");
        list.add("ACTION_DATA_UPLOAD_COMPLETE");
        list.add("ACTION_PERSONA_POLICIES_UPDATED");
        list.add("ACTION_PERSONA_POLICY_COMPLIANCE_CHECK_FAILED");
        list.add("ACTION_APP_IN_BACKGROUND");
        list.add("ACTION_APP_IN_FOREGROUND");
        registerActions(list);
    }

    @Override
    public void setListener(BackgroundCallback listener) {
        SyncFacade.listener = listener;
    }

    @Override
    public void triggerSync(boolean force) {
        if (isRegistered()) {
            // force selects the heartbeat intent and otherwise the auth intent is sent; both are
            // addressed by HeartbeatReceiver's simple name.
            if (force) {
                Broadcaster.broadcast("FORCE_HEARTBEAT_INTENT", HeartbeatReceiver.class.getSimpleName());
            } else {
                Broadcaster.broadcast("MAAS_API_AUTH_INTENT", HeartbeatReceiver.class.getSimpleName());
            }
        } else {
            Logger.errorWithDetails(TAG, "Not synchronizing configurations since app is not registered");
        }
    }

    @Override
    public void requestInitialUpload() {
        if (isRegistered()) {
            Broadcaster.broadcast("INITIAL_UPLOAD_INTENT", UploadIntentReceiver.class.getSimpleName());
        } else {
            Logger.errorWithDetails(TAG, "Not initiating data upload  since app is not registered");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // The action and extras are forwarded unchanged; the listener is only checked for
            // presence here.
            Broadcaster.broadcastWithExtras(intent.getAction(), SyncIntentHandler.class.getSimpleName(), intent.getExtras());
        }
    }
}
