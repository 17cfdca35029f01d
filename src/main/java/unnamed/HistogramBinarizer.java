/*
 * Turns a luminance source into a black-and-white BitMatrix using one global threshold.
 * binarizeImage samples four rows into a 32-bucket histogram, and computeTriangleThreshold picks a
 * valley between the two main peaks. Every pixel darker than that threshold is then set. The row
 * buffer and histogram are instance fields reused across calls, so prepareBuffers must run first
 * on each call.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;

public class HistogramBinarizer extends Binarizer {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public byte[] buffer;
    public final int[] histogram;

    public HistogramBinarizer( AsciiCanvas source) {
        super( source);
        this.buffer = EMPTY_BYTES;
        this.histogram = new int[32];
    }

    /**
     * Grows the row buffer only when it is narrower than the image and otherwise reuses it. It
     * always zeroes the histogram, since skipping that would add counts left from a previous
     * image.
     */
    public final void prepareBuffers( int width) {
        if (this.buffer.length < width) {
            this.buffer = new byte[width];
        }
        for (int x = 0; x < 32; x++) {
            this.histogram[x] = 0;
        }
    }

    public static int computeTriangleThreshold( int[] buckets) throws NotFoundException {
        int maxBucket = 0;
        int firstBucket = 0;
        int maxBucketCount = 0;
        int firstBucket2 = 0;
        for (int x = 0; x < buckets.length; x++) {
            if (buckets[x] > maxBucketCount) {
                maxBucket = x;
                maxBucketCount = buckets[x];
            }
            if (buckets[x] > firstBucket2) {
                firstBucket2 = buckets[x];
            }
        }
        int maxBucket2 = 0;
        for (int x2 = 0; x2 < buckets.length; x2++) {
            int distanceToBiggest = x2 - maxBucket;
            // Picks the second peak by weighting each count by its squared distance from the
            // tallest bucket, so a distant small bucket can beat a tall neighbour. firstBucket2
            // equals the tallest count and serves later as the valley reference height.
            int score = buckets[x2] * distanceToBiggest * distanceToBiggest;
            if (score > maxBucket2) {
                firstBucket = x2;
                maxBucket2 = score;
            }
        }
        // make sure firstBucket holds the lower index
        if (maxBucket <= firstBucket) {
            int temp = maxBucket;
            maxBucket = firstBucket;
            firstBucket = temp;
        }
        // With 32 buckets this rejects peaks two or fewer buckets apart.
        if (maxBucket - firstBucket <= (buckets.length >> 4)) {
            throw NotFoundException.getNotFoundInstance();
        }
        int firstBucket3 = maxBucket - 1;
        int maxBucket3 = firstBucket3;
        int maxScore = -1;
        for (int x3 = firstBucket3; x3 > firstBucket; x3--) {
            int fromBucket = x3 - firstBucket;
            // The valley score favours buckets far from the lower peak, short of the higher one
            // and low relative to the peak count. For example, peaks at 5 and 25 with a winner at
            // 12 give a threshold of 96.
            int score2 = fromBucket * fromBucket * (maxBucket - x3) * (firstBucket2 - buckets[x3]);
            if (score2 > maxScore) {
                maxBucket3 = x3;
                maxScore = score2;
            }
        }
        return maxBucket3 << 3;
    }

    @Override
    public BitMatrix binarizeImage() throws NotFoundException {
         AsciiCanvas source = getSource();
        int width = source.getWidth();
        int height = source.getHeight();
        BitMatrix result = new  BitMatrix(width, height);
        prepareBuffers(width);
        int[] localBuckets = this.histogram;
        // Samples rows at one to four fifths of the height, using only the middle three fifths of
        // each row. Each luminance is shifted right by 3, so 0–255 maps to buckets 0–31.
        for (int y = 1; y < 5; y++) {
            byte[] pixelRow = source.fillRow(height * y / 5, this.buffer);
            int right = (width * 4) / 5;
            int x = width / 5;
            while (x < right) {
                localBuckets[(pixelRow[x] & 255) >> 3] = localBuckets[(pixelRow[x] & 255) >> 3] + 1;
                x++;
            }
        }
        int blackPoint = computeTriangleThreshold(localBuckets);
        byte[] localLuminances = source.createBuffer();
        for (int y2 = 0; y2 < height; y2++) {
            int offset = y2 * width;
            for (int x2 = 0; x2 < width; x2++) {
                // createBuffer is read row-major as y*width+x, so it must hold width*height bytes.
                // A luminance equal to the threshold stays white.
                if ((localLuminances[offset + x2] & 255) < blackPoint) {
                    result.set(x2, y2);
                }
            }
        }
        return result;
    }
}
