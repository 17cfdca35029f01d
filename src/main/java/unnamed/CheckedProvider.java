/*
 * Wraps another provider, casts what it returns to AppUpdateManagerImpl and passes it through
 * InstanceChecks.check before returning it.
 */
package unnamed;

public final class CheckedProvider implements Provider {
  public final Provider delegate;

  public CheckedProvider(Provider delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    AppUpdateManagerImpl instance = (AppUpdateManagerImpl) delegate.get();
    InstanceChecks.check(instance);
    return instance;
  }
}
