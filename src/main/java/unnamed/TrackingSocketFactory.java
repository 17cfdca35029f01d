package unnamed;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * Default SSL socket factory that tells its tracker of every socket it layers over a connection,
 * as HttpsURLConnection asks for.
 */
public class TrackingSocketFactory extends DelegatingSSLSocketFactory {
    public final ConnectionTracker tracker;

    public TrackingSocketFactory(SSLSocketFactory delegate, ConnectionTracker tracker) {
        super(delegate);
        this.tracker = tracker;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        tracker.onConnected(System.currentTimeMillis());
        return super.createSocket(socket, host, port, autoClose);
    }
}
