package unnamed;

import android.content.Context;

public final class ContextProvider implements Provider {
    public final ContextHolder delegate;

    public ContextProvider(ContextHolder delegate) {
        this.delegate = delegate;
    }

    /**
     * Both accessors fetch the context again on every call and pass it through NullGuard.check
     * before returning it.
     */
    @Override
    public final Object get() {
        Context context = delegate.getContext();
        NullGuard.check(context);
        return context;
    }

    public final Context getContext() {
        Context context = delegate.getContext();
        NullGuard.check(context);
        return context;
    }
}
