/*
 * Declares encoding a Frame and decoding from a Buffer2, which may throw EOFException.
 */
package unnamed;

import java.io.EOFException;

public interface FrameCodec {
  void encode(Frame frame);

  void decode(Buffer2 buffer) throws EOFException;
}
