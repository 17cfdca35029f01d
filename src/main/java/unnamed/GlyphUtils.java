/*
 * Reports whether a Paint's typeface can render a string by passing the call through the nested
 * GlyphSupport to Paint.hasGlyph, and holds a per-thread slot typed for a pair of Rect objects.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

public final class GlyphUtils {
    public static final ThreadLocal<Pair3<Rect, Rect>> rectCache = new ThreadLocal<Pair3<Rect, Rect>>();

    public static boolean hasGlyph(Paint paint, String str) {
        return GlyphSupport.hasGlyph(paint, str);
    }

    public static class GlyphSupport {
        public static boolean hasGlyph(Paint paint, String str) {
            return paint.hasGlyph(str);
        }
    }
}
