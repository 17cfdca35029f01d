/*
 * Collects bytes and drains them as one fixed-size block. The unused tail of the block is filled
 * with bytes whose value is the length of that tail.
 */
package unnamed;

import java.io.IOException;

public class PaddedBuffer {

    public TrimmableByteArrayStream buffer;
    public int blockSize;
    public int remaining;

    public PaddedBuffer(int blockSize) {
        this.blockSize = blockSize;
        buffer = new TrimmableByteArrayStream();
    }

    public void write(byte[] bytes, int offset, int n) throws IOException {
        buffer.write(bytes, offset, n);
    }

    /**
     * An empty buffer gives a whole block of bytes, each equal to blockSize. Otherwise the
     * buffered bytes are copied, the buffer is reset, and the rest is filled with blockSize -
     * size. For example, blockSize 16 with 11 bytes buffered ends in five bytes of value 5. The
     * buffered size must not exceed blockSize, and remaining keeps the pad length.
     */
    public byte[] drainPadded() {
        byte[] copied;

        if (buffer.size() == 0) {
            copied = new byte[remaining = blockSize];
            for (int i = 0; i < remaining; i++) {
                copied[i] = (byte) remaining;
            }
        } else {
            copied = new byte[blockSize];
            int size = buffer.size();
            int i = 0;

            for (; i < size; i++) {
                copied[i] = buffer.getBuffer()[i];
            }
            buffer.reset();

            remaining = blockSize - size;
            while (i < blockSize) {
                copied[i++] = (byte) remaining;
            }
        }

        return copied;
    }

    /**
     * Returns true only when at least n bytes plus one whole block are buffered.
     */
    public boolean canFit(int n) {
        return buffer.size() >= (n + blockSize);
    }

    public void discard(int n) {
        buffer.discardPrefix(n);
    }

    public int getRemaining() {
        return remaining;
    }


    public int getSize() {
        return buffer.size();
    }

    public byte[] toByteArray() {
        return buffer.getBuffer();
    }

    public int getBlockSize() {
        return blockSize;
    }
}
