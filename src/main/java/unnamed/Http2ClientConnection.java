package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Combines connection, stream, secure-socket and lifecycle contracts. The write methods may throw
 * IOException; flush, release and setTimeout declare none.
 */
@Deprecated
public interface Http2ClientConnection extends BasicConnection, StreamConnection, SecureSocketPeer, ServiceLifecycle {

    void onResponse(Object message);

    void writeSettings(boolean ack, ConnectionParams connRequest) throws IOException;

    void flush();

    void release();

    @Override
    StreamDescriptor getStream();

    void writeStreamHeaders(StreamDescriptor stream, ExchangeContext context, ConnectionParams connRequest) throws IOException;

    void writeHeaders(ExchangeContext context, ConnectionParams connRequest) throws IOException;

    void writeData(RemoteHost connection, boolean ack, ConnectionParams connRequest) throws IOException;

    void setTimeout(long duration, TimeUnit unit);
}
