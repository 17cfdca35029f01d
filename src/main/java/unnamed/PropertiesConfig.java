package unnamed;

/**
 * Reads settings of the logging code from the system properties.
 */
public final class PropertiesConfig {
    public static final PropertiesConfig INSTANCE = new PropertiesConfig();

    public static PropertiesConfig getInstance() {
        return INSTANCE;
    }

    public int getIntegerProperty(String name, int defaultValue) {
        String value = System.getProperty(name);
        if (value != null) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public boolean getBooleanProperty(String name) {
        return Boolean.parseBoolean(System.getProperty(name));
    }
}
