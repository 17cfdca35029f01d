package unnamed;

/**
 * Which usage events the analytics SDK collects: uncaught crashes, activity sessions and network
 * requests.
 */
public class AnalyticsConfig {
    public boolean crashHandlerEnabled;
    public boolean activityTrackingEnabled;
    public boolean networkMonitoringEnabled;

    public AnalyticsConfig(boolean crashHandlerEnabled, boolean activityTrackingEnabled, boolean networkMonitoringEnabled) {
        this.crashHandlerEnabled = crashHandlerEnabled;
        this.activityTrackingEnabled = activityTrackingEnabled;
        this.networkMonitoringEnabled = networkMonitoringEnabled;
    }

    public boolean isCrashHandlerEnabled() {
        return crashHandlerEnabled;
    }

    public boolean isActivityTrackingEnabled() {
        return activityTrackingEnabled;
    }

    public boolean isNetworkMonitoringEnabled() {
        return networkMonitoringEnabled;
    }
}
