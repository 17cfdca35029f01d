package unnamed;

/**
 * A key-value store of the agent's settings (UserProfileStore).
 */
public interface SettingsStore2 {

    long getLong(String key);

    int getInt(String key);

    void putLong(String key, long value);

    String getString(String key);

    String getRawString(String key);

    void putString(String key, String value);

    void clear();

    boolean contains(String key);

    void remove(String key);

    void putInt(String key, int value);
}
