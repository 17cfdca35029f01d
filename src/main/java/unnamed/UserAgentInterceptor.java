/*
 * Adds a User-Agent header to outgoing Apache HTTP requests that lack one. The value is taken
 * first from the request's "http.useragent" parameter and then from the constructor value. If
 * neither is set, the request is left unchanged.
 */
package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.Args;

public class UserAgentInterceptor implements HttpRequestInterceptor {
    public final String userAgent;

    public UserAgentInterceptor() {
        this((String)null);
    }

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        // A null request throws IllegalArgumentException here.
        Args.notNull(request, "HTTP request");
        // A User-Agent header already on the request always wins, so this never overwrites or
        // duplicates it.
        if (!request.containsHeader("User-Agent")) {
            HttpParams params = request.getParams();
            String userAgent = null;
            if (params != null) {
                userAgent = (String)params.getParameter("http.useragent");
            }

            if (userAgent == null) {
                userAgent = this.userAgent;
            }

            if (userAgent != null) {
                request.addHeader("User-Agent", userAgent);
            }
        }

    }
}
