/*
 * Declares hooks over Apache HttpClient authentication types: checking whether a response can be
 * handled, reading a header map from it, building a queue of AuthOption from such a map, and
 * registering or unregistering an AuthScheme for a host in an HttpContext.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthOption;
import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.protocol.HttpContext;

import java.util.Map;
import java.util.Queue;

public interface TransportHandler {
    /**
     * Takes a header map of the kind loadMap returns; both methods can throw
     * MalformedChallengeException.
     */
    Queue<AuthOption> createQueue(Map<String, Header> map, HttpHost httpHost, HttpResponse httpResponse, HttpContext httpContext) throws MalformedChallengeException;

    Map<String, Header> loadMap(HttpHost httpHost, HttpResponse httpResponse, HttpContext httpContext) throws MalformedChallengeException;

    void register(HttpHost httpHost, AuthScheme requestHandler, HttpContext httpContext);

    void unregister(HttpHost httpHost, AuthScheme requestHandler, HttpContext httpContext);

    boolean canHandle(HttpHost httpHost, HttpResponse httpResponse, HttpContext httpContext);
}
