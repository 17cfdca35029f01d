/*
 * Holds one JSON scalar (a Boolean, Number or String) and converts between these on demand. The
 * getters return the value directly when its type matches and otherwise parse its string form. So
 * a string "12" answers getAsInt, while "abc" throws NumberFormatException. equals compares
 * numbers by value rather than class: integral types compare as long and other numbers as double,
 * so Integer 1 equals Long 1. hashCode uses the same split between long values and double bit
 * patterns.
 */
package unnamed;

import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitive extends JsonNode {
    /**
     * Never null after construction, because every constructor rejects null.
     */
    public final Object value;

    public JsonPrimitive(Boolean bool) {
        Objects.requireNonNull(bool);
        this.value = bool;
    }

    public JsonPrimitive(Number number) {
        Objects.requireNonNull(number);
        this.value = number;
    }

    public JsonPrimitive(String str) {
        Objects.requireNonNull(str);
        this.value = str;
    }

    /**
     * True only for BigInteger, Long, Integer, Short and Byte. Floating types and
     * LazilyParsedNumber count as non-integral, so they compare and hash by double.
     */
    public static boolean isIntegral(JsonPrimitive primitive) {
        boolean z = false;
        if (!(primitive.value instanceof Number)) {
            return false;
        }
        Number number = (Number) primitive.value;
        if (number instanceof BigInteger) {
            z = true;
            return z;
        }
        if (number instanceof Long) {
            z = true;
            return z;
        }
        if (number instanceof Integer) {
            z = true;
            return z;
        }
        if (number instanceof Short) {
            z = true;
            return z;
        }
        if (number instanceof Byte) {
            z = true;
            return z;
        }
        return z;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || JsonPrimitive.class != obj.getClass()) {
            return false;
        }
        JsonPrimitive other = (JsonPrimitive) obj;
        if (this.value == null) {
            if (other.value != null) {
                z = false;
            }
            return z;
        } else if (isIntegral(this) && isIntegral(other)) {
            if (getAsNumber().longValue() != other.getAsNumber().longValue()) {
                z = false;
            }
            return z;
        } else if (!(this.value instanceof Number) || !(other.value instanceof Number)) {
            return this.value.equals(other.value);
        } else {
            double a = getAsNumber().doubleValue();
            double b = other.getAsNumber().doubleValue();
            // Treats NaN as equal to NaN, which plain == does not.
            if (a == b || (Double.isNaN(a) && Double.isNaN(b))) {
                z = true;
            } else {
                z = false;
            }
            return z;
        }
    }

    @Override
    public int hashCode() {
        long value2;
        if (this.value == null) {
            return 31;
        }
        if (isIntegral(this)) {
            // Integral values hash by their long value, folded to 32 bits by XORing the high and
            // low halves.
            value2 = getAsNumber().longValue();
        } else if (!(this.value instanceof Number)) {
            return this.value.hashCode();
        } else {
            value2 = Double.doubleToLongBits(getAsNumber().doubleValue());
        }
        return (int) (value2 ^ (value2 >>> 32));
    }

    public boolean isBoolean() {
        return this.value instanceof Boolean;
    }

    public boolean getAsBoolean() {
        if (isBoolean()) {
            return ((Boolean) this.value).booleanValue();
        }
        // Non-boolean values go through Boolean.parseBoolean, so only the string "true" in any
        // case gives true; any number gives false.
        return Boolean.parseBoolean(getAsString());
    }

    public boolean isNumber() {
        return this.value instanceof Number;
    }

    public Number getAsNumber() {
        if (this.value instanceof Number) {
            return (Number) this.value;
        }
        if (this.value instanceof String) {
            // String values are wrapped lazily, so a malformed string only fails when a numeric
            // method is called on the result.
            return new LazilyParsedNumber((String) this.value);
        }
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    public boolean isString() {
        return this.value instanceof String;
    }

    public String getAsString() {
        if (isNumber()) {
            return getAsNumber().toString();
        } else if (isBoolean()) {
            return ((Boolean) this.value).toString();
        } else {
            if (this.value instanceof String) {
                return (String) this.value;
            }
            throw new AssertionError("Unexpected value type: " + this.value.getClass());
        }
    }

    public double getAsDouble() {
        if (isNumber()) {
            return getAsNumber().doubleValue();
        }
        return Double.parseDouble(getAsString());
    }

    /**
     * Numbers are narrowed with intValue, so fractions are truncated and large longs wrap.
     */
    public int getAsInt() {
        if (isNumber()) {
            return getAsNumber().intValue();
        }
        // Non-numbers are parsed from their string form; a Boolean yields "true" or "false", which
        // fails to parse.
        return Integer.parseInt(getAsString());
    }

    public long getAsLong() {
        if (isNumber()) {
            return getAsNumber().longValue();
        }
        return Long.parseLong(getAsString());
    }
}
