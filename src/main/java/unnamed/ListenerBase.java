package unnamed;

/**
 * Common super-type of the connection-failure listeners of {@link ListenerRegistry}.
 */
public interface ListenerBase {
}
