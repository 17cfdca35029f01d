package unnamed;

/**
 * A per-language table of user-facing messages, looked up by key.
 */
public interface MessageProvider {

    /** The message for key, or null when this table has none. */
    String getMessage(String key);
}
