package unnamed;

/**
 * The stored data of a document entry.
 */
public final class PendingBlock {
}
