/*
 * Keeps a context map per thread and exposes the current thread's map as headers. A static block
 * freezes the shared empty map and reads two settings. Each instance builds its ThreadLocal from
 * the inheritable setting when it is constructed, so changing that setting later affects only new
 * instances. Equality, hash code and string form all use the calling thread's map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public class ThreadContextMap implements ContextMapSource, HeaderProvider {

    public static final MutableContextMap EMPTY_MAP = new ContextMapImpl(1);
    public static volatile boolean inheritable;
    public static volatile int initialCapacity;
    public final ThreadLocal<MutableContextMap> threadMap;

    static {
        // Runs before any instance exists, so the first constructor already sees the loaded
        // settings.
        EMPTY_MAP.freeze();
        loadProperties();
    }

    /**
     * Reads the initial capacity and whether the map should be inheritable.
     */
    public static void loadProperties() {
        final PropertiesConfig config = PropertiesConfig.getInstance();
        // The capacity defaults to 16 when the property is missing.
        initialCapacity = config.getIntegerProperty("log4j2.ThreadContext.initial.capacity", 16);
        inheritable = config.getBooleanProperty("isThreadContextMapInheritable");
    }

    public ThreadContextMap() {
        this.threadMap = createThreadLocal();
    }

    @Override
    public Map<String, String> getHeaders() {
        final ReadOnlyContextMap values = this.threadMap.get();
        // Null when this thread has no map; otherwise an unmodifiable view of the map's toMap
        // result.
        return values == null ? null : Collections.unmodifiableMap(values.toMap());
    }

    public final ThreadLocal<MutableContextMap> createThreadLocal() {
        // With inheritance on, a new child thread gets a frozen copy of the parent's map, or null
        // if the parent had none; without it, child threads start with no map.
        if (inheritable) {
            return new InheritableThreadLocal<MutableContextMap>() {
                @Override
                public MutableContextMap childValue(final MutableContextMap parentValue) {
                    if (parentValue == null) {
                        return null;
                    }
                    MutableContextMap result = copyMap(parentValue);
                    result.freeze();
                    return result;
                }
            };
        }
        return new ThreadLocal<MutableContextMap>();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof HeaderProvider)) {
            return false;
        }
        final HeaderProvider other = (HeaderProvider) o;
        // Compares the headers each side returns on the calling thread, so the result can differ
        // between threads; any HeaderProvider with equal headers counts as equal.
        return Objects.equals(this.getHeaders(), other.getHeaders());
    }

    @Override
    public int hashCode() {
        final MutableContextMap map = this.threadMap.get();
        // A thread with no map hashes to 31.
        return 31 + ((map == null) ? 0 : map.hashCode());
    }

    @Override
    public String toString() {
        final MutableContextMap map = this.threadMap.get();
        // A thread with no map prints as {}.
        return map == null ? "{}" : map.toString();
    }

    /**
     * Creates a copy enabling modifications that when complete update the variable holding the ThreadLocal.
     *
     * @param original The ContextMap to copy.
     * @return A new copy of the ContextMap.
     */
    public MutableContextMap copyMap(final ReadOnlyContextMap original) {
        return new ContextMapImpl(original);
    }

}
