/*
 * Passes font retrieval results to a TypefaceResultCallback unless cancel() has been called. On
 * success it forwards the retrieved typeface; on failure it forwards the fallback typeface given
 * at construction.
 */
package unnamed;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.graphics.Typeface;

public final class TypefaceCallbackWrapper extends TextAppearanceFontCallback {
    public boolean cancelled;
    public final TypefaceResultCallback callback;
    public final Typeface typeface;

    public TypefaceCallbackWrapper(TypefaceResultCallback typefaceCallback, Typeface typefaceValue) {
        this.typeface = typefaceValue;
        this.callback = typefaceCallback;
    }

    public final void applyIfActive(Typeface typeface) {
        // Once cancelled, every later result is dropped and the callback is never invoked again.
        if (cancelled) {
            return;
        }
        callback.onTypefaceLoaded(typeface);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // The failure reason is ignored, and the fallback typeface is delivered instead.
        applyIfActive(typeface);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fromArchive) {
        applyIfActive(typeface);
    }

    public void cancel() {
        cancelled = true;
    }

    public interface TypefaceResultCallback {
        void onTypefaceLoaded(Typeface typeface);
    }
}
