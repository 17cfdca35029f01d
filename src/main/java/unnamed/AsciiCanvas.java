package unnamed;

/** Draws things in ASCII graphics. */
public abstract class AsciiCanvas {
    public final int width;
    public final int height;

    /**
     * Creates a new instance.
     *
     * @param width the width of the image.
     * @param height the height of the image.
     */
    public AsciiCanvas(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Fills a buffer with the pixel values for a row.  This method may be
     * called many times with the same buffer.
     *
     * @param row a row in the range [0, height).
     * @param buffer a buffer to hold the pixel values for the row.  Values
     *     are grayscale (0 = black, 255 = white).
     * @return the buffer holding the row's pixel values.
     */
    public abstract byte[] fillRow(int row, byte[] buffer);

    public abstract byte[] createBuffer();

    @Override
    public final String toString() {
        // fillRow may return a different array, which is reused for later rows; it must hold at
        // least width values.
        byte[] buffer = new byte[width];

        // One character per pixel plus a newline per row, e.g. 80x24 reserves 24 * 81 = 1944.
        StringBuilder stringBuilder = new StringBuilder(height * (width + 1));

        for (int r = 0; r < height; ++r) {
            buffer = fillRow(r, buffer);
            for (int c = 0; c < width; ++c) {
                // Masking turns the signed byte into 0–255, e.g. -56 becomes 200 and draws a
                // space.
                int value = buffer[c] & 0xff;
                // 0–63 '#', 64–127 '+', 128–191 '.', 192–255 ' '.
                stringBuilder.append(value < 64 ? '#' : value < 128 ? '+' : value < 192 ? '.' : ' ');
            }
            stringBuilder.append('\n');
        }

        return stringBuilder.toString();
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
