/*
 * Decodes quoted-printable bytes. Each '=' followed by two characters becomes one byte built from
 * their digit values, '=' followed by CR is a soft line break, and every bare CR or LF is dropped.
 * PRINTABLE_CHARS marks tab, space and 33 to 126 except '=' (61).
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.BitSet;

public class QuotedPrintableCodec
{
    public static final BitSet PRINTABLE_CHARS = new BitSet(256);
    
    public static final byte[] decode(final byte[] array) throws OperationException {
    	
        if (array == null) {
            return null;
        }
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        
        for (int i = 0; i < array.length; ++i) {
        	
            final byte b = array[i];
            if (b == 61) {
            	
                try {
                	
                    // An '=' at or near the end reads past the array, and the resulting index
                    // error is rethrown as an OperationException.
                    final byte b2 = array[++i];
                    if (b2 == 13) {
                        continue;
                    }
                    final int hexDigitValue = UrlDecoder.hexDigitValue(b2);
                    // Shifts the high digit into the upper four bits and adds the low digit, so
                    // digit values 4 and 1 give 65. For a soft break, the LF after the CR is
                    // removed by the plain-byte branch.
                    byteArrayOutputStream.write((char)((hexDigitValue << 4) + UrlDecoder.hexDigitValue(array[++i])));
                }
                catch (ArrayIndexOutOfBoundsException ex) {
                    throw new OperationException("Invalid quoted-printable encoding", ex);
                }
            }
            else {
            	
                if (b == 13) {
                    continue;
                }
                
                if (b == 10) {
                    continue;
                }
                byteArrayOutputStream.write(b);
            }
            
        }
        return byteArrayOutputStream.toByteArray();
    }
  
    static {
        for (int i = 33; i <= 60; i++) {
            PRINTABLE_CHARS.set(i);
        }
        for (int i = 62; i <= 126; i++) {
            PRINTABLE_CHARS.set(i);
        }
        PRINTABLE_CHARS.set(9);
        PRINTABLE_CHARS.set(32);
    }
}
