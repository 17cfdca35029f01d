package unnamed;

/**
 * The level a message is logged at.
 */
public interface Level {
}
