package unnamed;

/**
 * Identifies the window a view is attached to; equal tokens mean the same window.
 */
public interface WindowToken {
}
