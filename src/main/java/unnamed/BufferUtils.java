package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.util.List;

/**
 * Byte and buffer helpers of the gateway proxy.
 */
public final class BufferUtils {

    private BufferUtils() {
    }

    /**
     * Copies the remaining bytes of buffer into a new buffer ready for reading; buffer is drained.
     */
    public static ByteBuffer copy(ByteBuffer buffer) {
        ByteBuffer copy = ByteBuffer.allocate(buffer.remaining());
        copy.put(buffer);
        copy.flip();
        return copy;
    }

    /**
     * Cancels the key and closes its channel; errors are only logged.
     */
    public static void closeKey(SelectionKey key) {
        key.cancel();
        try {
            key.channel().close();
        } catch (Exception e) {
            Logger.debugWithCauseAndDetails("BufferUtils", e, "Exception closing channel");
        }
    }

    /**
     * The 16-byte AES/CTR counter block: the session's init vector with the nonce added to its
     * last eight bytes.
     */
    public static byte[] createIv(byte[] initVector, long nonce) {
        byte[] iv = new byte[16];
        if (initVector != null) {
            System.arraycopy(initVector, 0, iv, 0, Math.min(16, initVector.length));
        }
        long counter = ByteBuffer.wrap(iv, 8, 8).getLong() + nonce;
        ByteBuffer.wrap(iv, 8, 8).putLong(counter);
        return iv;
    }

    /**
     * Null parts count as empty.
     */
    public static byte[] concat(byte[] first, byte[] second) {
        return concatAll(new byte[][]{first, second});
    }

    public static byte[] concatAll(byte[][] parts) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) {
                output.write(part, 0, part.length);
            }
        }
        return output.toByteArray();
    }

    public static byte[] join(List<byte[]> parts) {
        return concatAll(parts.toArray(new byte[parts.size()][]));
    }
}
