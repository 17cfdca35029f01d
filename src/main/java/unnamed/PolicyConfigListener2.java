package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360KioskAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360PIMAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;

/**
 * Client listener of the SDK (only the agent's own package may set one): told of each policy and
 * configuration the agent delivers.
 */
public interface PolicyConfigListener2 {
    void onPolicyChanged(MaaS360Policy policy);

    void onBrowserAppConfigChanged(MaaS360BrowserAppConfig config);

    void onFirstPartyAppContextChanged(MaaS360FirstPartyAppContext context);

    void onKioskAppConfigChanged(MaaS360KioskAppConfig config);

    void onPimAppConfigChanged(MaaS360PIMAppConfig config);
}
