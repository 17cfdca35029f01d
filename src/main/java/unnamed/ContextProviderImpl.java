package unnamed;

import android.content.Context;

public final class ContextProviderImpl implements Provider {
	public final Provider holderProvider;

	public ContextProviderImpl(Provider provider) {
		this.holderProvider = provider;
	}

	@Override
	public final Object get() {
		// The wrapped provider must be a ContextProvider. A new cache is built on every call.
		Context context = ((ContextProvider)this.holderProvider).getContext();
		return new PackageVersionCache(context);
  }
}
