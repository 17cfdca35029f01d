package unnamed;

/**
 * The type a SessionRecord is handed on as; it declares no members.
 */
public interface SessionData {
}
