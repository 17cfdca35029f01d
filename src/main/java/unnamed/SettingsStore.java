/*
 * Reads typed settings by key name and reports whether the store is enabled.
 */
package unnamed;

public interface SettingsStore {

  long getLong(String keyName);

  boolean isEnabled();

  public boolean matchesValue(String keyName, String value);

  boolean getBoolean(String keyName, boolean fallback);
}
