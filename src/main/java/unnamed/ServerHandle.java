package unnamed;

import java.net.ServerSocket;

/**
 * A listening socket opened by NioService.listen.
 */
public interface ServerHandle {
    ServerSocket getServerSocket();
}
