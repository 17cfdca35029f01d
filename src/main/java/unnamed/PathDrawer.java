/*
 * Base shape drawer whose drawCircle throws a NullPointerException; drawInRect resolves the corner
 * size against the rectangle and delegates to drawCircle.
 */
package unnamed;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapePath;

import android.graphics.RectF;

public class PathDrawer {
    public void drawCircle(ShapePath path, float degrees, float f2, float f3) {
        throw null;
    }

    public void drawInRect(ShapePath path, float f, float f2, RectF rect, CornerSize clock) {
        drawCircle(path, f, f2, clock.getCornerSize(rect));
    }
}
