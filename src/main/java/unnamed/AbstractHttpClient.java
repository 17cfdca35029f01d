package unnamed;

import java.io.Closeable;
import java.net.URI;

public abstract class AbstractHttpClient implements HttpClient, Closeable {
    public ClassLog log = new ClassLog(getClass());

    public abstract ClientResponse doExecute(HttpHost httpHost, HttpRequest httpRequest, HttpContext httpContext) throws ClientProtocolException;

    public static HttpHost determineTarget(HttpUriRequest httpUriRequest) throws ClientProtocolException {
        HttpHost httpHost = null;
        URI uri = httpUriRequest.getURI();
        // only absolute URIs carry a target host
        if (uri.isAbsolute() && (httpHost = HostResolver.extractHost(uri)) == null) {
            throw new ClientProtocolException("URI does not specify a valid host name: " + uri);
        }
        return httpHost;
    }

    public ClientResponse executeHttpRequest(HttpUriRequest httpUriRequest, HttpContext httpContext) throws ClientProtocolException {
        Args.notNull(httpUriRequest, "HTTP request");
        return doExecute(determineTarget(httpUriRequest), httpUriRequest, httpContext);
    }

    @Override
    public HttpResponse execute(HttpUriRequest httpUriRequest, HttpContext httpContext) throws ClientProtocolException {
        return executeHttpRequest(httpUriRequest, httpContext);
    }
}
