/*
 * Wraps another Drawable and forwards drawing, sizing, state, level, tint, alpha and visibility to
 * it, so callers can treat the wrapper as the inner drawable. The wrapper registers itself as the
 * inner drawable's callback, which lets invalidation and animation scheduling from the inner
 * drawable reach whatever hosts the wrapper. Hotspot, tint and auto-mirroring calls go through
 * DrawableCompat so they behave across platform versions.
 */
package unnamed;

import androidx.core.graphics.drawable.DrawableCompat;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * Must be non-null before any forwarding method runs, since they dereference it without a
     * check.
     */
    public Drawable wrapped;

    public DrawableWrapper(Drawable wrapped) {
        setWrappedDrawable(wrapped);
    }

    /**
     * Detaches the old drawable's callback first so it stops invalidating this wrapper, then
     * attaches the new one; null is accepted on either side.
     */
    public void setWrappedDrawable(Drawable wrapped) {
        if (this.wrapped != null) {
            this.wrapped.setCallback((Callback) null);
        }

        this.wrapped = wrapped;
        
        if (this.wrapped != null) {
            this.wrapped.setCallback(this);
        }

    }

    public void draw(Canvas canvas) {
        this.wrapped.draw(canvas);
    }

    public int getChangingConfigurations() {
        return this.wrapped.getChangingConfigurations();
    }

    public Drawable getCurrent() {
        return this.wrapped.getCurrent();
    }

    public int getIntrinsicHeight() {
        return this.wrapped.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return this.wrapped.getIntrinsicWidth();
    }

    public int getMinimumHeight() {
        return this.wrapped.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return this.wrapped.getMinimumWidth();
    }

    public int getOpacity() {
        return this.wrapped.getOpacity();
    }

    public boolean getPadding(Rect rect) {
        return this.wrapped.getPadding(rect);
    }

    public int[] getState() {
        return this.wrapped.getState();
    }

    public Region getTransparentRegion() {
        return this.wrapped.getTransparentRegion();
    }

    /**
     * The inner drawable asked for a redraw; rerouting it through invalidateSelf reaches the
     * wrapper's own callback, such as the hosting view.
     */
    public void invalidateDrawable(Drawable drawable) {
        this.invalidateSelf();
    }

    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.wrapped);
    }

    public boolean isStateful() {
        return this.wrapped.isStateful();
    }

    public void jumpToCurrentState() {
        this.wrapped.jumpToCurrentState();
    }

    /**
     * Keeps the inner drawable's bounds equal to the wrapper's, since drawing is delegated to it.
     */
    public void onBoundsChange(Rect rect) {
        this.wrapped.setBounds(rect);
    }

    public boolean onLevelChange(int level) {
        return this.wrapped.setLevel(level);
    }

    /**
     * Scheduling requests from the inner drawable go out through the wrapper's own callback,
     * because the inner drawable's callback is this wrapper.
     */
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        this.scheduleSelf(runnable, when);
    }

    public void setAlpha(int alpha) {
        this.wrapped.setAlpha(alpha);
    }

    public void setAutoMirrored(boolean mirror) {
        DrawableCompat.setAutoMirrored(this.wrapped, mirror);
    }

    public void setChangingConfigurations(int configs) {
        this.wrapped.setChangingConfigurations(configs);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.wrapped.setColorFilter(colorFilter);
    }

    public void setDither(boolean dither) {
        this.wrapped.setDither(dither);
    }

    public void setFilterBitmap(boolean filter) {
        this.wrapped.setFilterBitmap(filter);
    }

    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(this.wrapped, x, y);
    }

    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(this.wrapped, left, top, right, bottom);
    }

    public boolean setState(int[] stateSet) {
        return this.wrapped.setState(stateSet);
    }

    public void setTint(int tint) {
        DrawableCompat.setTint(this.wrapped, tint);
    }

    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(this.wrapped, tint);
    }

    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(this.wrapped, tintMode);
    }

    /**
     * Non-short-circuit OR so both the wrapper's and the inner drawable's visibility update;
     * returns true if either changed.
     */
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) | this.wrapped.setVisible(visible, restart);
    }

    /**
     * Counterpart of scheduleDrawable for cancelled runnables.
     */
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        this.unscheduleSelf(runnable);
    }
}
