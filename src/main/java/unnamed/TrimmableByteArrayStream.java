/*
 * A ByteArrayOutputStream that exposes its internal buffer and can drop bytes from the front,
 * moving the remaining bytes down.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class TrimmableByteArrayStream extends ByteArrayOutputStream {

    public TrimmableByteArrayStream() {
    	super();
    }
    /**
     * Returns the live internal array, not a copy; only the first size() bytes hold written data.
     */
    public byte[] getBuffer() {
    synchronized(this) {
    	
        return buf; }
    }

    /**
     * Expects len between 0 and size(). Example: with count 10 and len 4, bytes 4 to 9 move to 0
     * to 5 and count becomes 6.
     */
    public void discardPrefix(int len) {
    		if (len == 0)
    			return;
    	synchronized(this) {
            // shift the remaining bytes to the front of the buffer
            int i = len;
            while ( i < count)  {
                buf[i-len] = buf[i];
                i++;
            }
            count-=len;
    	}
     }
}
