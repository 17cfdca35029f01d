package unnamed;

/**
 * Listener type a {@link ServiceConnectionImpl} is created with; the connection keeps no
 * reference to it and calls nothing on it.
 */
public interface ConnectionListener {
}
