package unnamed;

import javax.net.ssl.SSLSession;

/**
 * A client and peer connection that also exposes its TLS session.
 */
public interface SecureSocketPeer extends ClientConnection, PeerConnection {

    SSLSession getSslSession();
}
