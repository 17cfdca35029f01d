package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value preferences, kept encrypted (EncryptedPreferences) in the shared
 * preferences file "PreferenceStore".
 */
public class PreferenceStore {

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
}
