package unnamed;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

public final class ContextProvider implements Provider, ValueProvider {
    public final ContextHolder delegate;

    public ContextProvider(ContextHolder delegate) {
        this.delegate = delegate;
    }

    /**
     * Both accessors fetch the context again on every call and pass it through Preconditions.checkNotNull
     * before returning it.
     */
    @Override
    public final Object get() {
        Context context = delegate.getContext();
        Preconditions.checkNotNull(context);
        return context;
    }

    public final Context getContext() {
        Context context = delegate.getContext();
        Preconditions.checkNotNull(context);
        return context;
    }
}
