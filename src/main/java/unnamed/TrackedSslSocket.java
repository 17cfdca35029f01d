/*
 * An SSL socket built on the platform's Conscrypt implementation that tags each connection with a
 * tracker and an id. Every constructor first lets the superclass create the socket, then stores
 * the tracker and id, then reports the connection as opened. The input and output streams it
 * returns are wrapped in throttling streams that carry the same tracker and id, so reads and
 * writes can be tied to this connection.
 */
package unnamed;

import com.android.org.conscrypt.OpenSSLSocketImpl;
import com.android.org.conscrypt.SSLParametersImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

public class TrackedSslSocket extends OpenSSLSocketImpl {
    /**
     * May be null. In that case reportOpened skips the report, while the stream wrappers still
     * receive the null tracker.
     */
    public ConnectionTracker tracker = null;
    public long connectionId = 0L;

    public TrackedSslSocket(SSLParametersImpl sslParametersImpl,
            ConnectionTracker tracker, long uniqueId) throws IOException {
        super(sslParametersImpl);
        // Must run before reportOpened, which reads tracker and connectionId. In the reverse order
        // the report would still see a null tracker and be skipped.
        initTracking(tracker, uniqueId);
        reportOpened();
    }

    public void reportOpened() {
        if (tracker != null) {
            tracker.reportConnection(connectionId);
        }
    }

    public final void initTracking(ConnectionTracker connectionTracker, long uniqueId) {
        tracker = connectionTracker;
        connectionId = uniqueId;
    }

    public TrackedSslSocket(String host, int port,
            SSLParametersImpl sslParametersImpl, ConnectionTracker tracker,
            long uniqueId) throws IOException {
        // The superclass call comes first, so if it throws an IOException the constructor stops
        // and no opened report is made.
        super(host, port, sslParametersImpl);

        initTracking(tracker, uniqueId);
        reportOpened();
    }

    public TrackedSslSocket(InetAddress host, int port,
            SSLParametersImpl sslParametersImpl, ConnectionTracker tracker,
            long uniqueId) throws IOException {
        super(host, port, sslParametersImpl);
        initTracking(tracker, uniqueId);
        reportOpened();
    }

    public TrackedSslSocket(String host, int port, InetAddress localAddress,
            int localPort, SSLParametersImpl sslParametersImpl,
            ConnectionTracker tracker, long uniqueId) throws IOException {
        super(host, port, localAddress, localPort, sslParametersImpl);

        initTracking(tracker, uniqueId);
        reportOpened();
    }

    public TrackedSslSocket(InetAddress address, int port,
            InetAddress localAddress, int localPort,
            SSLParametersImpl sslParametersImpl, ConnectionTracker tracker,
            long uniqueId) throws IOException {
        super(address, port, localAddress, localPort, sslParametersImpl);

        initTracking(tracker, uniqueId);
        reportOpened();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Each call builds a new wrapper around the superclass stream, so two calls return two
        // different wrapper objects.
        return new ThrottledInputStream(super.getInputStream(), tracker, connectionId);
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        return new ThrottledOutputStream(super.getOutputStream(), tracker, connectionId);
    }
}
