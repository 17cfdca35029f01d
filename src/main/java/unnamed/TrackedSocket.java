/*
 * Wraps a Conscrypt SSL socket so a ConnectionTracker hears about the connection and its traffic.
 * The constructor reports the connect with the caller's start time, and both stream getters wrap
 * the underlying streams with the same tracker and start time.
 */
package unnamed;

import com.android.org.conscrypt.OpenSSLSocketImplWrapper;
import com.android.org.conscrypt.SSLParametersImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A TrackedSocket allows for socket connection monitoring.
 */
public class TrackedSocket extends OpenSSLSocketImplWrapper {
  public ConnectionTracker tracker;
  public long startTime;

  public TrackedSocket(Socket socket, String host, int port,
                          boolean autoClose, SSLParametersImpl sslParameters,
                          ConnectionTracker inTracker, long inStartTime)
      throws IOException {
      super(socket, host, port, autoClose, sslParameters);
      tracker = inTracker;
      startTime = inStartTime;
      // Called after the fields are assigned, since reportConnected reads tracker and startTime.
      reportConnected();
  }
  public void reportConnected() {
    if (tracker != null)
        tracker.onConnected(startTime);
  }

    @Override
  public InputStream getInputStream() throws IOException {
    // A new wrapper is built on every call.
    return new ThrottledInputStream(super.getInputStream(), tracker, startTime);
  }

    @Override
  public OutputStream getOutputStream() throws IOException {
    return new ThrottledOutputStream(super.getOutputStream(), tracker,
        startTime);
  }
}
