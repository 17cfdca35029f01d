package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

public final class EmojiBackgroundSpan extends EmojiReplacementSpan {
  public static Paint backgroundPaint;

  public EmojiBackgroundSpan(EmojiDrawable d) {
    super(d);
  }

  public static Paint getBackgroundPaint() {
    if (backgroundPaint == null) {
      Paint p = new TextPaint();
      p.setColor(androidx.emoji2.text.c_2.b().c());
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

    if (androidx.emoji2.text.c_2.b().i()) {
      canvas.drawRect(x, (float) top, x + getWidth(), (float) bottom, getBackgroundPaint());
    }
    getEmojiDrawable().draw(canvas, x, y, paint);
  }
}
