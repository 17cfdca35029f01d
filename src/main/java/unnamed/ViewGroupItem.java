package unnamed;

/**
 * An entry of a compound document's directory tree.
 */
public interface ViewGroupItem {

    String getName();

    boolean isDirectoryEntry();
}
