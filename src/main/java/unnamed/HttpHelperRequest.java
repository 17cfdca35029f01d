package unnamed;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request for {@link HttpExecutor}: URL, method, redirects, timeouts, proxy and headers.
 */
public class HttpHelperRequest {
    public String url;
    public String method = "GET";
    public boolean followRedirects = true;
    public int connectTimeout;
    public int readTimeout;
    public Proxy proxy;
    public Map<String, String> headers = new HashMap<String, String>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
