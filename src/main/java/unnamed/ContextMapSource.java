package unnamed;

/**
 * A source of the context values kept for the current thread.
 */
public interface ContextMapSource {
}
