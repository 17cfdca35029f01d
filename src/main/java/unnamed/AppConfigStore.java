/*
 * Storage contract for per-app configuration objects: browser, documents, PIM and kiosk configs
 * plus a first-party app context. The browser config, docs config and first-party context can be
 * set and read back, while the PIM and kiosk configs only have setters here.
 */
package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DocsAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360KioskAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360PIMAppConfig;

public interface AppConfigStore {
    MaaS360BrowserAppConfig getBrowserConfig();

    MaaS360FirstPartyAppContext getFirstPartyContext();

    void setBrowserConfig(MaaS360BrowserAppConfig config);

    void setFirstPartyContext(MaaS360FirstPartyAppContext context);

    void setPimConfig(MaaS360PIMAppConfig config);

    void setDocsConfig(MaaS360DocsAppConfig config);

    MaaS360DocsAppConfig getDocsConfig();

    void setKioskConfig(MaaS360KioskAppConfig config);
}
