package unnamed;

import java.io.Closeable;
import java.io.EOFException;

/**
 * Source of the bytes a protocol reader reads.
 */
public interface ReadBuffer extends Closeable {

    byte readByte() throws EOFException;

    void read(byte[] buffer, int offset, int length) throws EOFException;

    void skipBytes(int count) throws EOFException;

    boolean canSeek();

    boolean isCloneable();
}
