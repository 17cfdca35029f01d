package unnamed;

import java.util.Arrays;

/**
 * Builds a hash code from a sequence of fields: each field multiplies the running total by the
 * contributing prime and adds the field's own hash.
 */
public final class HashBuilder {
    private final int multiplier;
    private int total;

    public HashBuilder(int initialPrimeNumber, int contributingPrimeNumber) {
        this.total = initialPrimeNumber;
        this.multiplier = contributingPrimeNumber;
    }

    public HashBuilder append(Object value) {
        return addObject(value);
    }

    public HashBuilder appendObject(Object value) {
        return addObject(value);
    }

    public HashBuilder addObject(Object value) {
        total = total * multiplier + (value == null ? 0 : value.hashCode());
        return this;
    }

    public HashBuilder appendBoolean(boolean value) {
        return addBoolean(value);
    }

    public HashBuilder addBoolean(boolean value) {
        total = total * multiplier + (value ? 0 : 1);
        return this;
    }

    public HashBuilder addInt(int value) {
        total = total * multiplier + value;
        return this;
    }

    public HashBuilder appendByteArray(byte[] value) {
        total = total * multiplier + Arrays.hashCode(value);
        return this;
    }

    public int toHashCode() {
        return total;
    }

    public int build() {
        return total;
    }
}
