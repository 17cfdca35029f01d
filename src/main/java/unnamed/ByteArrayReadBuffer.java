package unnamed;

import java.io.EOFException;

/**
 * Reads from a slice of a byte array.
 */
public final class ByteArrayReadBuffer implements ReadBuffer {
    public final byte[] data;
    public final int end;
    public int position;

    public ByteArrayReadBuffer(byte[] data, int start, int length) {
        this.data = data;
        this.position = start;
        this.end = start + length;
    }

    @Override
    public byte readByte() throws EOFException {
        if (position >= end) {
            throw new EOFException();
        }
        return data[position++];
    }

    @Override
    public void read(byte[] buffer, int offset, int length) throws EOFException {
        if (length > end - position) {
            throw new EOFException();
        }
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    @Override
    public void skipBytes(int count) throws EOFException {
        if (count < 0 || count > end - position) {
            throw new EOFException();
        }
        position += count;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean isCloneable() {
        return true;
    }

    @Override
    public void close() {
    }
}
