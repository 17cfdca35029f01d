package unnamed;

/**
 * The level of a recorded log event.
 */
public interface LogLevel {
}
