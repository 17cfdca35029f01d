package unnamed;

/**
 * Whether syncing the kept asset packs with the service is switched on.
 */
public final class PackRegistry {
    public volatile boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
