package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by ActivationManager2.initApp for connectivity changes: when the device is back on a
 * network and the last heartbeat is not recent, a registered app sends one at once.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public static final String TAG = "ConnectivityReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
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
