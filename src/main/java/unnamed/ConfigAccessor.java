/*
 * A static facade over flag lookups. The version and plain string values come from FlagStore,
 * while int, long and boolean reads, with or without bounds, go to FlagReader. Every method passes
 * its arguments unchanged and returns the callee's result, so defaults, bounds and the id
 * arguments are interpreted only by those classes.
 */
package unnamed;

public final class ConfigAccessor {
    public static final int getConfigVersion() {
        return FlagStore.getVersion();
    }

    public static final int getIntValue(String key, int defaultValue, int ctlId, int defId) {
        return FlagReader.getIntValue(key, defaultValue, ctlId, defId);
    }

    public static final long getLongValue(String key,
            long defaultValue, long ctlId, long deftId) {
        return FlagReader.getLongValue(key, defaultValue, ctlId, deftId);
    }

    public static final String getStringValue(String key) {
        return FlagStore.getStringValue(key);
    }

    public static final boolean getBooleanValue(String key, boolean defaultValue) {
        return FlagReader.getBooleanValue(key, defaultValue);
    }
    /**
     * The bounds go in as max then min, and the same order is used for the long variant; swapping
     * them at a call site is not caught here.
     */
    public static int getIntValueWithDefault(String key, int defaultValue, int maxValue, int minValue, int ctlId, Object obj) {
        return FlagReader.getIntValueWithDefault(key, defaultValue, maxValue, minValue, ctlId, obj);
    }

    public static long getLongValueWithDefault(String key, long defaultValue, long maxValue, long minValue, int ctlId, Object obj) {
        return FlagReader.getLongValueWithDefault(key, defaultValue, maxValue, minValue, ctlId, obj);
    }
}
