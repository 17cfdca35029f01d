package unnamed;

/**
 * Context values that can be changed until they are frozen.
 */
public interface MutableContextMap extends ReadOnlyContextMap {

    void freeze();
}
