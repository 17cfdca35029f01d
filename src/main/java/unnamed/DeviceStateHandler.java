package unnamed;

/**
 * Told by {@link SecurityStateManager} when the device security state (lock, root) changes.
 */
public interface DeviceStateHandler {
    void onSecurityStateChanged(boolean locked, RootStatus rootStatus);
}
