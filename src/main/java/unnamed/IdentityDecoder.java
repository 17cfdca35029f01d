package unnamed;

import java.nio.ByteBuffer;

/**
 * Hands on every byte read as it arrives.
 */
public class IdentityDecoder implements FrameDecoder {
    public static final IdentityDecoder INSTANCE = new IdentityDecoder();

    @Override
    public byte[] decode(ByteBuffer buffer) {
        byte[] frame = new byte[buffer.remaining()];
        buffer.get(frame);
        return frame;
    }
}
