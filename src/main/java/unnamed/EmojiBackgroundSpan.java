/*
 * Emoji span that can paint an indicator rectangle behind the emoji before drawing the emoji
 * itself.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.TypefaceEmojiRasterizer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

public final class EmojiBackgroundSpan extends EmojiReplacementSpan {
  public static Paint backgroundPaint;

  public EmojiBackgroundSpan(TypefaceEmojiRasterizer d) {
    super(d);
  }

  public static Paint getBackgroundPaint() {
    // Created once and shared by all instances. The indicator color is read from EmojiCompat only
    // when the paint is first created.
    if (backgroundPaint == null) {
      Paint p = new TextPaint();
      p.setColor(EmojiCompat.get().getEmojiSpanIndicatorColor());
      p.setStyle(Paint.Style.FILL);
      backgroundPaint = p;
    }

    return backgroundPaint;
  }

  @Override
  public void draw(
      Canvas canvas,
      @SuppressLint("UnknownNullness") CharSequence text,
      int start,
      int end,
      float x,
      int top,
      int y,
      int bottom,
      Paint paint) {

    if (EmojiCompat.get().isEmojiSpanIndicatorEnabled()) {
      // The rectangle spans the span's width from x and the full line height from top to bottom.
      // The emoji is then drawn over it at baseline y.
      canvas.drawRect(x, (float) top, x + getWidth(), (float) bottom, getBackgroundPaint());
    }
    getEmojiDrawable().draw(canvas, x, y, paint);
  }
}
