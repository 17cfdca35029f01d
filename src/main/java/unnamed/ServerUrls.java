package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the MDM server is and what its requests carry. The configured value "MAAS_SERVERS"
 * (shared preferences "ServerUrls") overrides everything; else the server the agent named
 * ("ServicesURL" in the settings), else the server table's entry for the configured environment
 * code "ENVIRONMENT".
 */
public final class ServerUrls {
    public static final String TAG = "ServerUrls";
    public static final String PREFERENCES = "ServerUrls";

    private ServerUrls() {
    }

    /**
     * A configured value, or null when none is set.
     */
    public static String getValue(String key) {
        return ControlApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * The MDM server's base URL without a trailing slash, or "" when none is known.
     */
    public static String getMdmServerUrl() {
        // The override wins (StringUtils.getServerUrl returns it), then the server the agent
        // named, then the table entry of the environment.
        String url = TextUtils.isEmpty(getValue("MAAS_SERVERS"))
                ? ControlApplication.getInstance().getDaoService().getSettingsStore().getString("ServicesURL") : null;
        if (TextUtils.isEmpty(url)) {
            url = StringUtils.getServerUrl(getValue("ENVIRONMENT"));
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getHeartbeatUrl() {
        String server = getMdmServerUrl();
        return server.length() == 0 ? "" : server + "/device-apis/heartbeat/1.0/" + getBillingId();
    }

    public static String getDeviceAuthUrl() {
        String server = getMdmServerUrl();
        return server.length() == 0 ? "" : server + "/auth-apis/auth/2.0/authenticate/customer/" + getBillingId() + "/";
    }

    public static String getCustomerPropertiesUrl() {
        String server = getMdmServerUrl();
        return server.length() == 0 ? "" : server + "/device-apis/customer/1.0/properties/" + getBillingId();
    }

    public static String getUploadUrl() {
        String server = getMdmServerUrl();
        return server.length() == 0 ? "" : server + "/device-apis/upload/1.0/" + getBillingId();
    }

    public static Map<String, String> getUploadParams(String messageModule, String messageType) {
        Map<String, String> params = getParams("DATAUPLOAD");
        params.put("module", messageModule);
        params.put("type", messageType);
        return params;
    }

    public static Map<String, String> getHeartbeatParams() {
        return getParams("HEARTBEAT");
    }

    public static Map<String, String> getActionsSynchParams() {
        return getParams("ACTIONSYNCH");
    }

    public static Map<String, String> getActionResponseParams(String actionResultsXml) {
        Map<String, String> params = getParams("ACTIONRESULTS");
        params.put("actionResults", actionResultsXml);
        return params;
    }

    public static List<Pair<String, String>> toParamList(Map<String, String> params) {
        List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(new Pair<String, String>(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    /**
     * The request type and the device's identity, which every MDM request carries.
     */
    private static Map<String, String> getParams(String requestType) {
        SettingsStore2 settings = ControlApplication.getInstance().getDaoService().getSettingsStore();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("RQTP", requestType);
        params.put("CSN", settings.getString("CSN"));
        params.put("BILLID", settings.getString("BILLING_ID"));
        return params;
    }

    private static String getBillingId() {
        return ControlApplication.getInstance().getDaoService().getSettingsStore().getString("BILLING_ID");
    }
}
