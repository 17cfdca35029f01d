package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

public class MiniStore extends BlockStore
{
    // Our document, used for mapping
    public final BlockDocument _document;

    // Our mini stream blocks
    public BlockChain _mini_chain;

    // mapping of mini-blocks to blocks
    public final BlockLocator _mini_block_locator;

    // the actual blocks in the short-block stream
    public final List<BATBlock> _mini_blocks;

    // the root of the filesystem
    public final RootEntry _root;

    /**
     * Create a MiniStore for an existing filesystem
     * 
     * @param document the BlockDocument which manages the filesystem's
     *        block ordering and allocation
     * @param root the Filesystem's root {@link RootEntry}
     * @param sbats the list of mini-SBlocks (small blocks)
     * @param path the mapping of mini-blocks to SBlocks (small blocks)
     */

    public MiniStore(final BlockDocument document, final RootEntry root,
           final List<BATBlock> sbats, final BlockLocator path)
    {
		// Checked before any field is set, since the mini chain starts at the root's start block.
		if (root == null) {
			throw new FileFormatException(
					"Invalid argument to POIFSMiniStore: root is null");
		}
		
        _document            = document;
        _mini_blocks        = sbats;
        _mini_block_locator = path;
        _root               = root;
        _mini_chain         = new BlockChain(document, root.getStartBlock());
    }

    @Override
    public ByteBuffer getBlockBuffer(final int offset) {
        int bigBlockSize = _document.getBigBlockSize();
        // Mini blocks are 64 bytes. With 512-byte big blocks, offset 10 gives 640 bytes: big block
        // 1 of the mini stream, 128 bytes in.
        int offsetInBytes = offset * 64;
        int dataBlockPosition = offsetInBytes / bigBlockSize; // SBATblock rsp. the big block that store the needed SBATblock
        int offsetWithinDataBlock = offsetInBytes % bigBlockSize;

        // The chain is walked from its start on every call, so cost grows with the block's
        // position.
        Iterator<Integer> blocks = _mini_chain.blockIterator();
        int nextBlockPosition = 0;
        while (nextBlockPosition < dataBlockPosition) {
            blocks.next();
            nextBlockPosition++;
        }
        int nextBlock = blocks.next();

        ByteBuffer dataBlock = _document.getBigBlockBuffer(nextBlock);
        ((Buffer) dataBlock).position(dataBlock.position() + offsetWithinDataBlock);
        // slice() shares content with the big block buffer, so writes reach it; the limit narrows
        // the view to one mini block.
        ByteBuffer miniBuffer = dataBlock.slice();
        ((Buffer) miniBuffer).limit(64);
        return miniBuffer;
    }

    @Override
    public int getNextBlock(final int offset) {
        // Reads the next mini block number from the allocation table entry for this offset.
        BATBlock.BlockAndIndex location = getBlockLocation(offset);
        return location.getBlock().getValueAt(location.getIndex());
    }

    @Override
    public int getBlockSize() {
        // Must agree with the 64 used in getBlockBuffer.
        return 64;
    }

    @Override
    public BlockStore.RootBlock getBlockRoot() {
        // The mini stream length comes from the root entry's size.
        return new BlockStore.RootBlock(_root.getSize());
    }

    /**
     * Returns the BATBlock that handles the specified offset, and
     * the relative index within it
     */
    public BATBlock.BlockAndIndex getBlockLocation(final int mini_block_number) {
        // Which big block is this in?
        return BATBlock.getBlockAndIndex(mini_block_number, _mini_block_locator, _mini_blocks);
    }
}
