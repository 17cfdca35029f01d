/*
 * Describes a GET request by id, URL, priority, callback, optional headers and timeouts, with
 * credentials taken from the settings store and device id when it is built. deliverResponse runs
 * after the request: it turns the connection's status into -1 for success or an error code, then
 * either passes the full body bytes to onSuccess or the code to onFailure. cancel sets a flag that
 * makes any later delivery return without calling the callback. create is the checked entry point
 * and returns null when the id or callback is missing.
 */
package unnamed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class NetworkRequest {
    public String url;
    public ResponseCallback callback;
    public int priority;
    public String requestId;
    public static final String TAG = "k9";
    public ConfigConverter credentials;
    public boolean cancelled;
    public boolean retryable = true;
    public Map<String, String> headers;
    public int socketTimeout = 60000;
    public int connectionTimeout = 60000;

    public NetworkRequest(String requestId, String url, int priority, ResponseCallback callback) {
        this.requestId = requestId;
        this.url = url;
        this.priority = priority;
        this.callback = callback;
        this.cancelled = false;
        // Credentials are read once, from the keys CSN and BILLING_ID plus the device id, so later
        // changes to those settings do not reach a request that already exists.
        SettingsStore2 s = ControlApplication.getInstance().getDaoService().getSettingsStore();
        credentials = new ConfigConverter(s.getString("CSN"),
                s.getString("BILLING_ID"),
                DeviceIdCache.getDeviceId());
    }

    /**
     * Returns null after logging when the request id is empty or the callback is null, so callers
     * must check the result.
     */
    public static NetworkRequest create(String requestId, String url,
                                        ResponseCallback callback) {
        // The url is not checked, and requests made through this method always get priority 0.
        if (StringUtils.isNotEmpty(requestId) && null != callback) {
            return new NetworkRequest(requestId, url, 0, callback);
        } else {
            Logger.errorWithDetails(TAG,
                    "Insufficient params for creating get request for " + requestId);
            return null;
        }
    }

    public void addHeader(String key, String value) {
        final String MAP_LOCK = "HeaderMapLock";
        // String literals are interned, so every NetworkRequest shares this one lock object, as
        // does any other code that locks on the same literal.
        synchronized (MAP_LOCK) {
            if (null == headers) {
                headers = new HashMap<>();
            }
            // Pairs with an empty key or value are dropped, but the map is created anyway, so
            // after any addHeader call getHeaders returns a map rather than null.
            if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
                headers.put(key, value);
            }
        }
    }

    /**
     * Setting the flag first makes any later deliverResponse return early; callback is used
     * without a null check, which create guarantees but the constructor does not.
     */
    public synchronized void cancel() {
        cancelled = true;
        callback.onCancel(requestId);
    }

    public int getConnectionTimeout() {
        Logger.debugWithDetails(TAG, "connection manager timeout to for request "
                + requestId + " " + connectionTimeout);
        return connectionTimeout;
    }

    public Map<String, String> getHeaders() {
        final String MAP_LOCK = "HeaderMapLock";
        synchronized (MAP_LOCK) {
            return headers;
        }
    }

    /**
     * Returns -1 for success and the failure code otherwise. With a connection, its response code
     * decides: 200 becomes -1 and a code such as 404 is returned as 404. Without a connection,
     * responseOrErrCode is returned unchanged. If getResponseCode throws, result keeps its
     * starting value of -1.
     */
    public int resolveStatusCode(HttpURLConnection connection, int responseOrErrCode) {
        int result = -1;
        try {
            int actualStatusCode = responseOrErrCode;
            if (null != connection) {
                actualStatusCode = connection.getResponseCode();
                Logger.debugWithDetails(TAG, "Request " + requestId + " Status code:" + actualStatusCode);
                if (actualStatusCode == 200) {
                    actualStatusCode = -1;
                }
            }
            result = actualStatusCode;
            if (-1 != actualStatusCode) {
                Logger.warnWithDetails(TAG, "Request "
                        + requestId + " failed with error " + responseOrErrCode);
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Error determining request success status " + requestId);
        }
        return result;
    }

    public int getSocketTimeout() {
        Logger.debugWithDetails(TAG, "socket timeout to for request "
                + requestId + " " + socketTimeout);
        return socketTimeout;
    }

    public void deliverResponse(HttpURLConnection connection, int responseOrErrCode) {
        try {
            if (cancelled) {
                Logger.infoWithDetails(TAG, "Request cancelled " + requestId);
                return;
            }

            // -1 means success; any other value, such as 404, goes to onFailure.
            int statusCode = resolveStatusCode(connection, responseOrErrCode);
            if (-1 != statusCode) {
                Logger.warnWithDetails(TAG, "Request "
                        + requestId + " failed with error " + statusCode);
                if (callback != null) callback.onFailure(requestId, statusCode);
            } else if (connection != null) {
                InputStream is = connection.getInputStream();

                // cancelled is checked again so that a cancel arriving after the first check still
                // stops onSuccess; the stream is closed either way.
                if (!cancelled && callback != null) {
                    byte[] result = StreamUtils.toByteArray(is);
                    callback.onSuccess(requestId, result);
                    Logger.debugWithDetails(TAG, "Instream:" + result.length + " bytes for " + requestId);
                }
                is.close();
            }
        } catch (Exception exception) {
            // Any exception, including one thrown by onSuccess, is reported as failure code 1000.
            // A multipart request may have no callback, so there is nobody to report to.
            if (callback != null) callback.onFailure(requestId, 1000);
            Logger.errorWithCause(TAG, exception);
        }
    }

    /**
     * Returns null to match GET from getMethod; both are non-final and can be overridden together.
     */
    public byte[] getBody() {
        return null;
    }

    public ConfigConverter getCredentials() {
        return credentials;
    }

    public String getRequestId() {
        return requestId;
    }

    public ConnectionOpener.HttpMethod getMethod() {
        return ConnectionOpener.HttpMethod.GET;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRetryable() {
        return retryable;
    }
}
