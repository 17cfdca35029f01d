/*
 * A JSON object node that keeps its members in a Gson LinkedTreeMap, which iterates in insertion
 * order. equals and hashCode both delegate to that map, so two JsonMaps are equal when they hold
 * the same key-value pairs.
 */
package unnamed;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonMap extends JsonNode {
    public final LinkedTreeMap<String, JsonNode> entries = new LinkedTreeMap<>(false);

    @Override
    public boolean equals(Object obj) {
        return (obj == this) || (obj instanceof JsonMap && ((JsonMap) obj).entries.equals(this.entries));
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    public void put(String name, JsonNode element) {
        // A null element is stored as UnitValue.instance, so entries never holds a null value.
        this.entries.put(name, element == null ? UnitValue.instance : element);
    }

    /**
     * The set is a live view of entries, so removing through it changes this map.
     */
    public Set<Map.Entry<String, JsonNode>> entrySet() {
        return this.entries.entrySet();
    }
}
