package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Sends an {@link HttpHelperRequest} and returns the status and headers of the answer; a request
 * that fails to connect gives status -1 and no headers.
 */
public class HttpExecutor {
    public static final String TAG = "HttpExecutor";
    public static HttpExecutor instance;

    public static synchronized HttpExecutor getInstance() {
        if (instance == null) {
            instance = new HttpExecutor();
        }
        return instance;
    }

    /**
     * With keepAlive false the connection is closed once the headers are read.
     */
    public HttpResult execute(HttpHelperRequest request, boolean keepAlive) {
        HttpURLConnection connection = null;
        try {
            connection = ConnectionOpener.openConnectionFromString(request.getUrl(), null, request.proxy);
            connection.setRequestMethod(request.method);
            connection.setInstanceFollowRedirects(request.followRedirects);
            connection.setConnectTimeout(request.connectTimeout);
            connection.setReadTimeout(request.readTimeout);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            return new HttpResult(connection.getResponseCode(), connection.getHeaderFields());
        } catch (IOException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Request failed for ", request.getUrl());
            return new HttpResult(-1, java.util.Collections.<String, java.util.List<String>>emptyMap());
        } finally {
            if (connection != null && !keepAlive) {
                connection.disconnect();
            }
        }
    }
}
