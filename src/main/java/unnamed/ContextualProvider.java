/*
 * Builds a new UpdateManager on each get call, from the Context held by a ContextProvider and the
 * UpdateService returned by the second provider.
 */
package unnamed;

import android.content.Context;

public final class ContextualProvider implements Provider {
  public final Provider contextProvider;
  public final Provider dataProvider;

  public ContextualProvider(Provider contextProvider, Provider dataProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public final Object get() {
    Context context = ((ContextProvider) contextProvider).getContext();
    Object data = dataProvider.get();
    return new UpdateManager(context, (UpdateService) data);
  }
}
