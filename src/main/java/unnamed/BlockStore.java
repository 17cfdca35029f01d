package unnamed;

import java.nio.ByteBuffer;

/**
 * A store of fixed-size blocks chained by an allocation table.
 */
public abstract class BlockStore {

    public abstract ByteBuffer getBlockBuffer(int offset);

    /**
     * Returns the number of the block that follows the given one in its chain.
     */
    public abstract int getNextBlock(int offset);

    public abstract int getBlockSize();

    public abstract RootBlock getBlockRoot();

    /**
     * Size in bytes of the data the store's chains hold.
     */
    public static class RootBlock {
        public final long rawSize;

        public RootBlock(long rawSize) {
            this.rawSize = rawSize;
        }
    }
}
