package unnamed;

/**
 * Holds the callback type that GatewayListener extends.
 */
public final class ActivityCallbacks {

    /**
     * A callback type; callers use no members of it.
     */
    public interface ActivityCallback {
    }
}
