/*
 * Abstract sized, closable region that maps ByteBuffer views by index and offset.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class MappedBuffer {
    public abstract void close();
    public abstract long size();
    public abstract ByteBuffer map(int index, long start);
}
