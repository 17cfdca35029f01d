package unnamed;

/**
 * Ties the pack store, the app's version and the scheduler together for the asset-pack states.
 */
public final class Clock {
    public final ConfigSource2 configSource;
    public final PackageVersionCache versionCache;
    public final SyncScheduler scheduler;

    public Clock(ConfigSource2 configSource, PackageVersionCache versionCache, SyncScheduler scheduler) {
        this.configSource = configSource;
        this.versionCache = versionCache;
        this.scheduler = scheduler;
    }
}
