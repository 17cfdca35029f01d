package unnamed;

import java.nio.ByteBuffer;

/**
 * A compound document: a block store of big blocks.
 */
public abstract class BlockDocument extends BlockStore {

    public abstract int getBigBlockSize();

    public abstract ByteBuffer getBigBlockBuffer(int offset);
}
