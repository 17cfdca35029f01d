package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;

import java.util.Map;

/**
 * The start-up values of a new enrollment, taken from the agent and written into the app's
 * settings store: the device and customer context (CSN, BILLING_ID, Username, read by the
 * web-service auth), the management server of the first-party context, and the start-up rows of
 * the agent's user profile (HeartbeatServer, HeartbeatServers, and the SecurityKey the web-service
 * requests are signed with).
 */
public class StartupData {
    public final SettingsStore2 settingsStore;

    public StartupData(SettingsStore2 settingsStore) {
        this.settingsStore = settingsStore;
    }

    public static StartupData create() {
        return new StartupData(ControlApplication.getInstance().getDaoService().getSettingsStore());
    }

    /**
     * Stores the device CSN, billing id and user name of the context; a null context stores nothing.
     */
    public void setContexts(MaaS360Context context, MaaS360FirstPartyAppContext firstPartyContext) {
        if (context != null) {
            settingsStore.putString("CSN", context.getDeviceCsn());
            settingsStore.putString("BILLING_ID", context.getBillingId());
            settingsStore.putString("Username", context.getUsername());
        }
    }

    /**
     * Stores the management server address of the first-party context.
     */
    public void setFirstPartyContext(MaaS360FirstPartyAppContext firstPartyContext) {
        if (firstPartyContext != null && firstPartyContext.getServicesURL() != null) {
            settingsStore.putString("ServicesURL", firstPartyContext.getServicesURL());
        }
    }

    public void setStartupMap(Map<String, String> startupMap) {
        for (Map.Entry<String, String> entry : startupMap.entrySet()) {
            settingsStore.putString(entry.getKey(), entry.getValue());
        }
    }
}
