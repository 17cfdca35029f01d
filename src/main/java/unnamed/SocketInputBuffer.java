/*
 * Reads HTTP data from a socket's input stream through the buffered base class. It records whether
 * the last buffer fill reached end of stream and can wait a bounded time for data to arrive.
 */
package unnamed;

import org.apache.http.impl.io.AbstractSessionInputBuffer;
import org.apache.http.io.EofSensor;
import org.apache.http.params.HttpParams;
import org.apache.http.util.Args;

import java.io.IOException;
import java.net.Socket;

@Deprecated
public class SocketInputBuffer extends AbstractSessionInputBuffer implements EofSensor {
    public boolean eof;
    public final Socket socket;

    public SocketInputBuffer(Socket socket, int buffersize, HttpParams params) throws IOException {
        Args.notNull(socket, "Socket");
        this.socket = socket;
        this.eof = false;
        // A negative size falls back to the socket's receive buffer size, and anything under 1024
        // is raised to 1024. For example, -1 with a receive buffer of 512 gives 1024.
        int bufsize = buffersize < 0 ? socket.getReceiveBufferSize() : buffersize;
        if (bufsize < 1024) {
            bufsize = 1024;
        }
        init(socket.getInputStream(), bufsize, params);
    }

    @Override
    public boolean isDataAvailable(int timeout) throws IOException {
        boolean result = hasBufferedData();
        if (!result) {
            int oldtimeout = this.socket.getSoTimeout();
            try {
                // The timeout applies only to this one fill. finally restores the previous value
                // even when the read throws, such as a SocketTimeoutException, which propagates to
                // the caller.
                this.socket.setSoTimeout(timeout);
                fillBuffer();
                return hasBufferedData();
            } finally {
                this.socket.setSoTimeout(oldtimeout);
            }
        }
        return result;
    }

    @Override
    public int fillBuffer() throws IOException {
        int i = super.fillBuffer();
        // eof is recomputed on every fill, so a later successful read clears it again.
        this.eof = i == -1;
        return i;
    }

    @Override
    public boolean isEof() {
        return this.eof;
    }
}
