package unnamed;

/**
 * Records each tracked connection as a network request event.
 */
public class NetworkConnectionTracker implements ConnectionTracker {

    @Override
    public void onConnected(long startTime) {
        AnalyticsLogger.logNetworkRequest(startTime);
    }

    @Override
    public void reportConnection(long connectionId) {
        AnalyticsLogger.logNetworkRequest(System.currentTimeMillis());
    }
}
