/*
 * Base for HTTP clients that works out a request's target host from its URI and passes host,
 * request and context to the subclass's doExecute. Both execute and executeHttpRequest take the
 * same path: a null check on the request, target resolution, then doExecute. A subclass supplies
 * only the exchange itself.
 */
package unnamed;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.Args;

import java.io.Closeable;
import java.net.URI;

public abstract class AbstractHttpClient implements HttpClient, Closeable {
    public Log log = LogFactory.getLog(getClass());

    /**
     * Subclass hook that performs the exchange. The host argument is null when the request URI is
     * relative.
     */
    public abstract CloseableHttpResponse doExecute(HttpHost httpHost, HttpRequest httpRequest, HttpContext httpContext) throws ClientProtocolException;

    /**
     * A relative URI such as "/path" yields null. An absolute URI yields the host URIUtils
     * extracts from it, and an absolute URI with no extractable host throws instead of returning.
     */
    public static HttpHost determineTarget(HttpUriRequest httpUriRequest) throws ClientProtocolException {
        HttpHost httpHost = null;
        URI uri = httpUriRequest.getURI();
        // only absolute URIs carry a target host
        if (uri.isAbsolute() && (httpHost = URIUtils.extractHost(uri)) == null) {
            throw new ClientProtocolException("URI does not specify a valid host name: " + uri);
        }
        return httpHost;
    }

    public CloseableHttpResponse executeHttpRequest(HttpUriRequest httpUriRequest, HttpContext httpContext) throws ClientProtocolException {
        // A null request is rejected with IllegalArgumentException before its URI is read.
        Args.notNull(httpUriRequest, "HTTP request");
        return doExecute(determineTarget(httpUriRequest), httpUriRequest, httpContext);
    }

    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest, HttpContext httpContext) throws ClientProtocolException {
        return executeHttpRequest(httpUriRequest, httpContext);
    }
}
