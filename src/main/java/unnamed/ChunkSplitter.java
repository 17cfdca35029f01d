package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Cuts a ZIP stream into {@link Chunk}s: it gathers the bytes of one local file header at a time
 * and describes it. Anything that does not start with a local file header signature is the
 * central directory, the last chunk of the stream.
 */
public final class ChunkSplitter {
    public static final int LOCAL_FILE_HEADER_SIGNATURE = 0x04034b50;
    public static final int SIGNATURE_LENGTH = 4;
    public static final int FIXED_HEADER_LENGTH = 30;

    public final ByteArrayOutputStream header = new ByteArrayOutputStream();
    public int headerLength = SIGNATURE_LENGTH;
    public Chunk chunk;

    /**
     * Takes header bytes from the data until the current header is complete. Returns how many
     * bytes it took, after which getChunk() describes the header; or -1 when it took them all and
     * the header still needs more.
     */
    public int consume(byte[] data, int offset, int length) {
        int taken = 0;
        while (true) {
            int count = Math.min(length - taken, headerLength - header.size());
            header.write(data, offset + taken, count);
            taken += count;
            if (header.size() < headerLength) {
                return -1;
            }
            byte[] bytes = header.toByteArray();
            if (headerLength == SIGNATURE_LENGTH) {
                if (readInt(bytes, 0) != LOCAL_FILE_HEADER_SIGNATURE) {
                    return finish(new ZipEntryRecord(null, 0L, 0, false, true, bytes), taken);
                }
                headerLength = FIXED_HEADER_LENGTH;
                continue;
            }
            int nameLength = readShort(bytes, 26);
            if (headerLength == FIXED_HEADER_LENGTH && nameLength + readShort(bytes, 28) > 0) {
                headerLength = FIXED_HEADER_LENGTH + nameLength + readShort(bytes, 28);
                continue;
            }
            String name = new String(bytes, FIXED_HEADER_LENGTH, nameLength, StandardCharsets.UTF_8);
            boolean sizesFollowData = (readShort(bytes, 6) & 8) != 0;
            long compressedSize = readInt(bytes, 18) & 0xffffffffL;
            return finish(
                    new ZipEntryRecord(name, compressedSize, readShort(bytes, 8), sizesFollowData, false, bytes),
                    taken);
        }
    }

    public Chunk getChunk() {
        return chunk;
    }

    public int finish(Chunk completed, int taken) {
        chunk = completed;
        header.reset();
        headerLength = SIGNATURE_LENGTH;
        return taken;
    }

    public static int readShort(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8;
    }

    public static int readInt(byte[] bytes, int offset) {
        return readShort(bytes, offset) | readShort(bytes, offset + 2) << 16;
    }
}
