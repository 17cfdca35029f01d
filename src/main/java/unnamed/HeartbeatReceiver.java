package unnamed;

import android.content.Intent;
import android.os.Message;

/**
 * Hands the heartbeat's intents to the heartbeat service: the completion intents of its requests
 * and the requests for a heartbeat, an action sync, an auth call or a token refresh.
 */
public class HeartbeatReceiver extends IntentReceiver {
    public static final String TAG = "HeartbeatReceiver";

    public HeartbeatReceiver(String logTag) {
        super(logTag, IntentReceiver.AgentState.REGISTERED);
    }

    public void handleIntent(Message message, String action) {
        Logger.infoWithDetails(TAG, "Received intent ", action);
        HeartbeatHandler heartbeat = ControlApplication.getInstance().getHeartbeatService();
        Intent intent = new Intent(action);
        intent.putExtras(message.getData());
        if ("HEARTBEAT_COMPLETE_INTENT".equals(action)) {
            heartbeat.handleHeartbeatResponse(intent);
        } else if ("ACTION_SYNCH_COMPLETE_INTENT".equals(action)) {
            heartbeat.handleActionsSynchResponse(intent);
        } else if ("ACTION_RESPONSE_COMPLETE_INTENT".equals(action)) {
            heartbeat.handleActionResponse(intent);
        } else if ("MAAS_API_AUTH_COMPLETE_INTENT".equals(action)) {
            heartbeat.handleAuthResponse(intent);
        } else if ("MAAS_API_GET_CUSTOMER_PROPERTIES_COMPLETE_INTENT".equals(action)) {
            heartbeat.handleCustomerPropertiesResponse(intent);
        } else if ("FORCE_HEARTBEAT_INTENT".equals(action)) {
            heartbeat.sendHeartbeat();
        } else if ("ACTION_SYNCH_INTENT".equals(action)) {
            heartbeat.sendActionsSynchRequest();
        } else if ("MAAS_API_AUTH_INTENT".equals(action)) {
            heartbeat.sendAuthRequest();
        } else if ("REFRESH_AUTH_TOKEN_INTENT".equals(action)) {
            heartbeat.refreshAuthToken();
        }
    }
}
