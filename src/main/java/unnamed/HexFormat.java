/*
 * Formats longs as fixed-width uppercase hexadecimal, and exposes the UTF-8 charset and the
 * platform line separator. toHexString sizes its builder for the prefix plus 16 digits and
 * delegates to appendHex.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Shared constants and hex formatting helpers.
 */
public final class HexFormat {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static String toHexString(long num) {
        final StringBuilder sb = new StringBuilder(2 + Long.SIZE / 4);
        appendHex(sb, num, Long.SIZE / 4, "0x");
        return sb.toString();
    }

    public static void appendHex(StringBuilder sb, long num, int size, String prefix) {
        sb.append(prefix);
        final char[] array = new char[size];
        // Fills digits from the right with the low four bits, then shifts unsigned: 255 gives
        // 0x00000000000000FF, and -1 gives sixteen F digits.
        for (int i = size - 1; i >= 0; i--) {
            int n = Math.toIntExact(num & 0x0f);
            if (n < 10) {
                n = n + '0';
            } else {
                n = n - 10;
                n = n + 'A';
            }
            array[i] = (char) n;
            num >>>= 4;
        }
        sb.append(array);
    }
}
