package unnamed;

import android.content.Context;

public final class ContextProviderWrapper implements Provider {
  public final Provider delegate;

  public ContextProviderWrapper(Provider delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object create() {
    // The delegate must be an ActivityProvider, or this cast throws ClassCastException.
    Context context = ((ActivityProvider) delegate).getContext();
    return new ContextObject(context);
  }
}
