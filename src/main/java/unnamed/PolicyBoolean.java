package unnamed;

/**
 * A property-list boolean, integer or real.
 */
public class PolicyBoolean extends PropertyListObject {
    public static final int BOOLEAN = 0;
    public static final int INTEGER = 1;
    public static final int REAL = 2;

    public final int type;
    public final boolean booleanValue;
    public final long longValue;
    public final double doubleValue;

    public PolicyBoolean(boolean value) {
        this(BOOLEAN, value, value ? 1 : 0, value ? 1 : 0);
    }

    public PolicyBoolean(long value) {
        this(INTEGER, value != 0, value, value);
    }

    public PolicyBoolean(double value) {
        this(REAL, value != 0, (long) value, value);
    }

    public PolicyBoolean(int type, boolean booleanValue, long longValue, double doubleValue) {
        this.type = type;
        this.booleanValue = booleanValue;
        this.longValue = longValue;
        this.doubleValue = doubleValue;
    }

    /** Whether this is a boolean (true/false) value. */
    public boolean isPresent() {
        return type == BOOLEAN;
    }

    /** The value as a boolean; a number is true when not 0. */
    public boolean getBoolean() {
        return booleanValue;
    }

    public boolean isInteger() {
        return type == INTEGER;
    }

    public int getInteger() {
        return (int) longValue;
    }

    @Override
    public PolicyBoolean clone() {
        return new PolicyBoolean(type, booleanValue, longValue, doubleValue);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PolicyBoolean)) {
            return false;
        }
        PolicyBoolean other = (PolicyBoolean) o;
        return type == other.type && booleanValue == other.booleanValue && longValue == other.longValue
                && Double.compare(doubleValue, other.doubleValue) == 0;
    }

    @Override
    public int hashCode() {
        return type * 31 + (int) (longValue ^ (longValue >>> 32)) + (booleanValue ? 7 : 0);
    }

    @Override
    public String toString() {
        return type == BOOLEAN ? String.valueOf(booleanValue) : type == INTEGER ? String.valueOf(longValue) : String.valueOf(doubleValue);
    }
}
