package unnamed;

/**
 * The type DefaultProvider's shared instance is handed out as; it declares no members.
 */
public interface Supplier2 {
}
