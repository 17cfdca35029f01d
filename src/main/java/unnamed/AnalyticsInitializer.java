package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Starts the app analytics SDK for the MaaS360 SDK, with the app's client id and secret as its
 * developer and licence keys, collecting crashes, sessions and network use.
 */
public class AnalyticsInitializer {
    public static final String TAG = "AnalyticsInitializer";

    public static void initialize(Application application, String clientId, String clientSecret) {
        boolean isDebugBuild = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Logger.infoWithDetails(TAG, "Initializing app analytics, debug build: " + isDebugBuild);
        AnalyticsSdk.initialize2(application, clientId, clientSecret, new AnalyticsConfig(true, true, true), isDebugBuild);
    }
}
