package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360KioskAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360PIMAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;

public class PolicyConfigListener implements PolicyConfigCallback {
    public static final PolicyConfigListener INSTANCE = new PolicyConfigListener();

    public static ControlApplication appConfigManager = ControlApplication.getInstance();

    public static PolicyConfigListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void setPimAppConfig(MaaS360PIMAppConfig maaS360PIMAppConfig) {
    }

    @Override
    public void setBrowserAppConfig(MaaS360BrowserAppConfig maaS360BrowserAppConfig) {
        appConfigManager.getListener().onBrowserAppConfigChanged(maaS360BrowserAppConfig);
    }

    @Override
    public void setKioskAppConfig(MaaS360KioskAppConfig maaS360KioskAppConfig) {
    }

    @Override
    public void setPolicy(MaaS360Policy maaS360Policy) {
        IntentDispatcher.dispatch("REFRESH_AUTH_TOKEN_INTENT", HeartbeatReceiver.class.getSimpleName());
    }

    @Override
    public void setFirstPartyAppContext(MaaS360FirstPartyAppContext maaS360FirstPartyAppContext) {
        AppContextManager.getInstance().refreshAppContext();
    }
}
