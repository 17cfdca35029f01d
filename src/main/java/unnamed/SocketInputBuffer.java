package unnamed;

import java.io.IOException;
import java.net.Socket;

@Deprecated
public class SocketInputBuffer extends e0 implements jv {
    public boolean eof;
    public final Socket socket;

    public SocketInputBuffer(Socket socket, int buffersize, p50 params) throws IOException {
        o6.h(socket, "Socket");
        this.socket = socket;
        this.eof = false;
        // A negative size falls back to the socket's receive buffer size. Anything under 1024 is
        // raised to 1024, so a request of 512 gives 1024.
        int bufsize = buffersize < 0 ? socket.getReceiveBufferSize() : buffersize;
        if (bufsize < 1024) {
            bufsize = 1024;
        }
        j(socket.getInputStream(), bufsize, params);
    }

    @Override
    public boolean d(int timeout) throws IOException {
        boolean result = i();
        if (!result) {
            // The caller's timeout applies only to this single g() call. The finally block
            // restores the old value even if the read throws.
            int oldtimeout = this.socket.getSoTimeout();
            try {
                this.socket.setSoTimeout(timeout);
                g();
                return i();
            } finally {
                this.socket.setSoTimeout(oldtimeout);
            }
        }
        return result;
    }

    @Override // unnamed.e0
    public int g() throws IOException {
        int i = super.g();
        // eof is recomputed on every read and stays set only while the last read returned -1.
        this.eof = i == -1;
        return i;
    }

    @Override
    public boolean c() {
        return this.eof;
    }
}
