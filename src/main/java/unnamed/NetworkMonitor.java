package unnamed;

/**
 * Holds whether the device has been seen connected since the last connectivity change.
 */
public class NetworkMonitor {
    public static final String TAG = "NetworkMonitor";
    public static final NetworkMonitor instance = new NetworkMonitor();
    public volatile boolean connected;

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public void setConnected(boolean connected) {
        Logger.debugWithDetails(TAG, "Connected: " + connected);
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
