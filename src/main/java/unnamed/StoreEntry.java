package unnamed;

/**
 * Marks an entry that BaseStoreEntry joins with its error handling; it declares no members.
 */
public interface StoreEntry {
}
