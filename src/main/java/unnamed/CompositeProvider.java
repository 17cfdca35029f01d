/*
 * Assembles a new CompositeItem on each get call from four providers. The source and state
 * providers are asked for values, which are cast to ConfigSource2 and FileStore; a value of
 * another type throws ClassCastException. The two listener providers are not resolved here but
 * handed over wrapped by ScopedProvider.wrapOnce.
 */
package unnamed;

public final class CompositeProvider implements Provider {
  public final Provider sourceProvider;

  public final Provider listenerProvider;

  public final Provider stateProvider;

  public final Provider lazyListenerProvider;

  @Override
  public final Object get() {
    Object source = this.sourceProvider.get();
    ValueProvider2 listener = ScopedProvider.wrapOnce(this.listenerProvider);
    Object state = this.stateProvider.get();
    ValueProvider2 lazyListener = ScopedProvider.wrapOnce(this.lazyListenerProvider);
    return new CompositeItem((ConfigSource2) source, listener, (FileStore) state, lazyListener);
  }

  public CompositeProvider(Provider source, Provider listener, Provider state, Provider lazyListener) {
    this.sourceProvider = source;
    this.listenerProvider = listener;
    this.stateProvider = state;
    this.lazyListenerProvider = lazyListener;
  }
}
