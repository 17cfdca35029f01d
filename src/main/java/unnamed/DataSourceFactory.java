package unnamed;

import android.content.Context;

/**
 * Provides the update service of the app's context.
 */
public final class DataSourceFactory implements Provider {
    public final Provider contextProvider;

    public DataSourceFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new UpdateService((Context) contextProvider.get());
    }
}
