package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public class BackgroundUtils {
    public static TransformHelper createTransformHelper() {
        return new TransformHelper();
    }

    /**
     * 0 gives DefaultShape, 1 gives ArcShape, and any other value falls back to DefaultShape
     * through createDefault.
     */
    public static PathDrawer createForType(int originWarp) {
        if (originWarp != 0) {
            return originWarp != 1 ? createDefault() : new ArcShape();
        }
        return new DefaultShape();
    }

    /**
     * Backgrounds that are not ShapeBackgroundDrawable are left untouched, and so is a null
     * background.
     */
    public static void setBackgroundRadius(View view, float x) {
        Drawable background = view.getBackground();
        if (background instanceof ShapeBackgroundDrawable) {
            ((ShapeBackgroundDrawable) background).setRadius(x);
        }
    }

    public static void updateBackground(View view) {
        Drawable background = view.getBackground();
        if (background instanceof ShapeBackgroundDrawable) {
            applyLayoutDirection(view, (ShapeBackgroundDrawable) background);
        }
    }

    /**
     * Only layout-aware drawables are refreshed, using metrics computed from the view.
     */
    public static void applyLayoutDirection(View view, ShapeBackgroundDrawable materialShapeDrawable) {
        if (materialShapeDrawable.isLayoutAware()) {
            materialShapeDrawable.updateFromView(ViewMetrics.compute(view));
        }
    }

    public static PathDrawer createDefault() {
        return new DefaultShape();
    }
}
