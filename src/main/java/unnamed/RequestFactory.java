package unnamed;

import android.util.Pair;

import java.util.List;

/**
 * Builds the queued MDM requests: named by their type, sent to the URL, with the given
 * parameters as request headers; the answer goes to the handler.
 */
public final class RequestFactory {
    private RequestFactory() {
    }

    /**
     * Null when the type or the handler is missing.
     */
    public static NetworkRequest createRequest(String requestType, String url, ResponseCallback handler,
            List<Pair<String, String>> headers) {
        NetworkRequest request = NetworkRequest.create(requestType, url, handler);
        if (request != null && headers != null) {
            for (Pair<String, String> header : headers) {
                if (header.second != null) {
                    request.addHeader(header.first, header.second);
                }
            }
        }
        return request;
    }
}
