/*
 * A deprecated contract for socket creation: it creates a socket from HTTP parameters, connects a
 * socket to a target with a local address and those parameters, and reports whether a given socket
 * is secure.
 */
package unnamed;

import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

@Deprecated
public interface ProxySocketFactory {

    Socket createSocket(HttpParams connRequest) throws IOException;

    Socket connectSocket(
            Socket sock,
            InetSocketAddress target,
            InetSocketAddress local,
            HttpParams connRequest)
            throws IOException;

    boolean isSecure(Socket sock);

}
