package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Captive-portal check from the system's own validation of the active network: a network the
 * system validated reaches the internet; one it marks as a captive portal stops at a login page.
 * Results are shared by all instances.
 */
public class NetworkCheckerImpl implements NetworkChecker {
    public static final String TAG = "NetworkCheckerImpl";
    public static final NetworkCheckerImpl INSTANCE = new NetworkCheckerImpl();
    public static volatile boolean enabled;
    public static volatile boolean connected;
    public static volatile boolean portalDetected;

    public static NetworkCheckerImpl getInstance() {
        return INSTANCE;
    }

    public void setEnabled(final boolean enabled) {
        NetworkCheckerImpl.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isPortalDetected() {
        return portalDetected;
    }

    @Override
    public boolean check() {
        final ConnectivityManager manager = (ConnectivityManager) ControlApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final Network network = manager == null ? null : manager.getActiveNetwork();
        final NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        connected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        portalDetected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
        Logger.debugWithDetails(TAG, "Network validated: " + connected + ", captive portal: " + portalDetected);
        return portalDetected;
    }
}
