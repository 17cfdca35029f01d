/*
 * Reads from a socket channel into the read buffer that NioService provides, carrying unread bytes
 * across reads. After readFrom the caller consumes the buffer; keepRemaining then stores what is
 * left in pendingBuffer, which the next readFrom puts at the front.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class ChannelReader {
    
    public final NioService bufferPool;
    public ByteBuffer pendingBuffer;
    
    public ChannelReader(final NioService bufferPool) {
        this.bufferPool = bufferPool;
    }
    
    public int readFrom(final SocketChannel channel) throws IOException {
        ByteBuffer buffer = this.acquireBuffer();
        ((Buffer) buffer).clear();
        // Leftovers must be held apart from the buffer because it is cleared just above.
        if (this.pendingBuffer != null) {
            buffer.put(this.pendingBuffer);
            this.pendingBuffer = null;
        }
        if (buffer.hasRemaining()) {
            final int offset = channel.read( buffer );
            // End of stream is an error only when nothing is buffered; pending bytes are still
            // returned first.
            if ((offset < 0) && (buffer.position() == 0)) {
                throw new EOFException("End of Channel READ reached.");
            }
        }
        ((Buffer) buffer).flip();
        return buffer.remaining();
    }
    
    public ByteBuffer acquireBuffer() {
        return this.bufferPool.getReadBuffer();
    }
    
    /**
     * Keeps the unread bytes so that the next read starts with them.
     */
    public void keepRemaining() {
        final ByteBuffer buffer = this.acquireBuffer();
        if (buffer.remaining() > 0)
        {
            this.pendingBuffer = BufferUtils.copy(buffer);
        }
    }
}
