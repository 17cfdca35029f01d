package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;

/**
 * Called with each browser configuration once it is received.
 */
public interface BrowserConfigListener extends BaseListener {
    void onConfigReceived(MaaS360BrowserAppConfig brConfig);

    /** Whether the gateway connects once the SDK is activated. */
    void setAutoConnect(boolean autoConnect);
}
