package unnamed;

/**
 * One piece of a ZIP stream as {@link ChunkSplitter} cuts it: a header and the size of the data
 * that follows it.
 */
public abstract class Chunk {

    /** The entry's name; null for a piece that is no file entry. */
    public abstract String name();

    /** Bytes of data that follow the header. */
    public abstract long size();

    public abstract int compressionMethod();

    /** True when the entry's sizes follow its data (data descriptor) instead of its header. */
    public abstract boolean isPartial();

    /** True for the central directory that ends the stream: all bytes that follow belong to it. */
    public abstract boolean isEndOfArchive();

    public abstract byte[] headerBytes();

    public final String getName() {
        return name();
    }

    public final long getSize() {
        return size();
    }

    public final byte[] getHeader() {
        return headerBytes();
    }

    public final boolean isFinal() {
        return isEndOfArchive();
    }

    public final boolean isFile() {
        return name() != null;
    }

    public final boolean isDirectory() {
        return isFile() && name().endsWith("/");
    }
}
