package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value preferences, kept encrypted (EncryptedPreferences) in the shared
 * preferences file "PreferenceStore". Callers that see it as a SettingsStore2 use the
 * getString/putString names for getValue/setValue.
 */
public class PreferenceStore implements SettingsStore2 {

    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences("PreferenceStore", Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or null when there is none.
     */
    public String getValue(String key) {
        return EncryptedPreferences.getDecryptedString(preferences, key, null);
    }

    public void setValue(String key, String value) {
        EncryptedPreferences.commit(EncryptedPreferences.putString(preferences.edit(), key, value));
    }

    public void removeValue(String key) {
        EncryptedPreferences.commit(EncryptedPreferences.removeKey(preferences.edit(), key));
    }

    /**
     * The stored value as a number, or 0 when there is none.
     */
    public int getInt(String key) {
        String value = getValue(key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    @Override
    public String getString(String key) {
        return getValue(key);
    }

    @Override
    public String getRawString(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public void putString(String key, String value) {
        setValue(key, value);
    }

    @Override
    public void remove(String key) {
        removeValue(key);
    }

    @Override
    public boolean contains(String key) {
        return EncryptedPreferences.containsKey(preferences, key);
    }

    /**
     * The stored value as a number, or 0 when there is none.
     */
    @Override
    public long getLong(String key) {
        String value = getValue(key);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    @Override
    public void putLong(String key, long value) {
        setValue(key, Long.toString(value));
    }

    @Override
    public void putInt(String key, int value) {
        setValue(key, Integer.toString(value));
    }

    @Override
    public void clear() {
        preferences.edit().clear().commit();
    }
}
