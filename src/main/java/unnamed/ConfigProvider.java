package unnamed;

public interface ConfigProvider {
    /**
     * Implementations that do not override this all share the single Defaults instance.
     */
    default ConfigValues getDefaultConfig() {
        return ConfigValues.Defaults.INSTANCE;
    }
}
