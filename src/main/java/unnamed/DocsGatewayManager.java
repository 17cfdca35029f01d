package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceNetworkState;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360GatewayConnectionInfo;

/**
 * Gateway connection of the documents app (app type DOCS): ProxyGatewayManager2 hands its calls
 * here in that app. It keeps the connection info the agent sent and switches the local proxy's
 * routing with the corporate network state.
 */
public class DocsGatewayManager {
    public static final String TAG = "DocsGatewayManager";
    public static final DocsGatewayManager instance = new DocsGatewayManager();
    public MaaS360GatewayConnectionInfo gatewayInfo;

    public static DocsGatewayManager getInstance() {
        return instance;
    }

    public void updateConnectionInfo(MaaS360GatewayConnectionInfo connectionInfo) {
        if (connectionInfo != null) {
            gatewayInfo = connectionInfo;
            Logger.infoWithDetails(TAG, "Gateway connection info for ", connectionInfo.getGatewayConnectionGuid());
        }
    }

    public boolean isCurrentGateway(String gatewayConnectionGuid) {
        return gatewayInfo != null && gatewayInfo.getGatewayConnectionGuid().equals(gatewayConnectionGuid);
    }

    public void disconnect() {
        if (gatewayInfo == null) {
            return;
        }
        Logger.infoWithDetails(TAG, "Disconnecting gateway: ", gatewayInfo.getGatewayConnectionGuid());
        gatewayInfo = null;
        ProxyManagerImpl.instance.load();
    }

    public void onDeviceNetworkStateChanged(MaaS360DeviceNetworkState deviceNetworkState, MaaS360DeviceNetworkState oldNetworkState) {
        if (gatewayInfo == null || deviceNetworkState == null) {
            return;
        }
        // In the corporate network requests go direct; outside it they go through the gateway.
        if (deviceNetworkState.isInCorpNetwork()) {
            ProxyManagerImpl.instance.reset();
        } else {
            ProxyManagerImpl.instance.stop();
        }
    }
}
