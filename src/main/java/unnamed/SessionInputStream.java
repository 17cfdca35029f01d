/*
 * Adapts a SessionInputBuffer to InputStream and hands every read to the buffer until close marks
 * the stream closed.
 */
package unnamed;

import org.apache.http.io.SessionInputBuffer;
import org.apache.http.util.Args;

import java.io.IOException;
import java.io.InputStream;

/**
 * Exposes a session input buffer as a standard InputStream.
 */
public class SessionInputStream extends InputStream {

    public final SessionInputBuffer buffer;

    public boolean closed = false;

    public SessionInputStream(final SessionInputBuffer buffer) {
        super();
        this.buffer = Args.notNull(buffer, "Session input buffer");
    }

    @Override
    public int available() {
        int result = 0;
        // Only a buffer that is also a SizedSequence reports a count, taken from its length(); any
        // other buffer reports 0, which InputStream allows.
        if (this.buffer instanceof SizedSequence) {
            result = ((SizedSequence) this.buffer).length();
        }
        return result;
    }

    @Override
    public void close() {
        // Only sets the flag: the buffer is left untouched, and later reads return -1 as if at end
        // of stream.
        this.closed = true;
    }

    @Override
    public int read() throws IOException {
        return this.closed ? -1 : this.buffer.read();
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        return this.closed ? -1 : this.buffer.read(b, off, len);
    }

}
