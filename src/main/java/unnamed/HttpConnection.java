package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP transport of one download: the request is opened for the download's URL, carries the
 * headers set on it (and the referring page), and its answer is read from it. Subclasses choose
 * the route (direct or through the enterprise gateway) and any credentials.
 */
public abstract class HttpConnection {
    public static final String TAG = "HttpConnection";
    public final String referer;
    public final Map<String, String> headers = new LinkedHashMap<String, String>();
    public String url;
    public HttpURLConnection request;

    protected HttpConnection(String referer) {
        this.referer = referer;
    }

    /**
     * The parameters this connection was made with, kept with the download.
     */
    public abstract String[] getHeaders();

    /**
     * The proxy the request goes through, or null for a direct connection.
     */
    protected abstract Proxy getProxy();

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The URL to download when the download was queued without one.
     */
    public String fetchDownloadUrl() {
        return url;
    }

    public HttpURLConnection newRequest() throws IOException {
        HttpURLConnection connection = ConnectionOpener.openCheckedConnectionFromString(url, StringUtils.getUserAgent(), getProxy());
        connection.setInstanceFollowRedirects(true);
        if (referer != null) {
            connection.setRequestProperty("Referer", referer);
        }
        return connection;
    }

    public void setRequest(HttpURLConnection request) {
        this.request = request;
        headers.clear();
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
        request.setRequestProperty(name, value);
    }

    /**
     * Adds a value to a header already set: cookies joined by "; ", other values by ", ".
     */
    public void appendHeader(String name, String value) {
        String current = headers.get(name);
        setHeader(name, current == null ? value : current + ("Cookie".equalsIgnoreCase(name) ? "; " : ", ") + value);
    }

    public void connect() throws IOException {
        Logger.debugWithDetails(TAG, "Connecting ", getClass().getSimpleName(), " to ", url);
        request.connect();
    }

    public int getResponseCode() throws IOException {
        return request.getResponseCode();
    }

    public String getResponseMessage() throws IOException {
        return request.getResponseMessage();
    }

    public String getHeaderField(String name) {
        return request.getHeaderField(name);
    }

    public InputStream openInputStream() throws IOException {
        return request.getInputStream();
    }

    public void disconnect() throws IOException {
        if (request != null) {
            request.disconnect();
        }
    }
}
