/*
 * Deprecated connection contract that merges Apache HttpClientConnection and HttpRoutedConnection
 * with SecureSocketPeer and ServiceLifecycle, adding calls to write settings, headers and data,
 * flush, release, handle a response and set a timeout; it declares no behavior of its own.
 */
package unnamed;

import org.apache.http.HttpClientConnection;
import org.apache.http.HttpHost;
import org.apache.http.conn.HttpRoutedConnection;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

@Deprecated
public interface Http2ClientConnection extends HttpClientConnection, HttpRoutedConnection, SecureSocketPeer, ServiceLifecycle {

    void onResponse(Object message);

    void writeSettings(boolean ack, HttpParams connRequest) throws IOException;

    void flush();

    void release();

    /**
     * Redeclares the route accessor from HttpRoutedConnection unchanged.
     */
    @Override
    HttpRoute getRoute();

    void writeStreamHeaders(HttpRoute stream, HttpContext context, HttpParams connRequest) throws IOException;

    void writeHeaders(HttpContext context, HttpParams connRequest) throws IOException;

    void writeData(HttpHost connection, boolean ack, HttpParams connRequest) throws IOException;

    void setTimeout(long duration, TimeUnit unit);
}
