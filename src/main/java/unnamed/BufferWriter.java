/*
 * Queues outgoing bytes as an array of ByteBuffers and drains them to a SocketChannel with
 * gathering writes, possibly over several calls. write passes the data through a ByteBufferFilter
 * and queues the result. flushTo writes from position onward and then drops buffers that have been
 * fully sent. The writer counts as empty when buffers is null, and discardEmptyBuffers returns it
 * to null once everything has gone, so callers alternate write and repeated flushTo calls until
 * isEmpty is true.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class BufferWriter {
    /**
     * Null means nothing is pending; entries before position have already been sent and are set to
     * null.
     */
    public ByteBuffer[] buffers = null;
    public int position;
    public ByteBufferFilter transformer;

    public BufferWriter() {
        this(DefaultByteBufferFilter.INSTANCE);
    }

    public BufferWriter(ByteBufferFilter byteBufferTransformer) {
        this.transformer = byteBufferTransformer;
    }

    /**
     * Skips drained buffers and sets their slots to null so the arrays can be released; when none
     * remain it resets to the empty state. Requires buffers to be non-null.
     */
    public final void discardEmptyBuffers() {
        while (this.position < this.buffers.length && !this.buffers[this.position].hasRemaining()) {
            this.buffers[this.position] = null;
            this.position++;
        }
        if (this.position >= this.buffers.length) {
            this.buffers = null;
            this.position = 0;
        }
    }

    public boolean isEmpty() {
        return this.buffers == null;
    }

    public void setTransformer(ByteBufferFilter newTransformer) {
        this.transformer = newTransformer;
    }

    public void write(byte[] data) {
        if (!isEmpty()) {
            throw new IllegalStateException("This method should only called when isEmpty() returns true");
        }
        // ByteBuffer.wrap does not copy, so unless the filter copies, changes to data before
        // flushing show up in what is sent.
        ByteBuffer[] newBuffers = this.transformer.filter(new ByteBuffer[]{ByteBuffer.wrap(data)});
        if (this.buffers != null) {
            ByteBuffer[] tmp = new ByteBuffer[(this.buffers.length + newBuffers.length)];
            int j = 0;
            int i = 0;
            while (i < this.buffers.length) {
                tmp[j] = this.buffers[i];
                i++;
                j++;
            }
            int i2 = 0;
            while (i2 < newBuffers.length) {
                tmp[j] = newBuffers[i2];
                i2++;
                j++;
            }
            this.buffers = tmp;
        } else {
            this.buffers = newBuffers;
        }
        // Clears any leading empty buffers right away, so a result with nothing to send leaves the
        // writer empty.
        this.position = 0;
        if (this.buffers != null) {
            discardEmptyBuffers();
        }
    }

    /**
     * Returns false when the channel accepted no bytes, as a full non-blocking socket can, and
     * leaves the queue untouched. A partial write still returns true, so callers must check
     * isEmpty to know whether everything was sent.
     */
    public boolean flushTo(SocketChannel output) throws IOException {
        boolean okay;
        if (isEmpty()) {
            return true;
        }
        if (output.write(this.buffers, this.position, this.buffers.length - this.position) != 0) {
            okay = true;
        } else {
            okay = false;
        }
        if (!okay) {
            return false;
        }
        discardEmptyBuffers();
        return true;
    }
}
