package unnamed;

import android.content.Intent;

/**
 * Talks to the MDM server on a schedule: heartbeat, action sync and results, customer
 * properties, and the auth token these requests carry.
 */
public interface HeartbeatHandler {
    void start();

    void refreshAuthToken();

    void clearProdTimestamps();

    void sendActionResults();

    void sendActionsSynchRequest();

    void handleHeartbeatResponse(Intent intent);

    void handleActionsSynchResponse(Intent intent);

    void handleCustomerPropertiesResponse(Intent intent);

    void sendHeartbeat();

    void sendAuthRequest();

    void handleAuthResponse(Intent intent);

    void handleActionResponse(Intent intent);

    void sendCustomerPropertiesRequest();
}
