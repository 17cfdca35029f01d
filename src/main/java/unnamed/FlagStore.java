package unnamed;

/**
 * Reads platform values and system properties for the coroutine code.
 */
public final class FlagStore {

    /**
     * Returns the number of processors available to the runtime.
     */
    public static int getVersion() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Returns the system property, or null when it is not set or cannot be read.
     */
    public static String getStringValue(String key) {
        try {
            return System.getProperty(key);
        } catch (SecurityException e) {
            return null;
        }
    }
}
