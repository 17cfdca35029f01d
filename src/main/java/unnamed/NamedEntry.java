package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * One 128-byte record of a compound document's directory: the entry's name, type, colour, first
 * block and size.
 */
public abstract class NamedEntry {
    public static final int NAME_SIZE_OFFSET = 0x40;
    public static final int TYPE_OFFSET = 0x42;
    public static final int COLOR_OFFSET = 0x43;
    public static final int START_BLOCK_OFFSET = 0x74;
    public static final int SIZE_OFFSET = 0x78;

    public int index;
    public String name;
    public byte method;
    public byte level;
    public int version;
    public int length;

    public NamedEntry() {
    }

    /**
     * Reads the record at offset; the name is stored in UTF-16LE with its length in bytes, the
     * terminating null included.
     */
    public NamedEntry(int index, byte[] data, int offset) {
        this.index = index;
        int nameBytes = (data[offset + NAME_SIZE_OFFSET] & 0xFF) | (data[offset + NAME_SIZE_OFFSET + 1] & 0xFF) << 8;
        int nameLength = Math.max(0, Math.min(nameBytes, NAME_SIZE_OFFSET) / 2 - 1);
        this.name = new String(data, offset, nameLength * 2, StandardCharsets.UTF_16LE);
        this.method = data[offset + TYPE_OFFSET];
        this.level = data[offset + COLOR_OFFSET];
        this.version = readInt(data, offset + START_BLOCK_OFFSET);
        this.length = readInt(data, offset + SIZE_OFFSET);
    }

    public static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The first block of the entry's data.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The entry's type: 1 for a directory, 2 for a document.
     */
    public void setMethod(byte method) {
        this.method = method;
    }

    /**
     * The size of the entry's data in bytes.
     */
    public void setLength(int length) {
        this.length = length;
    }

    public int getCount() {
        return length;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    /**
     * Directories and the root (types 1 and 5) hold other entries.
     */
    public boolean isDirectory() {
        return method == 1 || method == 5;
    }

    /**
     * Entries are stored uncompressed.
     */
    public boolean isCompressed() {
        return false;
    }
}
