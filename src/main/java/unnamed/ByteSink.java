/*
 * Declares an abstract byte sink that can be closed and accepts single bytes, whole arrays or
 * ranges of an array.
 */
package unnamed;

import java.io.Closeable;

/**
 * Generic sink for bytes
 */
public abstract class ByteSink implements Closeable, ByteOutput {
  public abstract void writeByte(byte b);

  public abstract void writeByteArray(byte[] b);

  public abstract void writeByteArrayRange(byte[] b, int offset, int length);
}
