/*
 * Resources wrapper that returns whatever a(id) yields for a drawable id, and also stores that
 * drawable in DrawableCache under the owning context. The context is held only weakly.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextBoundResources extends ResourcesWrapper {

    public final WeakReference<Context> contextRef;

    public ContextBoundResources(final Context context, final Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override public Drawable getDrawable(final int id) {
        final Drawable drawable = a(id);
        final Context context = contextRef.get();
        // Caching is skipped when the drawable is null or the context has already been collected.
        // The drawable is still returned in both cases.
        if(drawable != null && context != null) {
            DrawableCache.getInstance().cacheDrawable(context, id, drawable);
        }
        return drawable;
    }
}
