/*
 * An Apache HTTP client connection with address details that also exposes its SSL session.
 */
package unnamed;

import org.apache.http.HttpClientConnection;
import org.apache.http.HttpInetConnection;

import javax.net.ssl.SSLSession;

public interface SecureSocketPeer extends HttpClientConnection, HttpInetConnection {

    SSLSession getSslSession();
}
