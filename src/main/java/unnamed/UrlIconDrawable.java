package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Placeholder favicon: the first letter of the page's host on a circle whose colour comes from
 * the host.
 */
public class UrlIconDrawable extends Drawable {

    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final String letter;

    public UrlIconDrawable(Context context, String url) {
        String host = WebViewUtils.getHostWithoutWww(url);
        String name = host == null || host.isEmpty() ? (url == null ? "" : url) : host;
        letter = name.isEmpty() ? "" : name.substring(0, 1).toUpperCase();
        float[] hsv = {Math.abs(name.hashCode()) % 360, 0.5f, 0.8f};
        circlePaint.setColor(Color.HSVToColor(hsv));
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
        letterPaint.setTextSize(radius);
        canvas.drawText(letter, bounds.exactCenterX(),
                bounds.exactCenterY() - (letterPaint.descent() + letterPaint.ascent()) / 2, letterPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        letterPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        letterPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
