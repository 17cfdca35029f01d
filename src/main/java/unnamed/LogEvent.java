package unnamed;

/**
 * A message to be logged, as made by a {@link LoggerFactory}.
 */
public interface LogEvent {
}
