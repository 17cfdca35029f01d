package unnamed;

/**
 * Whether a gateway connection is forced when callbacks are registered.
 */
public enum ConnectReason {
    FORCE,
    DONT_FORCE
}
