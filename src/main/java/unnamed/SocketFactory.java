/*
 * Deprecated interface that adds creating a socket from an existing socket, target host, port and
 * HTTP parameters.
 */
package unnamed;

import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.Socket;

@Deprecated
public interface SocketFactory extends ProxySocketFactory {
    public Socket createSocket(final Socket socket, String target, int port, HttpParams connectionRequest) throws IOException;
}
