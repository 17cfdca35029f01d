package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

@Deprecated
public interface ProxySocketFactory {

    Socket createSocket(ConnectionRequest connRequest) throws IOException;

    /**
     * Connects the socket from createSocket to target; local may bind the local side.
     */
    Socket connectSocket(
            Socket sock,
            InetSocketAddress target,
            InetSocketAddress local,
            ConnectionRequest connRequest)
            throws IOException;

    boolean isSecure(Socket sock);

}
