package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;

/**
 * The browser service's listener of the SDK's gateway status and browser configuration
 * (ControlApplication.setListener).
 */
public interface ConfigCallback {

    /**
     * The SDK's connection state changed (MaaSActivationHandler.onStatusUpdated).
     */
    void updateStatus(ConnectionState state);

    boolean isReady();

    void onConfigChanged(MaaS360BrowserAppConfig config);

    void onRefresh();
}
