/*
 * Immutable value that holds one ZIP entry's name, size, compression method, two flags and raw
 * header bytes, and returns them through the Chunk accessors. equals, hashCode and toString all
 * use all six fields, and the byte array is compared, hashed and printed by content. The
 * constructor keeps the caller's array reference and headerBytes() returns that same array, so
 * later changes to the array change this record's equality and hash.
 */
package unnamed;

import java.util.Arrays;

/**
 * Record type for storing metadata about a single ZIP entry.
 */
public final class ZipEntryRecord extends Chunk {

    @Override
    public final String name() {
        return name;
    }

    @Override
    public final long size() {
        return size;
    }

    @Override
    public final int compressionMethod() {
        return compressionMethod;
    }

    @Override
    public final boolean isPartial() {
        return isPartial;
    }

    @Override
    public final boolean isEndOfArchive() {
        return isEndOfArchive;
    }

    @Override
    public final byte[] headerBytes() {
        return headerBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Chunk) {
            Chunk that = (Chunk) obj;
            // Accepts any Chunk, not only this class, and compares through its accessors. For
            // another ZipEntryRecord the header field is read directly instead of calling
            // headerBytes().
            return (this.name == null ? that.name() == null : this.name.equals(that.name()))
                && this.size == that.size()
                && this.compressionMethod == that.compressionMethod()
                && this.isPartial == that.isPartial()
                && this.isEndOfArchive == that.isEndOfArchive()
                && Arrays.equals(
                    this.headerBytes,
                    that instanceof ZipEntryRecord
                            ? ((ZipEntryRecord) that).headerBytes
                            : that.headerBytes());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.name == null ? 0 : this.name.hashCode();
        h$ *= 1000003;
        // Folds the 64-bit size into an int the same way Long.hashCode does: size 0x100000001
        // gives 1 XOR 0x100000001, which casts to 0.
        h$ ^= (int) ((this.size >>> 32) ^ this.size);
        h$ *= 1000003;
        h$ ^= this.compressionMethod;
        h$ *= 1000003;
        // Although the two tests are written differently, both flag lines give 1231 for true and
        // 1237 for false, matching Boolean.hashCode.
        h$ ^= (true != this.isPartial) ? 1237 : 1231;
        h$ *= 1000003;
        h$ ^= (true == this.isEndOfArchive) ? 1231 : 1237;
        h$ *= 1000003;
        // Hashes the array by content, to match the Arrays.equals test in equals.
        h$ ^= Arrays.hashCode(this.headerBytes);
        return h$;
    }

    @Override
    public final String toString() {
        return "ZipEntry{"
                + "name="
                + name
                + ", "
                + "size="
                + size
                + ", "
                + "compressionMethod="
                + compressionMethod
                + ", "
                + "isPartial="
                + isPartial
                + ", "
                + "isEndOfArchive="
                + isEndOfArchive
                + ", "
                + "headerBytes="
                + Arrays.toString(headerBytes)
                + "}";
    }

    public ZipEntryRecord(
            String name,
            long size,
            int compressionMethod,
            boolean isPartial,
            boolean isEndOfArchive,
            byte[] headerBytes) {
        this.name = name;
        this.size = size;
        this.compressionMethod = compressionMethod;
        this.isPartial = isPartial;
        this.isEndOfArchive = isEndOfArchive;
        this.headerBytes = headerBytes;
    }

    public final int compressionMethod;
    public final byte[] headerBytes;
    public final boolean isEndOfArchive;
    public final boolean isPartial;
    public final String name;
    public final long size;
}
