/*
 * Runs one NetworkRequest over HttpURLConnection as a Runnable. run calls performRequest, which
 * opens the connection with the credentials' user agent and the system proxy, then sets the
 * method, timeouts and headers through applyHeaders, and writes any body. The connection and a
 * response code then go to the request's deliverResponse. Whether or not the request ran, the task
 * then removes itself from the DownloadQueue. cancel only sets a flag, which run checks when it
 * starts, and passes the cancel on to the request.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.Map;

public class HttpRequestTask implements Runnable {

    public static final String TAG = "f7";

    public NetworkRequest request;
    /**
     * Read only at the start of run, so cancelling while a request is in progress does not stop
     * performRequest.
     */
    public boolean cancelled = false;
    public HttpURLConnection connection;

    public HttpRequestTask(NetworkRequest request) {
        this.request = request;
    }

    public void cancel() {
        cancelled = true;
        request.cancel();
    }

    public final void performRequest() throws IOException {
        String userAgent = null;

        if (request.getCredentials() != null) {
            userAgent = request.getCredentials().getUserAgent();
        }

        // Start target connection
        Proxy systemProxy = ProxyUtils.getSystemProxy();
        connection = ConnectionOpener.openCheckedConnectionFromString(request.getUrl(), userAgent, systemProxy);
        connection.setRequestMethod(request.getMethod().toString());
        connection.setReadTimeout(request.getSocketTimeout());
        connection.setConnectTimeout(request.getConnectionTimeout());

        // A chunk length of 0 lets HttpURLConnection pick its default, so the body is streamed
        // instead of buffered whole. Only a request with a body streams one: a streaming GET
        // fails on the JDK's connection (it insists on a body).
        if (request.isRetryable() && request.getBody() != null) {
            connection.setChunkedStreamingMode(0);
        }

        // Load any data
        byte[] body = request.getBody();

        // Set Headers
        applyHeaders(connection);

        // Set Body if present
        if (body != null) {
            // Headers and chunked mode must be set before this point, because getOutputStream
            // connects and HttpURLConnection rejects those settings once it is connected.
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            StreamUtils.write(body, outputStream);
            outputStream.flush();
            StreamUtils.closeQuietly(outputStream);
        }

        HttpClientSupport.prepareConnection(connection);
    }

    /**
     * Copies the request's headers onto the connection, then fills Hardware-id, X-FL-REQ-ID and
     * BILLID from the credentials only for keys the caller did not set, so headers given by the
     * caller win.
     */
    public final void applyHeaders(HttpURLConnection connection) {
        Map<String, String> headers = request.getHeaders();

        if (headers != null) {
            for (String key : headers.keySet()) {
                if (DebugConfig.isWSDebugEnabled()) {
                    String header = headers.get(key);
                    // When debug logging is on, the values of Authorization and of any key
                    // containing Www-Authenticate are masked in the log only; the real value is
                    // still sent below.
                    if (key.equals("Authorization") || key.contains("Www-Authenticate")) {
                        header = "********";
                    }

                    Logger.debugWithDetails(TAG, "Header " + key + ": " + header);
                }
                connection.setRequestProperty(key, headers.get(key));
            }
        }

        if (request.getCredentials() != null) {
            if (headers == null || !headers.containsKey("Hardware-id")) {
                connection.setRequestProperty("Hardware-id", request.getCredentials().getHardwareId());
            }

            if (headers == null || !headers.containsKey("X-FL-REQ-ID")) {
                connection.setRequestProperty("X-FL-REQ-ID", request.getCredentials().getRequestId());
            }

            if (headers == null || !headers.containsKey("BILLID")) {
                connection.setRequestProperty("BILLID", request.getCredentials().getAccountId());
            }
        }
    }

    @Override
    public void run() {

        if (!cancelled) {
            // -1 is passed on when performRequest finishes without throwing; 1000 marks any
            // exception thrown while building or sending the request.
            int responseCode = -1;

            if (null != request) {
                Logger.debugWithDetails(TAG, "Executing request : " + request.getRequestId());
                try {
                    performRequest();
                } catch (Exception exception) {
                    Logger.errorWithCause(TAG, exception);
                    // code reported for failures on the client side
                    responseCode = 1000;
                }

                // Also runs after a failure, so connection can still be null here when opening it
                // threw.
                request.deliverResponse(connection, responseCode);
            }
        }

        DownloadQueue.getInstance().removeDownload(this);
    }

    public String getTag() {
        return request.getRequestId();
    }
}
