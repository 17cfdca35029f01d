package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Context values sorted by key; once frozen, the map can no longer be changed.
 */
public final class ContextMapImpl implements MutableContextMap {
    public final TreeMap<String, String> values = new TreeMap<>();
    public boolean frozen;

    public ContextMapImpl(int initialCapacity) {
    }

    public ContextMapImpl(ReadOnlyContextMap original) {
        values.putAll(original.toMap());
    }

    @Override
    public void freeze() {
        frozen = true;
    }

    @Override
    public Map<String, String> toMap() {
        return new HashMap<>(values);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ContextMapImpl && values.equals(((ContextMapImpl) obj).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
