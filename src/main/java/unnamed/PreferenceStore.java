package unnamed;

/**
 * The app's key-value preferences: the settings store itself (UserProfileStore, table userprofile
 * of the control database), so a value written under one name is read under the other. Callers
 * that see it as a PreferenceStore use getValue/setValue/removeValue.
 */
public class PreferenceStore extends UserProfileStore {

    public PreferenceStore(ControlDatabaseHelper helper) {
        super(helper);
    }

    /**
     * The stored value, or null when there is none.
     */
    public String getValue(String key) {
        return contains(key) ? getString(key) : null;
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public void removeValue(String key) {
        remove(key);
    }
}
