package unnamed;

import java.util.Arrays;

/**
 * Bytes read from a proxy connection, consumed front to back by the HTTP parsers of ProxyChannel.
 */
public class InputBuffer {
    public final byte[] bytes;
    public int position;

    public InputBuffer(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean hasRemaining() {
        return position < bytes.length;
    }

    public int remaining() {
        return bytes.length - position;
    }

    public byte readByte() {
        return bytes[position++];
    }

    public byte[] read(int count) {
        byte[] result = Arrays.copyOfRange(bytes, position, position + count);
        position += count;
        return result;
    }

    public byte[] readAll() {
        return read(remaining());
    }

    /**
     * Drops what is left.
     */
    public void discard() {
        position = bytes.length;
    }

    /**
     * Steps back over the last byte read, so that the next read returns it again.
     */
    public void skip() {
        position--;
    }
}
