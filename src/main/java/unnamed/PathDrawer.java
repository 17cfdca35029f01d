package unnamed;

import android.graphics.RectF;

public class PathDrawer {
    /**
     * The base version always throws NullPointerException, so drawInRect works only through
     * subclasses that override this.
     */
    public void drawCircle(CanvasPath path, float degrees, float f2, float f3) {
        throw null;
    }

    public void drawInRect(CanvasPath path, float f, float f2, RectF rect, CornerMeasure clock) {
        drawCircle(path, f, f2, clock.measure(rect));
    }
}
