package unnamed;

import java.util.Arrays;

/**
 * Bytes (such as a certificate's) that a subclass gives on request; two holders are equal when
 * their bytes are.
 */
public abstract class ByteArrayHolder {
    public final int hash;

    public ByteArrayHolder(byte[] data) {
        this.hash = Arrays.hashCode(data);
    }

    public abstract byte[] getBytes();

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ByteArrayHolder && Arrays.equals(getBytes(), ((ByteArrayHolder) obj).getBytes());
    }
}
