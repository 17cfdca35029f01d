package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Compares pairs of fields one after the other; the result is equal only while every pair is.
 */
public final class EqualsBuilder {
    private boolean equals = true;

    public EqualsBuilder appendBoolean(boolean left, boolean right) {
        equals &= left == right;
        return this;
    }

    public EqualsBuilder appendObject(Object left, Object right) {
        equals &= Objects.equals(left, right);
        return this;
    }

    public EqualsBuilder appendByteArray(byte[] left, byte[] right) {
        equals &= Arrays.equals(left, right);
        return this;
    }

    public boolean isEquals() {
        return equals;
    }
}
