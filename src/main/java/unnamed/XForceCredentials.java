package unnamed;

/**
 * The threat-intelligence service's URL and key (XF_API_URL, XF_API_KEY) as the integration-key
 * web service last stored them in the preference store; reinitialize reads them again.
 */
public class XForceCredentials {
    public static final String TAG = "XForceCredentials";
    public static XForceCredentials instance;
    public String apiUrl;
    public String apiKey;

    public static synchronized XForceCredentials getInstance() {
        if (instance == null) {
            instance = new XForceCredentials();
            instance.reinitialize();
        }
        return instance;
    }

    public synchronized void reinitialize() {
        PreferenceStore store = ControlApplication.getInstance().getDaoService().getPreferenceStore();
        apiUrl = store.getValue("XF_API_URL");
        apiKey = store.getValue("XF_API_KEY");
        Logger.debugWithDetails(TAG, "Credentials loaded, url set: " + (apiUrl != null));
    }
}
