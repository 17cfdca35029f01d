/*
 * Keeps a TextPaint styled from a Material TextAppearance and caches a measured text width. The
 * cache is marked stale when the appearance changes or a font arrives asynchronously. The target
 * view is held weakly, and on such changes it is asked to redraw and to refresh its state.
 */
package unnamed;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public class TextStyleMeasurer
{
  /**
   * Valid only while widthStale is false.
   */
  public float cachedWidth;
  public final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback()
  {
    @Override
    public void onFontRetrievalFailed(int reason)
    {
      // A failed font load is handled like an asynchronous one: the width becomes stale and the
      // target redraws.
      TextStyleMeasurer.this.widthStale = true;
      TextStyleMeasurer.StyleTarget target = TextStyleMeasurer.this.viewRef.get();
      if (target != null)
        target.invalidate();
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean synchronous)
    {
      // Synchronous results are skipped, since setTextAppearance marks the width stale after its
      // update calls anyway.
      if (synchronous)
        return;
      TextStyleMeasurer.this.widthStale = true;
      TextStyleMeasurer.StyleTarget target = TextStyleMeasurer.this.viewRef.get();
      if (target != null)
        target.invalidate();
    }
  };
  /**
   * Flag 1 is Paint.ANTI_ALIAS_FLAG.
   */
  public final TextPaint paint = new TextPaint(1);
  public TextAppearance textAppearance;
  /**
   * Starts as an empty reference, so get() returns null before any target is set.
   */
  public WeakReference<StyleTarget> viewRef = new WeakReference<>(null);
  public boolean widthStale = true;

  public TextStyleMeasurer(StyleTarget target)
  {
    setView(target);
  }

  public final float measureWidth(CharSequence text)
  {
    if (text == null)
      return 0.0F;
    return this.paint.measureText(text, 0, text.length());
  }

  public void applyTextAppearance(Context context)
  {
    // Needs a non-null textAppearance, and does not mark the width stale.
    this.textAppearance.updateDrawState(context, this.paint, this.fontCallback);
  }

  public TextAppearance getTextAppearance()
  {
    return this.textAppearance;
  }

  public TextPaint getPaint()
  {
    return this.paint;
  }

  public float measureText(String text)
  {
    // Returns the cached value even for different text. Measuring "abc" and then "abcdef" without
    // setWidthStale(true) gives the width of "abc".
    if (!this.widthStale)
      return this.cachedWidth;
    this.cachedWidth = measureWidth(text);
    this.widthStale = false;
    return this.cachedWidth;
  }

  public void setTextAppearance(TextAppearance appearance, Context context)
  {
    // Passing the same instance again does nothing.
    if (this.textAppearance != appearance)
    {
      this.textAppearance = appearance;
      if (appearance != null)
      {
        appearance.updateMeasureState(context, this.paint, this.fontCallback);
        StyleTarget target = this.viewRef.get();
        // Copies the target's drawable state into the paint before the draw update, so
        // state-dependent text colors resolve against it.
        if (target != null)
          this.paint.drawableState = target.getState();
        appearance.updateDrawState(context, this.paint, this.fontCallback);
        this.widthStale = true;
      }
      // Setting null still notifies the target but leaves the paint and the cached width
      // unchanged.
      StyleTarget target = this.viewRef.get();
      if (target != null)
      {
        target.invalidate();
        target.onStateChange(target.getState());
      }
    }
  }

  public void setView(StyleTarget target)
  {
    // Only a weak reference is kept, so the measurer never keeps the target alive.
    this.viewRef = new WeakReference<>(target);
  }

  public void setWidthStale(boolean stale)
  {
    this.widthStale = stale;
  }

  public static abstract interface StyleTarget
  {
    public abstract void invalidate();

    public abstract int[] getState();

    public abstract boolean onStateChange(int[] state);
  }
}
