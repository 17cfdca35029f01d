package unnamed;

import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.emoji2.text.TypefaceEmojiRasterizer;

/**
 * A span that draws one emoji from its rasterizer in place of the text it covers, scaled to the
 * line's font height.
 */
public abstract class EmojiReplacementSpan extends ReplacementSpan {

    public final TypefaceEmojiRasterizer emojiDrawable;
    public final Paint.FontMetricsInt tmpFontMetrics = new Paint.FontMetricsInt();
    public int width = -1;
    public int height = -1;
    public float ratio = 1.0f;

    public EmojiReplacementSpan(TypefaceEmojiRasterizer emojiDrawable) {
        this.emojiDrawable = emojiDrawable;
    }

    /**
     * Scales the emoji so its height is the font's ascent-to-descent height and reports the
     * scaled width; copies the font metrics into fm when given.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(tmpFontMetrics);
        int fontHeight = Math.abs(tmpFontMetrics.descent - tmpFontMetrics.ascent);
        ratio = fontHeight * 1.0f / emojiDrawable.getHeight();
        height = (int) (emojiDrawable.getHeight() * ratio);
        width = (int) (emojiDrawable.getWidth() * ratio);
        if (fm != null) {
            fm.ascent = tmpFontMetrics.ascent;
            fm.descent = tmpFontMetrics.descent;
            fm.top = tmpFontMetrics.top;
            fm.bottom = tmpFontMetrics.bottom;
        }
        return width;
    }

    public TypefaceEmojiRasterizer getEmojiDrawable() {
        return emojiDrawable;
    }

    /** The scaled width from the last getSize, or -1 before it. */
    public int getWidth() {
        return width;
    }
}
