package unnamed;

import java.net.URL;

/**
 * Remembers, for the calling thread, the host whose TLS connection is being set up, so that a
 * certificate failure during its handshake can name the host.
 */
public final class SslSettings {
    public static final String TAG = "SslSettings";
    private static final ThreadLocal<String> currentHost = new ThreadLocal<String>();

    private SslSettings() {
    }

    public static void begin() {
        currentHost.remove();
    }

    public static void end(URL url) {
        currentHost.set(url == null ? null : url.getHost());
        Logger.debugWithDetails(TAG, "TLS set up for ", currentHost.get());
    }

    /**
     * The host last set up on this thread, or null.
     */
    public static String getCurrentHost() {
        return currentHost.get();
    }
}
