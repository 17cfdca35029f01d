/*
 * Turns a grayscale luminance image into a black-and-white BitMatrix using local thresholds, and
 * falls back to the superclass for small images. binarizeImage splits the image into 8x8 blocks,
 * and calculateBlackPoints gives each block a black point from its brightness.
 * calculateBlackMatrix then averages a 5x5 window of those points and thresholds each block
 * through fillBlock. The result is cached in matrix, so later calls return the same object.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;

public final class HybridBinarizer extends HistogramBinarizer {
  private static final int BLOCK_SIZE_POWER = 3;
  private static final int BLOCK_SIZE = 8;
  private static final int BLOCK_SIZE_MASK = 7;
  private static final int MINIMUM_DIMENSION = 40;
  private static final int MIN_DYNAMIC_RANGE = 24;

  public BitMatrix matrix;

  public HybridBinarizer(AsciiCanvas source) {
    super(source);
  }

  @Override
  public BitMatrix binarizeImage() throws NotFoundException {
    if (matrix != null) {
      return matrix;
    }
    AsciiCanvas source = getSource();
    int width = source.getWidth();
    int height = source.getHeight();
    // Both sides need at least 40 pixels, which gives at least 5 blocks per side for the 5x5
    // window in calculateBlackMatrix.
    if (width >= MINIMUM_DIMENSION && height >= MINIMUM_DIMENSION) {
      byte[] luminances = source.createBuffer();
      // Block counts round up: width 45 gives 45 >> 3 = 5, plus one for the 5 leftover columns, so
      // 6.
      int subWidth = width >> BLOCK_SIZE_POWER;
      if ((width & BLOCK_SIZE_MASK) != 0) {
        subWidth++;
      }
      int subHeight = height >> BLOCK_SIZE_POWER;
      if ((height & BLOCK_SIZE_MASK) != 0) {
        subHeight++;
      }
      int[][] blackPoints = calculateBlackPoints(luminances, subWidth, subHeight, width, height);

      BitMatrix newMatrix = new BitMatrix(width, height);
      calculateBlackMatrix(luminances, subWidth, subHeight, width, height, blackPoints, newMatrix);
      matrix = newMatrix;
    } else {
      matrix = super.binarizeImage();
    }
    return this.matrix;
  }

  public static void calculateBlackMatrix(byte[] luminances, int subWidth, int subHeight, int width, int height,
                                          int[][] blackPoints, BitMatrix matrix) {

    for (int y = 0; y < subHeight; y++) {
      int yOffset = y << BLOCK_SIZE_POWER;
      // The last block is pulled back to end at the image edge, so it overlaps its neighbor
      // instead of running past it; width 45 puts block 5 at 37, not 40.
      int maxYOffset = height - BLOCK_SIZE;
      if (yOffset > maxYOffset) {
        yOffset = maxYOffset;
      }
      for (int x = 0; x < subWidth; x++) {
        int xOffset = x << BLOCK_SIZE_POWER;
        int maxXOffset = width - BLOCK_SIZE;
        if (xOffset > maxXOffset) {
          xOffset = maxXOffset;
        }
        // Clamping the window center to [2, count - 3] keeps all 25 neighbors inside the grid for
        // edge blocks.
        int left = clamp(x, 2, subWidth - 3);
        int top = clamp(y, 2, subHeight - 3);
        int sum = 0;
        for (int z = -2; z <= 2; z++) {
          int[] blackRow = blackPoints[top + z];
          sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
        }
        // The plain mean of the 25 neighboring black points becomes this block's threshold.
        int average = sum / 25;
        fillBlock(luminances, xOffset, yOffset, average, width, matrix);
      }
    }
  }

  public static int clamp(int value, int min, int max) {
    if (value < min) {
      return min;
    }
    if (value > max) {
      return max;
    }
    return value;
  }

  public static void fillBlock(byte[] luminances, int xOffset, int yOffset, int threshold, int stride,
                               BitMatrix matrix) {
    for (int y = 0, offset = yOffset * stride + xOffset; y < BLOCK_SIZE; y++, offset += stride) {
      for (int x = 0; x < BLOCK_SIZE; x++) {
        // Comparison needs to be <= so that black == 0 pixels are black even if the threshold is 0.
        if ((luminances[offset + x] & 0xff) <= threshold) {
          matrix.set(xOffset + x, yOffset + y);
        }
      }
    }
  }

  public static int[][] calculateBlackPoints(byte[] luminances, int subWidth, int subHeight, int width,
                                             int height) {
    int[][] blackPoints = new int[subHeight][subWidth];
    for (int y = 0; y < subHeight; y++) {
      int yOffset = y << BLOCK_SIZE_POWER;
      int maxYOffset = height - BLOCK_SIZE;
      if (yOffset > maxYOffset) {
        yOffset = maxYOffset;
      }
      for (int x = 0; x < subWidth; x++) {
        int xOffset = x << BLOCK_SIZE_POWER;
        int maxXOffset = width - BLOCK_SIZE;
        if (xOffset > maxXOffset) {
          xOffset = maxXOffset;
        }
        int sum = 0;
        int min = 255;
        int max = 0;
        for (int yy = 0, offset = yOffset * width + xOffset; yy < BLOCK_SIZE; yy++, offset += width) {
          for (int xx = 0; xx < BLOCK_SIZE; xx++) {
            int pixel = luminances[offset + xx] & 0xff;
            sum += pixel;

            if (pixel < min) {
              min = pixel;
            }
            if (pixel > max) {
              max = pixel;
            }
          }

          // Once a row shows a range over 24, the rest of the block is only summed, not scanned
          // for min and max. The inner loop leaves yy at 8, which ends the outer loop too.
          if (max - min > MIN_DYNAMIC_RANGE) {
            for (yy++, offset += width; yy < BLOCK_SIZE; yy++, offset += width) {
              for (int xx = 0; xx < BLOCK_SIZE; xx++) {
                sum += luminances[offset + xx] & 0xff;
              }
            }
          }
        }

        // Shifting by 6 divides by the 64 pixels of a block.
        int average = sum >> (BLOCK_SIZE_POWER * 2);
        // A block with a range of 24 or less gets half its minimum as its black point; for
        // example, min 100 gives 50.
        if (max - min <= MIN_DYNAMIC_RANGE) {
          average = min >> 1;
          if (y > 0 && x > 0) {
            // The blocks above and to the left are already computed. Their weighted mean (left
            // counted twice, total divided by 4) replaces that value when the block's minimum is
            // below it; for example, 80, 90 and 70 give (80 + 180 + 70) >> 2 = 82.
            int averageNeighborBlackPoint =
                (blackPoints[y-1][x] + (2 * blackPoints[y][x-1]) + blackPoints[y-1][x-1]) >> 2;
            if (min < averageNeighborBlackPoint) {
              average = averageNeighborBlackPoint;
            }
          }
        }
        blackPoints[y][x] = average;
      }
    }
    return blackPoints;
  }
}
