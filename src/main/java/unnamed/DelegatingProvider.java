package unnamed;

/**
 * Provides a value that wraps the delegate provider.
 */
public final class DelegatingProvider implements Provider {

  public final Provider delegate;

  public DelegatingProvider(Provider delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    ValueProvider2 tmp = ScopedProvider.wrapOnce(delegate);
    return new DelegatedValue(tmp);
  }
}
