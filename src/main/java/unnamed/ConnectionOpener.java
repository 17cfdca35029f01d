package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Operations to open a connection to a remote server.
 */

public class ConnectionOpener {

    /**
     * All of the HTTP Methods
     */
    public enum HttpMethod {
        GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE
    }

    /**
     * Process-wide switch. Only the checked openers read it; openConnection ignores it.
     */
    public static boolean blockNetworkCalls;

    /**
     * Creates a URL connection with the specified user agent.
     *
     * @param url
     *            the URL to which to connect
     * @param userAgent
     *            (optional) the UserAgent header to use
     * @param proxy
     *            (optional) the Proxy to use
     * @return the connection to the resource
     * @throws IOException
     *             if the URL cannot be accessed
     */
    public static HttpURLConnection openConnection(URL url, String userAgent,
            Proxy proxy) throws IOException {

        // The cast assumes the URL yields an HttpURLConnection, for example an http or https URL.
        HttpURLConnection connection = (HttpURLConnection) HttpClientSupport
                .openConnection(url, proxy);

        // Properties and headers must be set before the connection connects, since
        // HttpURLConnection rejects such changes afterwards.
        setUrlConnectionProperties(connection);

        setHeaders(connection, userAgent);

        return connection;
    }

    /**
     * Opens a connection unless network calls are blocked.
     *
     * @throws IOException
     *             if network calls are blocked or the URL cannot be accessed
     */
    public static HttpURLConnection openCheckedConnection(URL url,
            String userAgent, Proxy proxy) throws IOException {

        // Checked on each call only. Connections opened before blocking was switched on are
        // unaffected.
        if (blockNetworkCalls) {
            throw new IOException(
                    "Account is terminated, do not make network calls");
        }

        return openConnection(url, userAgent, proxy);
    }

    /**
     * Set headers like user agent and setting Accept Encoding as identity.
     */
    public static void setHeaders(final HttpURLConnection connection,
            final String userAgent) {
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        // "identity" asks the server for an uncompressed body, so the platform does not
        // transparently decompress and Content-Length matches the bytes read.
        connection.setRequestProperty("Accept-Encoding", "identity");
    }

    /**
     * Set connection parameters
     */
    private static void setUrlConnectionProperties(HttpURLConnection connection) {
        // 60 seconds to connect, and 60 seconds of silence allowed between reads.
        connection.setConnectTimeout(60 * 1000);
        connection.setReadTimeout(60 * 1000);
        // Redirects come back to the caller as 3xx responses rather than being followed.
        connection.setInstanceFollowRedirects(false);
        connection.setDoInput(true);
    }

    /**
     * Creates a URL connection with the specified user agent.
     *
     * @param urlString
     *            the URL to which to connect
     * @param userAgent
     *            (optional) the UserAgent header to use
     * @param proxy
     *            (optional) the Proxy to use
     * @return the connection to the resource
     * @throws IOException
     *             if the URL cannot be accessed
     */
    public static HttpURLConnection openConnectionFromString(String urlString,
            String userAgent, Proxy proxy) throws IOException {
        // A malformed string throws MalformedURLException, which is an IOException.
        URL url = new URL(urlString);
        return openConnection(url, userAgent, proxy);
    }

    /**
     * Creates a URL connection with the specified user agent. This
     * method throws exception if network calls are blocked.
     *
     * @param urlString
     *            the URL to which to connect
     * @param userAgent
     *            (optional) the UserAgent header to use
     * @param proxy
     *            (optional) the Proxy to use
     * @return the connection to the resource
     * @throws IOException
     *             if the URL cannot be accessed
     */
    public static HttpURLConnection openCheckedConnectionFromString(
            String urlString, String userAgent, Proxy proxy)
            throws IOException {
        URL url = new URL(urlString);
        return openCheckedConnection(url, userAgent, proxy);
    }

    /**
     * Returns the same flag the checked openers test.
     */
    public static boolean isNetworkCallBlockedOrAccntTerminated() {
        return blockNetworkCalls;
    }

    public static void setBlockNetworkCall(boolean isToBlock) {
        blockNetworkCalls = isToBlock;
    }

}
