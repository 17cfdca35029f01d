package unnamed;

import android.content.Context;

public final class ContextProviderWrapper implements Provider {
  public final Provider delegate;

  public ContextProviderWrapper(Provider delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    // The delegate must be a ContextProvider, or this cast throws ClassCastException.
    Context context = ((ContextProvider) delegate).getContext();
    return new LocalTestingConfig(context);
  }
}
