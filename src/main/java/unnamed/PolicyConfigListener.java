/*
 * Singleton that handles policy and app-configuration change callbacks by forwarding them. A
 * browser config change goes to the application's listener, a policy change sends a token-refresh
 * broadcast to the heartbeat receiver, and a first-party context change reloads certificate
 * pinning data. PIM and kiosk config changes are ignored.
 */
package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360KioskAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360PIMAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;

public class PolicyConfigListener implements PolicyConfigListener2 {
    public static final PolicyConfigListener INSTANCE = new PolicyConfigListener();

    /**
     * Captured once at class initialization; a different instance returned later by
     * ControlApplication.getInstance() is not picked up.
     */
    public static ControlApplication appConfigManager = ControlApplication.getInstance();

    public static PolicyConfigListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onPimAppConfigChanged(MaaS360PIMAppConfig maaS360PIMAppConfig) {
    }

    @Override
    public void onBrowserAppConfigChanged(MaaS360BrowserAppConfig maaS360BrowserAppConfig) {
        appConfigManager.getListener().onConfigChanged(maaS360BrowserAppConfig);
    }

    @Override
    public void onKioskAppConfigChanged(MaaS360KioskAppConfig maaS360KioskAppConfig) {
    }

    @Override
    public void onPolicyChanged(MaaS360Policy maaS360Policy) {
        Broadcaster.sendToReceiver("REFRESH_AUTH_TOKEN_INTENT", HeartbeatReceiver.class.getSimpleName());
    }

    @Override
    public void onFirstPartyAppContextChanged(MaaS360FirstPartyAppContext maaS360FirstPartyAppContext) {
        AppContextManager.getInstance().reloadCertPinningInfo();
    }
}
