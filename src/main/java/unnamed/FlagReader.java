package unnamed;

/**
 * Reads typed system properties for the coroutine code; values out of range are rejected.
 */
public final class FlagReader {

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        String value = FlagStore.getStringValue(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public static int getIntValue(String key, int defaultValue, int minValue, int maxValue) {
        return (int) getLongValue(key, defaultValue, minValue, maxValue);
    }

    /**
     * Returns the default when the property is not set; throws IllegalStateException when it is
     * not a number or lies outside minValue..maxValue.
     */
    public static long getLongValue(String key, long defaultValue, long minValue, long maxValue) {
        String value = FlagStore.getStringValue(key);
        if (value == null) {
            return defaultValue;
        }
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + key + "' has unrecognized value '" + value + '\'');
        }
        if (parsed < minValue || parsed > maxValue) {
            throw new IllegalStateException("System property '" + key + "' should be in range " + minValue + ".." + maxValue + ", but is '" + parsed + '\'');
        }
        return parsed;
    }

    /**
     * Bit 4 of the mask defaults minValue to 1, bit 8 defaults maxValue to the largest int.
     */
    public static int getIntValueWithDefault(String key, int defaultValue, int minValue, int maxValue, int mask, Object unused) {
        if ((mask & 4) != 0) {
            minValue = 1;
        }
        if ((mask & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        return getIntValue(key, defaultValue, minValue, maxValue);
    }

    /**
     * Bit 4 of the mask defaults minValue to 1, bit 8 defaults maxValue to the largest long.
     */
    public static long getLongValueWithDefault(String key, long defaultValue, long minValue, long maxValue, int mask, Object unused) {
        if ((mask & 4) != 0) {
            minValue = 1;
        }
        if ((mask & 8) != 0) {
            maxValue = Long.MAX_VALUE;
        }
        return getLongValue(key, defaultValue, minValue, maxValue);
    }
}
