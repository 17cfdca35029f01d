/*
 * Helpers for searching sorted primitive arrays and for choosing sizes when an array grows.
 */
package unnamed;

public class ArrayUtils {

    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Searches only the first size entries, which must be sorted in ascending order. A match
     * returns its index; a miss returns ~insertionPoint, which is always negative. For {2,5,9} and
     * value 6, lo ends at 2, so the result is ~2 = -3. The unsigned shift keeps mid correct even
     * if lo+hi overflows.
     */
    public static int binarySearch(int[] ints, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = ints[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    public static int binarySearch(long[] longs, int size, long value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midVal = longs[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    public static boolean equalsValue(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Rounds need up to the first 2^i − 12 for i from 4 to 31: need 10 gives 20 and need 30 gives
     * 52. A need larger than every such size is returned unchanged.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            int size = (1 << i) - 12;
            if (need <= size) {
                return size;
            }
        }
        return need;
    }

    /**
     * Converts to bytes, rounds, then converts back: need 3 is 12 bytes, which rounds to 20 bytes,
     * giving 5 ints.
     */
    public static int idealIntArraySize(int need) {
        int bytes = idealByteArraySize(need * 4);
        return bytes / 4;
    }

    public static int idealLongArraySize(int need) {
        int bytes = idealByteArraySize(need * 8);
        return bytes / 8;
    }
}
