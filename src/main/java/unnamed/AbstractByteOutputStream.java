package unnamed;

import java.io.OutputStream;
import java.util.Arrays;

/**
 * Output stream that collects the written bytes in a buffer that grows as needed.
 */
public abstract class AbstractByteOutputStream extends OutputStream {
    public byte[] buffer = new byte[0];
    public int count;

    /**
     * Makes room for at least size bytes, at least doubling the buffer when it grows.
     */
    public void allocateBuffer(int size) {
        if (buffer.length < size) {
            buffer = Arrays.copyOf(buffer, Math.max(size, buffer.length * 2));
        }
    }

    public void writeBytes(byte[] b, int off, int len) {
        allocateBuffer(count + len);
        System.arraycopy(b, off, buffer, count, len);
        count += len;
    }

    public void writeByte(int b) {
        allocateBuffer(count + 1);
        buffer[count++] = (byte) b;
    }

    public byte[] toByteArrayImpl() {
        return Arrays.copyOf(buffer, count);
    }

    public abstract byte[] toByteArray();
}
