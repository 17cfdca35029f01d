package unnamed;

/**
 * An object a ReleasableMap holds: disposed when the map is, and told when it is replaced.
 */
public interface Releasable {

    /** Releases the object for good. */
    void dispose();

    /** Called when another object takes this one's name in the map. */
    void onDisposed();
}
