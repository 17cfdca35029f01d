package unnamed;

import java.util.List;
import java.util.Map;

/**
 * The status and headers of an answer from {@link HttpExecutor}.
 */
public class HttpResult {
    public final int responseCode;
    public final Map<String, List<String>> headers;

    public HttpResult(int responseCode, Map<String, List<String>> headers) {
        this.responseCode = responseCode;
        this.headers = headers;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
