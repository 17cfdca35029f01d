/*
 * Keeps one shared set of app configuration objects (browser, docs, PIM, kiosk and first-party
 * context). The SDK fills them in through the AppConfigStore setters, and callers read them back
 * through the getters. initialize hands the singleton to the SDK's initialize call as its store,
 * and getInstance only returns it after SDK activation unless the caller asks to skip that check.
 * The kiosk config is static, while the others are instance fields of that one shared object.
 */
package unnamed;

import android.app.Application;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DocsAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360KioskAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360PIMAppConfig;

public class AppConfigManager implements AppConfigStore {
    /**
     * Created eagerly at class load, and this same object is the one initialize passes to the SDK
     * as its config store.
     */
    public static AppConfigManager instance = new AppConfigManager();
    /**
     * Static, unlike the other configs, so it lives at class level rather than on the instance.
     */
    public static MaaS360KioskAppConfig kioskConfig;
    public MaaS360BrowserAppConfig browserConfig;
    public MaaS360DocsAppConfig docsConfig;
    public MaaS360PIMAppConfig pimConfig;
    public MaaS360FirstPartyAppContext firstPartyContext;

    /**
     * Synchronized on the class, so concurrent calls reach the SDK's initialize one at a time; any
     * InvalidInputException from that call propagates to the caller.
     */
    public static synchronized void initialize(Application application, String appId, String appKey, ListenerNotifier listenerNotifier, PolicyHandler initCallback, DeviceStateHandler stateCallback, boolean flag) throws InvalidInputException {
        MaaS360Sdk.initialize(application, appId, appKey, listenerNotifier, initCallback, stateCallback, instance, flag);
    }

    /**
     * With skipCheck true the instance comes back even before activation, so its config fields may
     * still be null. Otherwise NotActivatedException is thrown until the SDK reports activation.
     */
    public static AppConfigManager getInstance(boolean skipCheck) throws NotActivatedException {
        if (skipCheck) {
            return instance;
        }
        if (MaaS360Sdk.isSdkActivated()) {
            return instance;
        }
        throw new NotActivatedException();
    }

    @Override
    public void setBrowserConfig(MaaS360BrowserAppConfig config) {
        browserConfig = config;
    }

    @Override
    public void setDocsConfig(MaaS360DocsAppConfig config) {
        docsConfig = config;
    }

    @Override
    public void setPimConfig(MaaS360PIMAppConfig config) {
        pimConfig = config;
    }

    @Override
    public void setFirstPartyContext(MaaS360FirstPartyAppContext context) {
        firstPartyContext = context;
    }

    @Override
    public MaaS360FirstPartyAppContext getFirstPartyContext() {
        return firstPartyContext;
    }

    @Override
    public void setKioskConfig(MaaS360KioskAppConfig config) {
        kioskConfig = config;
    }

    @Override
    public MaaS360BrowserAppConfig getBrowserConfig() {
        return browserConfig;
    }

    @Override
    public MaaS360DocsAppConfig getDocsConfig() {
        return docsConfig;
    }
}
