package unnamed;

/**
 * Finds out whether the network reaches the internet or stops at a captive portal (a Wi-Fi login
 * page), so the browser can let the portal's pages through.
 */
public interface NetworkChecker {

    /**
     * Probes the network now; true when a captive portal answers instead of the internet.
     */
    boolean check();

    boolean isEnabled();

    /**
     * True when the last probe reached the internet.
     */
    boolean isConnected();

    /**
     * True when the last probe met a captive portal.
     */
    boolean isPortalDetected();
}
