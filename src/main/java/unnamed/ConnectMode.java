package unnamed;

/**
 * Whether the gateway connection progress is shown to the user.
 */
public enum ConnectMode {
    SHOW,
    DONT_SHOW
}
