package unnamed;

import java.util.Map;
import java.util.Set;

public final class JsonMap extends tc0 {
    public final ve0<String, tc0> entries = new ve0<>(false);

    @Override
    public boolean equals(Object obj) {
        return (obj == this) || (obj instanceof JsonMap && ((JsonMap) obj).entries.equals(this.entries));
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    public void put(String name, tc0 element) {
        // A null element is stored as vc0.d, so entries never holds a null value.
        this.entries.put(name, element == null ? vc0.d : element);
    }

    public Set<Map.Entry<String, tc0>> entrySet() {
        return this.entries.entrySet();
    }
}
