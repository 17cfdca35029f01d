package unnamed;

import java.util.List;

/**
 * One block of an allocation table: for each block it maps, the number of the next block.
 */
public final class BATBlock {
    public final int[] values;

    public BATBlock(int[] values) {
        this.values = values;
    }

    public int getValueAt(int index) {
        return values[index];
    }

    /**
     * Finds the table block that maps the given block number, and the index within it.
     */
    public static BlockAndIndex getBlockAndIndex(int offset, BlockLocator header, List<BATBlock> bats) {
        int entriesPerBlock = header.getBigBlockSize().getBATEntriesPerBlock();
        return new BlockAndIndex(offset % entriesPerBlock, bats.get(offset / entriesPerBlock));
    }

    /**
     * A table block and an index within it.
     */
    public static final class BlockAndIndex {
        public final int index;
        public final BATBlock block;

        public BlockAndIndex(int index, BATBlock block) {
            this.index = index;
            this.block = block;
        }

        public int getIndex() {
            return index;
        }

        public BATBlock getBlock() {
            return block;
        }
    }
}
