package unnamed;

/**
 * Size of the big blocks of a compound document, and the power of two it is.
 */
public final class WindowSize {
    public final int bigBlockSize;
    public final short headerValue;

    public WindowSize(int bigBlockSize, short headerValue) {
        this.bigBlockSize = bigBlockSize;
        this.headerValue = headerValue;
    }

    public int getBigBlockSize() {
        return bigBlockSize;
    }

    /**
     * Each allocation-table entry is a 4-byte int.
     */
    public int getBATEntriesPerBlock() {
        return bigBlockSize / 4;
    }
}
