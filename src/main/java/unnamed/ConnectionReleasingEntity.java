/*
 * Wraps an HTTP entity so that finishing with its content also finishes with the connection it
 * came from. getContent hands out a sensor stream with this entity as its EofSensorWatcher, and
 * writeTo, end of stream, stream close and onCreate each either flush the connection when
 * manageConnection is true or close it when false. After that they call releaseConnection, which
 * calls the connection's onCreate and nulls the connection field. Abort paths call the
 * connection's onDestroy instead. Once the field is null, every later release or watcher call
 * skips the connection work.
 */
package unnamed;

import org.apache.http.HttpEntity;
import org.apache.http.conn.EofSensorWatcher;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.util.Args;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

@Deprecated
public class ConnectionReleasingEntity extends HttpEntityWrapper
        implements ServiceLifecycle, EofSensorWatcher {

    public final boolean manageConnection;
    /**
     * Becomes null after release or after this entity's onDestroy; every method here checks it
     * first.
     */
    public Http2ClientConnection connection;

    /**
     * Creates a new managed entity.
     *
     * @param entity     the entity to wrap
     * @param connection the connection to this entity
     * @param manageConnection  whether the connection is flushed rather than
     *                  closed when the content is done
     */
    public ConnectionReleasingEntity(final HttpEntity entity,
                          final Http2ClientConnection connection,
                          final boolean manageConnection) {
        super(entity);
        Args.notNull(connection, "Connection");
        this.connection = connection;
        this.manageConnection = manageConnection;
    }

    @Override
    public boolean isRepeatable() {
        // The content can be read only once, because reaching its end releases the connection.
        return false;
    }

    @Override
    public InputStream getContent() throws IOException {
        return new EofSensorInputStream(this.wrappedEntity.getContent(), this);
    }

    @Override
    public void writeTo(final OutputStream outStream) throws IOException {
        super.writeTo(outStream);
        // After the wrapped entity writes its content, the connection is released in the same way
        // as at end of stream.
        releaseResources();
    }

    @Override
    public boolean eofDetected(final InputStream wrapped) throws IOException {
        try {
            if (this.connection != null) {
                if (this.manageConnection) {

                    // Captured before closing, so a SocketException from close or flush is
                    // rethrown only if the connection was open beforehand, and is swallowed
                    // otherwise.
                    final boolean valid = this.connection.isOpen();
                    try {
                        wrapped.close();
                        this.connection.flush();
                    } catch (final SocketException ex) {
                        if (valid) {
                            throw ex;
                        }
                    }
                } else {
                    this.connection.close();
                }
            }
        } finally {
            // Runs even when close or flush throws, so the connection field is nulled on every
            // path.
            releaseConnection();
        }
        // Per the EofSensorWatcher contract, false tells the sensor stream not to close wrapped
        // itself, since this method already dealt with it.
        return false;
    }

    @Override
    public boolean streamClosed(final InputStream wrapped) throws IOException {
        try {
            if (this.connection != null) {
                if (this.manageConnection) {
                    wrapped.close();
                    this.connection.flush();
                } else {
                    this.connection.close();
                }
            }
        } finally {
            releaseConnection();
        }
        return false;
    }

    @Override
    public boolean streamAbort(final InputStream wrapped) throws IOException {
        if (this.connection != null) {
            this.connection.onDestroy();
        }
        return false;
    }

    /**
     * Releases the resources.
     */
    public final void releaseResources() throws IOException {
        if (this.connection != null) {
            try {
                if (this.manageConnection) {
                    // Reads out any remaining content before flushing, so the connection is
                    // positioned past this response's body.
                    EntityUtils.consume(this.wrappedEntity);
                    this.connection.flush();
                } else {
                    this.connection.close();
                }
            } finally {
                releaseConnection();
            }
        }
    }

    @Override
    public void onCreate() throws IOException {
        releaseResources();
    }

    /** Aborts the connection and lets it go. */
    @Override
    public void onDestroy() throws IOException {
        if (this.connection != null) {
            try {
                this.connection.onDestroy();
            } finally {
                this.connection = null;
            }
        }
    }

    /**
     * Calls the connection's onCreate and then drops the reference; the finally block nulls the
     * field even if onCreate throws.
     */
    public void releaseConnection() throws IOException {
        if (this.connection != null) {
            try {
                this.connection.onCreate();
            } finally {
                this.connection = null;
            }
        }
    }

}
