/*
 * Adapts a ResponseWriter to OutputStream. close flushes the writer once and marks the stream
 * closed; after that every write throws IOException, while flush still reaches the writer. The
 * writer must be non-null at construction, where Args.notNull throws IllegalArgumentException.
 */
package unnamed;

import org.apache.http.util.Args;

import java.io.IOException;
import java.io.OutputStream;

public class SessionOutputStream extends OutputStream {
    public final ResponseWriter buffer;
    public boolean closed = false;

    public SessionOutputStream(final ResponseWriter buffer) {
        super();
        this.buffer = Args.notNull(buffer, "Session output buffer");
    }

    @Override
    public void close() throws IOException {
        if (!this.closed) {
            this.closed = true;
            this.buffer.flush();
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        this.buffer.write(b, off, len);
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Delegates so that the closed check also covers whole-array writes.
        write(b, 0, b.length);
    }

    @Override
    public void write(int b) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        this.buffer.writeInt(b);
    }

    @Override
    public void flush() throws IOException {
        this.buffer.flush();
    }
}
