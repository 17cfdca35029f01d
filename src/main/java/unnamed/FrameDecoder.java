package unnamed;

import java.nio.ByteBuffer;

/**
 * Cuts the bytes read from a SocketWriteConnection into the frames handed to its handler.
 */
public interface FrameDecoder {
    /**
     * Returned when bytes were consumed without giving a frame.
     */
    byte[] SKIP_MARKER = new byte[0];

    /**
     * @return the next frame, SKIP_MARKER, or null when more bytes are needed
     */
    byte[] decode(ByteBuffer buffer);
}
