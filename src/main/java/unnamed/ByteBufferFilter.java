/*
 * Declares a filter that turns one array of byte buffers into another array.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ByteBufferFilter {
    ByteBuffer[] filter(ByteBuffer[] toBeDecrypted);
}
