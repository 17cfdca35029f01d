/*
 * Converts one byte that holds a hex digit character into its value.
 */
package unnamed;

public class UrlDecoder {

    public static int hexDigitValue(final byte b) throws OperationException {
        // Accepts 0-9, a-f and A-F, so 'B' gives 11, while 'g' gives -1 and throws.
        final int result = Character.digit((char) b, 16);

        if (result == -1) {
            throw new OperationException("Invalid URL encoding: not a valid digit (radix 16): " + b);
        }

        return result;
    }
}
