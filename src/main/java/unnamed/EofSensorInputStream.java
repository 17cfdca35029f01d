package unnamed;

import org.apache.http.conn.EofSensorWatcher;
import org.apache.http.util.Args;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream and releases it at most once, on the first of EOF, close or an I/O error. After
 * that the wrapped field is null and reads report EOF.
 */
public class EofSensorInputStream extends InputStream implements ServiceLifecycle {

    /**
     * The wrapped low-level stream.
     * This variable is set to <code>null</code> once the wrapped
     * stream has been released.
     */
    public InputStream wrapped;


    /** Whether this stream is already closed. */
    public boolean selfClosed;
    /**
     * An optional watcher to be notified of interesting events.
     */
    public final EofSensorWatcher watcher;

    @Override
    public int available() throws IOException {
        int a;
        if (this.ensureOpen()) {
            try {
                a = this.wrapped.available();
            } catch (IOException ex) {
                // The stream is released before rethrowing. If the release itself throws, that
                // exception replaces ex.
                this.handleIOException();
                throw ex;
            }
        } else {
            a = 0;
        }
        return a;
    }

    @Override
    public void close() throws IOException {
        // Set first so that later reads throw even if closing the wrapped stream fails.
        this.selfClosed = true;
        this.closeWrapped();
    }

    /**
     * Indicates an I/O error from the wrapped stream.
     * Closes the wrapped stream unless the watcher says otherwise,
     * since the exception is passed on.
     *
     * @throws IOException the exception to be passed on,
     *                     or another one
     */
    public void handleIOException() throws IOException {
        if (this.wrapped != null) {
            try {
                // With no watcher the wrapped stream is closed. A watcher returning false keeps it
                // open, but it is still detached below.
                if (this.watcher != null ? this.watcher.streamAbort(this.wrapped) : true)
                    this.wrapped.close();
            } finally {
                // Cleared in finally so that a failing watcher or close is never retried by a
                // later call.
                this.wrapped = null;
            }
        }
    }

    /**
     * Called from {@link #close close}.
     * This method will close the wrapped stream if all conditions are met.
     *
     * @throws IOException in case of an I/O error on the wrapped stream
     */
    public void closeWrapped() throws IOException {
        if (this.wrapped != null) {
            try {
                if (this.watcher != null ? this.watcher.streamClosed(this.wrapped) : true)
                    this.wrapped.close();
            } finally {
                this.wrapped = null;
            }
        }
    }

    /**
     * Detects EOF of the wrapped stream.
     * This method is called from {@link #read read} and
     * {@link #read(byte[],int,int) read(byte[],int,int)}.
     * It releases the wrapped stream if it is at its EOF.
     *
     * @param eof the result of the read operation on the wrapped stream, for
     *            checking; only a negative value will trigger actions
     * @throws IOException in case of an I/O error on the wrapped stream
     */
    public void checkEOF(int eof) throws IOException {
        boolean check = this.wrapped != null;
        // Only a negative result means EOF. A zero-length read returning 0 keeps the stream.
        check = check && (eof < 0);
        if (check) {
            try {
                if (this.watcher != null ? this.watcher.eofDetected(this.wrapped) : true)
                    this.wrapped.close();
            } finally {
                this.wrapped = null;
            }
        }
    }

    /**
     * Checks whether this stream is open.
     *
     * @return <code>true</code> if a wrapped stream is available,
     * <code>false</code> otherwise
     * @throws IOException if this stream has been closed
     */
    public boolean ensureOpen() throws IOException {
        if (this.selfClosed) {
            throw new IOException("Attempted read on closed stream.");
        }
        // This is false after release, so reads then return -1 and available returns 0 instead of
        // throwing.
        return (this.wrapped != null);
    }

    @Override
    public int read() throws IOException {
        int l;
        if (this.ensureOpen()) {
            try {
                l = this.wrapped.read();
                // This runs inside the try, so a failure while releasing at EOF reaches
                // handleIOException. That finds wrapped already null and only rethrows.
                this.checkEOF(l);
            } catch (IOException ex) {
                this.handleIOException();
                throw ex;
            }
        } else {
            l = -1;
        }
        return l;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int l;
        if (this.ensureOpen()) {
            try {
                l = this.wrapped.read(b, off, len);
                this.checkEOF(l);
            } catch (IOException ex) {
                this.handleIOException();
                throw ex;
            }
        } else {
            l = -1;
        }
        return l;
    }

    @Override
    public int read(byte[] b) throws IOException {
        // Delegates so that EOF detection applies. A null array throws NullPointerException here.
        return this.read(b, 0, b.length);
    }

    public EofSensorInputStream(InputStream wrapped,
                                EofSensorWatcher watcher) {
        Args.notNull(wrapped, "Wrapped stream");
        this.wrapped = wrapped;
        this.selfClosed = false;
        this.watcher = watcher;
    }

    /** Releases the stream: same as close. */
    @Override
    public void onCreate() throws IOException {
        close();
    }

    /** Aborts the stream: marks it closed and lets the watcher abort the wrapped stream. */
    @Override
    public void onDestroy() throws IOException {
        this.selfClosed = true;
        handleIOException();
    }


}
