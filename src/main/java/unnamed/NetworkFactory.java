package unnamed;

/**
 * Provides the install-state side of the update manager; it needs nothing of the context.
 */
public final class NetworkFactory implements Provider {
    public final Provider contextProvider;

    public NetworkFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new Installer();
    }
}
