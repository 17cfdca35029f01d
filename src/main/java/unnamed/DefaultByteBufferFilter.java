package unnamed;

import java.nio.ByteBuffer;

/**
 * Filter that hands the buffers on unchanged.
 */
public final class DefaultByteBufferFilter implements ByteBufferFilter {
    public static final DefaultByteBufferFilter INSTANCE = new DefaultByteBufferFilter();

    @Override
    public ByteBuffer[] filter(ByteBuffer[] toBeDecrypted) {
        return toBeDecrypted;
    }
}
