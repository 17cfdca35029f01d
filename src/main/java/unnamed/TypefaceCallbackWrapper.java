package unnamed;

import android.graphics.Typeface;

public final class TypefaceCallbackWrapper extends lh1 {
    public boolean cancelled;
    public final TypefaceResultCallback callback;
    public final Typeface typeface;

    public TypefaceCallbackWrapper(TypefaceResultCallback typefaceCallback, Typeface typefaceValue) {
        this.typeface = typefaceValue;
        this.callback = typefaceCallback;
    }

    /**
     * After cancel(), no typeface reaches the callback.
     */
    public final void applyIfActive(Typeface typeface) {
        if (cancelled) {
            return;
        }
        callback.onTypefaceLoaded(typeface);
    }

    @Override
    public void a(int reason) {
        applyIfActive(typeface);
    }

    @Override
    public void b(Typeface typeface, boolean fromArchive) {
        applyIfActive(typeface);
    }

    public void cancel() {
        cancelled = true;
    }

    public interface TypefaceResultCallback {
        void onTypefaceLoaded(Typeface typeface);
    }
}
