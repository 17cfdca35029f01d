/*
 * Stateless instance that forwards each call unchanged to the matching static method on
 * ConnectionOpener, passing URL text, user agent and proxy through as given.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;

public class HttpConnectionFactory {

    public HttpConnectionFactory() {

    }

    public HttpURLConnection openConnection(String urlText, String userAgent, Proxy proxy) throws IOException {
        return ConnectionOpener.openConnectionFromString(urlText, userAgent, proxy);

    }

    /**
     * Calls ConnectionOpener's checked variant instead of the plain one used by openConnection.
     */
    public HttpURLConnection openSecureConnection(String urlText, String userAgent, Proxy proxy) throws IOException {
        return ConnectionOpener.openCheckedConnectionFromString(urlText, userAgent, proxy);
    }

    public boolean isNetworkCallBlockedOrAccntTerminated() {
        return ConnectionOpener.isNetworkCallBlockedOrAccntTerminated();
    }

}
