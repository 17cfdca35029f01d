package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * The gateway proxy's listening socket: each connection it accepts (the WebView's) gets a
 * ProxyRequestChannel that reads the request and relays it.
 */
public class ServerConnection extends AbstractConnection implements ServerHandle {
    public static final String TAG = "ServerConnection";

    public ServerConnection(NioService service, ServerSocketChannel channel, InetSocketAddress address) {
        super(service, channel, address, null);
    }

    @Override
    public ServerSocket getServerSocket() {
        return ((ServerSocketChannel) channel).socket();
    }

    @Override
    public void onAcceptable() throws IOException {
        SocketChannel socketChannel;
        while ((socketChannel = ((ServerSocketChannel) channel).accept()) != null) {
            InetSocketAddress remoteAddress = (InetSocketAddress) socketChannel.socket().getRemoteSocketAddress();
            Logger.debugWithDetails(TAG, "Accepted connection from ", String.valueOf(remoteAddress));
            ProxyRequestChannel requestChannel = new ProxyRequestChannel(service, socketChannel, remoteAddress);
            ConnectionManager.getInstance().add(service.createConnection(socketChannel, remoteAddress, requestChannel, false));
        }
    }
}
