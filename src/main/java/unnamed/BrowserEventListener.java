package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;

/**
 * Told when the agent sends a new browser configuration (SecureBrowserServiceImpl.addUpdateListener).
 */
public interface BrowserEventListener {
    void onConfigUpdated(MaaS360BrowserAppConfig config);
}
