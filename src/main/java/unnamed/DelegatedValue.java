package unnamed;

/**
 * The value DelegatingProvider hands out: it holds the once-only provider it was built from.
 */
public final class DelegatedValue {
    public final ValueProvider2 provider;

    public DelegatedValue(ValueProvider2 provider) {
        this.provider = provider;
    }
}
