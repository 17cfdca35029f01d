package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A property-list dictionary: values by string key, in the order read (a localized message is one
 * keyed by language).
 */
public class LocaleMessage extends PropertyListObject {
    public final Map<String, PropertyListObject> entries = new LinkedHashMap<String, PropertyListObject>();

    /** The value under key, or null. */
    public PropertyListObject get(String key) {
        return entries.get(key);
    }

    /** Whether a value is held under the language code. */
    public boolean hasLanguage(String language) {
        return entries.containsKey(language);
    }

    public void put(String key, PropertyListObject value) {
        entries.put(key, value);
    }

    @Override
    public LocaleMessage clone() {
        LocaleMessage copy = new LocaleMessage();
        for (Map.Entry<String, PropertyListObject> entry : entries.entrySet()) {
            copy.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().clone());
        }
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocaleMessage && entries.equals(((LocaleMessage) o).entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }
}
