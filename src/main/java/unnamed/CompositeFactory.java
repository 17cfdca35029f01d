/*
 * On each get call, takes one value from each of the three injected providers and builds a new
 * Clock from them.
 */
package unnamed;

public final class CompositeFactory implements Provider {
    public final Provider configProvider;
    public final Provider versionCacheProvider;
    public final Provider schedulerProvider;

    @Override
    public final Object get() {
        Object configSource = this.configProvider.get();
        Object versionCache = this.versionCacheProvider.get();
        // Each provider's value is cast to the type Clock's constructor takes, so a provider
        // returning another type fails here with ClassCastException.
        SyncScheduler syncScheduler = (SyncScheduler)this.schedulerProvider.get();
        // Nothing is cached, so every get call builds a separate Clock.
        return new Clock((ConfigSource2) configSource, (PackageVersionCache) versionCache, syncScheduler);
    }

    public CompositeFactory(Provider configProvider, Provider versionCacheProvider, Provider schedulerProvider) {
        this.configProvider = configProvider;
        this.versionCacheProvider = versionCacheProvider;
        this.schedulerProvider = schedulerProvider;
    }

}
