/*
 * Callback told when a drawable is shown and when it is hidden.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableListener {

    void onDrawableShown(Drawable drawable);

    void onDrawableHidden(Drawable drawable);
}
