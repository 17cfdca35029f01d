/*
 * Once the service session is ready, sends the stored gateway GUID to the remote service through
 * setBlockedNames, and names MAAS360_GATEWAY_STATUS_CHANGE as the event that ends the call.
 */
package unnamed;

import android.os.RemoteException;

import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360GatewayGuid;

/**
 * Method served to disconnect the gateway
 */
public class GatewayDisconnectMethod extends MaasServiceConnection {
    public MaaS360GatewayGuid gatewayGuid;
    public static final String TAG = "di0";

    public GatewayDisconnectMethod(MaaS360GatewayGuid maaS360GatewayGuid) {
        this.gatewayGuid = maaS360GatewayGuid;
    }

    @Override
    public void onSessionReady(MaaS360Sdk sdkClient, String sessionId, RemoteService remoteService) throws RemoteException {
        Logger.infoWithDetails(TAG, "Executing MaaS360GatewayDisconnectMethod");
        // The session id and GUID go in one parcelable message, and any RemoteException from the
        // call passes to the caller.
        remoteService.setBlockedNames(CryptoUtils.buildParcelableMessage(sessionId, gatewayGuid));
    }

    @Override
    public Event getLastEvent() {
        return Event.MAAS360_GATEWAY_STATUS_CHANGE;
    }
}
