/*
 * Converts between doubles or floats and their raw IEEE 754 bits stored little-endian in byte
 * arrays, with the lowest byte first.
 */
package unnamed;

public final class ByteConverter  {


    public static double bytesToDouble(byte[] bytes) {
        // Masking with 0xFFL stops negative bytes from sign-extending. bytes[0] is the least
        // significant byte, and the array needs at least eight elements or indexing throws.
        long longValue = bytes[0] & 0xFFL;
        longValue |= (bytes[1] & 0xFFL) << 8;
        longValue |= (bytes[2] & 0xFFL) << 16;
        longValue |= (bytes[3] & 0xFFL) << 24;
        longValue |= (bytes[4] & 0xFFL) << 32;
        longValue |= (bytes[5] & 0xFFL) << 40;
        longValue |= (bytes[6] & 0xFFL) << 48;
        longValue |= (bytes[7] & 0xFFL) << 56;
        return Double.longBitsToDouble(longValue);
    }

    public static void doubleToBytes(double valueDouble, byte[] dest) {
        // Raw bits keep NaN payloads unchanged. Each cast keeps only the low eight bits, so
        // dest[0] gets the lowest byte, mirroring bytesToDouble.
        long longValue = Double.doubleToRawLongBits(valueDouble);
        dest[0] = (byte) longValue;
        dest[1] = (byte) (longValue >> 8);
        dest[2] = (byte) (longValue >> 16);
        dest[3] = (byte) (longValue >> 24);
        dest[4] = (byte) (longValue >> 32);
        dest[5] = (byte) (longValue >> 40);
        dest[6] = (byte) (longValue >> 48);
        dest[7] = (byte) (longValue >> 56);
    }


    public static float bytesToFloat(byte[] bytes) {
        // Reads only the first four bytes, lowest first, masked the same way as in bytesToDouble.
        int intValue = (bytes[0] & 0xFF);
        intValue |= (bytes[1] & 0xFF) << 8;
        intValue |= (bytes[2] & 0xFF) << 16;
        intValue |= (bytes[3] & 0xFF) << 24;
        return Float.intBitsToFloat(intValue);
    }

}
