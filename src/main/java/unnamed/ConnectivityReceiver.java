package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrenex.maas360.android.securebrowser.services.intenthandlers.AgentAwareIntentHandler;
import com.zalrenex.maas360.android.securebrowser.services.intenthandlers.GenericIntentHandler;

/**
 * Registered by ActivationManager2.initApp for connectivity changes: each change goes on to the
 * background job handler; when the device is back on a network and the last heartbeat is not
 * recent, a registered app sends one at once.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public static final String TAG = "ConnectivityReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        AgentAwareIntentHandler.enqueueForHandler(context, GenericIntentHandler.class, intent);
        ControlApplication application = ControlApplication.getInstance();
        if (!application.isNetworkConnected() || !application.isRegistered()) {
            return;
        }
        if (!application.isHeartBeatRecent()) {
            Logger.infoWithDetails(TAG, "Network connected, forcing a heartbeat");
            Broadcaster.broadcast("FORCE_HEARTBEAT_INTENT", HeartbeatReceiver.class.getSimpleName());
        }
    }
}
