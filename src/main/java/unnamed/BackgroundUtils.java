/*
 * Helpers around Material shape backgrounds: createForType and createDefault pick a PathDrawer,
 * and the other methods act only when a view's background is a MaterialShapeDrawable.
 * updateBackground unwraps that background and hands it to applyLayoutDirection, which copies the
 * parents' absolute elevation from ViewUtils into the drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.MaterialShapeDrawable;

public class BackgroundUtils {
    public static TransformHelper createTransformHelper() {
        return new TransformHelper();
    }

    /**
     * Type 0 gives a DefaultShape and 1 gives an ArcShape; any other value, such as 2 or -1, falls
     * back to createDefault, which also gives a DefaultShape.
     */
    public static PathDrawer createForType(int originWarp) {
        if (originWarp != 0) {
            return originWarp != 1 ? createDefault() : new ArcShape();
        }
        return new DefaultShape();
    }

    /**
     * Backgrounds that are not MaterialShapeDrawable are left untouched, and so is a null
     * background.
     */
    public static void setBackgroundRadius(View view, float x) {
        Drawable background = view.getBackground();
        // The value is applied as the drawable's elevation, not as a corner radius.
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setElevation(x);
        }
    }

    public static void updateBackground(View view) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            applyLayoutDirection(view, (MaterialShapeDrawable) background);
        }
    }

    /**
     * Only drawables with the elevation overlay on are refreshed, with the elevation of the
     * view's parents.
     */
    public static void applyLayoutDirection(View view, MaterialShapeDrawable materialShapeDrawable) {
        if (materialShapeDrawable.isElevationOverlayEnabled()) {
            materialShapeDrawable.setParentAbsoluteElevation(ViewUtils.getParentAbsoluteElevation(view));
        }
    }

    public static PathDrawer createDefault() {
        return new DefaultShape();
    }
}
