/*
 * A service connection that, once a session is ready, sends the remote service a gateway GUID
 * built from the given message id. It reports the gateway status change event as its last event.
 */
package unnamed;

import android.os.RemoteException;

import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360GatewayGuid;

public class GatewayStatusHandler extends MaasServiceConnection {
    public MaaS360GatewayGuid gatewayGuid;

    public GatewayStatusHandler(String messageId) {
        super();
        gatewayGuid = new MaaS360GatewayGuid(messageId);
    }

    @Override
    public void onSessionReady(MaaS360Sdk dataStore, String sessionId,
            RemoteService maasService) throws RemoteException {
        // The message is built from the session id and the GUID created in the constructor; a
        // RemoteException from sending propagates to the caller.
        maasService.sendMessage(CryptoUtils.buildParcelableMessage(
                sessionId,  gatewayGuid));
    }

    @Override
    public Event getLastEvent() {
        return Event.MAAS360_GATEWAY_STATUS_CHANGE;
    }

}
