package unnamed;

import java.util.Map;
import java.util.Queue;

/**
 * Per-host response handling. canHandle tests applicability, while loadMap and createQueue may
 * throw MalformedChallengeException.
 */
public interface TransportHandler {
    Queue<RequestEntry> createQueue(Map<String, HeaderItem> map, HttpHost httpHost, HttpResponse httpResponse, HttpContext httpContext) throws MalformedChallengeException;

    Map<String, HeaderItem> loadMap(HttpHost httpHost, HttpResponse httpResponse, HttpContext httpContext) throws MalformedChallengeException;

    void register(HttpHost httpHost, RequestHandler requestHandler, HttpContext httpContext);

    void unregister(HttpHost httpHost, RequestHandler requestHandler, HttpContext httpContext);

    boolean canHandle(HttpHost httpHost, HttpResponse httpResponse, HttpContext httpContext);
}
