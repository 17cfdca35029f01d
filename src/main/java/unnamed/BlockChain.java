package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A chain of blocks in a block store, from its start block to the end-of-chain marker.
 */
public final class BlockChain {
    public static final int END_OF_CHAIN = -2;

    public final BlockStore store;
    public final int startBlock;

    public BlockChain(BlockStore store, int startBlock) {
        this.store = store;
        this.startBlock = startBlock;
    }

    public Iterator<Integer> blockIterator() {
        return new Iterator<Integer>() {
            int nextBlock = startBlock;

            @Override
            public boolean hasNext() {
                return nextBlock != END_OF_CHAIN;
            }

            @Override
            public Integer next() {
                if (nextBlock == END_OF_CHAIN) {
                    throw new NoSuchElementException("Can't read past the end of the stream");
                }
                int block = nextBlock;
                nextBlock = store.getNextBlock(block);
                return block;
            }
        };
    }
}
