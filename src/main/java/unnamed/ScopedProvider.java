/*
 * Wraps a provider so that its value is computed on first request and the same instance is
 * returned on every later call. The static helpers avoid wrapping twice, and get() uses a volatile
 * field with a synchronized recheck so concurrent first callers share one result.
 */
package unnamed;

import java.util.Objects;

public final class ScopedProvider implements Provider, ValueProvider2 {
    public static final Object UNINITIALIZED = new Object();
    public volatile Object value = UNINITIALIZED;
    public volatile Provider delegate;

    public static ValueProvider2 wrapOnce(Provider delegate) {
        // A delegate that already implements ValueProvider2 is returned as is; a null delegate
        // throws NullPointerException through requireNonNull.
        return delegate instanceof ValueProvider2 ? (ValueProvider2)delegate : new ScopedProvider(Objects.requireNonNull(delegate));
    }

    public static Provider wrapProvider(Provider delegate) {
        // The getClass call throws NullPointerException on a null delegate before any wrapping
        // happens; an existing ScopedProvider is returned unchanged rather than wrapped again.
        delegate.getClass();
        return delegate instanceof ScopedProvider ? delegate : new ScopedProvider(delegate);
    }

    public ScopedProvider(Provider delegate) {
        this.delegate = delegate;
    }

    // Double-checked lazy initialization; the delegate is released once the value is cached.
    @Override
    public Object get() {
        Object result = this.value;
        if (result == UNINITIALIZED) {
            synchronized(this) {
                result = this.value;
                if (result == UNINITIALIZED) {
                    result = this.delegate.get();
                    // Re-reading the field catches a recursive get() from inside delegate.get() on
                    // the same thread, which the reentrant lock lets through; if that inner call
                    // already cached a different object, the cycle is reported instead of silently
                    // overwriting it.
                    Object currentValue = this.value;
                    if (currentValue != UNINITIALIZED && currentValue != result) {
                        String currentText = String.valueOf(currentValue);
                        String resultText = String.valueOf(result);
                        throw new IllegalStateException((new StringBuilder(118 + currentText.length() + resultText.length())).append("Scoped provider was invoked recursively returning different results: ").append(currentText).append(" & ").append(resultText).append(". This is likely due to a circular dependency.").toString());
                    }

                    this.value = result;
                    this.delegate = null;
                }
            }
        }

        return result;
    }
}
