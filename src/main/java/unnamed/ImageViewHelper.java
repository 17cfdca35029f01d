/*
 * Adds compat image handling to a wrapped ImageView: loading the source drawable, tinting it and
 * keeping its level. loadFromAttributes reads the styled attributes once; it loads srcCompat when
 * the view has no drawable and passes tint and tint mode to ImageViewCompat. The tint setters
 * store state in tintInfo and call applyImageTint. applyImageTint uses the tint that
 * ImageViewCompat reports when srcTint is set and that tint exists. Otherwise it uses tintInfo,
 * then srcTint. captureLevel and applyLevel carry a drawable level over a drawable change.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewHelper {
    public final ImageView imageView;

    /**
     * Set by the tint setters; applyImageTint uses it ahead of srcTint.
     */
    public TintInfo tintInfo;
    public TintInfo srcTint;
    /**
     * Last level read by captureLevel; 0 until then.
     */
    public int level = 0;

    public ImageViewHelper(ImageView view) {
        this.imageView = view;
    }

    public void loadFromAttributes(AttributeSet attributes, int defStyleAttribute) {
        Context context = this.imageView.getContext();
        AttributeStore styleExtractor = AttributeStore.obtainWithDefaults(context,
                attributes, AppCompatStyleables.AppCompatImageView, defStyleAttribute, 0);

        // The same TypedArray is passed on here, so this must run before the recycle in finally.
        ViewCompat.saveAttributeDataForStyleable(this.imageView,
                this.imageView.getContext(),
                AppCompatStyleables.AppCompatImageView,
                attributes,
                styleExtractor.getTypedArray(), defStyleAttribute, 0);

        try {
            Drawable drawable = this.imageView.getDrawable();
            if (drawable == null) {
                // srcCompat is read only when the view has no drawable yet, and -1 marks the
                // attribute as absent.
                int someResource = styleExtractor.getResourceId(AppCompatStyleables.AppCompatImageView_srcCompat, -1);
                if (someResource != -1) {
                    drawable = DrawableLoader.getDrawable(this.imageView.getContext(), someResource);
                    if (drawable != null) {
                        this.imageView.setImageDrawable(drawable);
                    }
                }
            }

            if (drawable != null) {
                // Runs for both an existing drawable and one just loaded from srcCompat.
                DrawableUtils.fixDrawable(drawable);
            }

            if (styleExtractor.hasValue(AppCompatStyleables.AppCompatImageView_tint)) {
                ImageViewCompat.setImageTintList(this.imageView, styleExtractor.getColorStateList(
                        AppCompatStyleables.AppCompatImageView_tint));
            }

            if (styleExtractor.hasValue(AppCompatStyleables.AppCompatImageView_tintMode)) {
                // The mode is read with -1 as the default, and null is handed to parseTintMode as
                // its fallback.
                ImageViewCompat.setImageTintMode(this.imageView, DrawableUtils.parseTintMode(
                        styleExtractor.getInt(AppCompatStyleables.AppCompatImageView_tintMode, -1), null));
            }

        } finally {
            // Recycled in finally so the attributes are released even if loading a drawable
            // throws; styleExtractor must not be used after this.
            styleExtractor.recycle();
        }
    }

    public void setImageResourceCompat(int resId) {
        // A resId of 0 clears the image instead of loading a resource.
        if (resId != 0) {
            Drawable d = DrawableLoader.getDrawable(this.imageView.getContext(), resId);
            if (d != null) {
                DrawableUtils.fixDrawable(d);
            }
            this.imageView.setImageDrawable(d);
        } else {
            this.imageView.setImageDrawable(null);
        }

        // Re-applies tint so the drawable just set picks up the current tint state.
        applyImageTint();
    }

    public void setImageTintList(ColorStateList tintList) {
        if (this.tintInfo == null) {
            this.tintInfo = new TintInfo();
        }
        this.tintInfo.tintList = tintList;
        // hasTintMode is the flag applyCompatTint also sets when a tint list is present, so
        // TintApplier reads it together with tintList.
        this.tintInfo.hasTintMode = true;

        applyImageTint();
    }

    public ColorStateList getImageTintList() {
        // Null until a tint list has been set.
        return this.tintInfo != null ? this.tintInfo.tintList : null;
    }

    public void setImageTintMode(PorterDuff.Mode tintMode) {
        if (this.tintInfo == null) {
            this.tintInfo = new TintInfo();
        }
        this.tintInfo.tintMode = tintMode;
        // hasTint is paired with tintMode here, the same pairing used in applyCompatTint.
        this.tintInfo.hasTint = true;

        applyImageTint();
    }

    public PorterDuff.Mode getImageTintMode() {
        return this.tintInfo != null ? this.tintInfo.tintMode : null;
    }

    public void applyImageTint() {
        final Drawable drawable = this.imageView.getDrawable();
        if (drawable != null) {
            DrawableUtils.fixDrawable(drawable);
        }

        if (drawable != null) {
            // Returns early only when a compat tint was actually applied; otherwise it falls
            // through to tintInfo or srcTint.
            if (hasSrcTint() && applyCompatTint(drawable)) {
                return;
            }

            if (this.tintInfo != null) {
                // tintInfo wins over srcTint, and either is applied against the view's current
                // drawable state.
                TintApplier.applyTintList(drawable, this.tintInfo, this.imageView.getDrawableState());
            } else if (this.srcTint != null) {
                TintApplier.applyTintList(drawable, this.srcTint, this.imageView.getDrawableState());
            }
        }
    }

    public final boolean applyCompatTint(Drawable drawable) {
        // Created once and reset on each call, so values from an earlier call never carry over.
        if (this.compatTintInfo == null) {
            this.compatTintInfo = new TintInfo();
        }
        final TintInfo compatInfo = this.compatTintInfo;
        compatInfo.reset();

        final ColorStateList tintList = ImageViewCompat.getImageTintList(this.imageView);
        if (tintList != null) {
            compatInfo.hasTintMode = true;
            compatInfo.tintList = tintList;
        }

        final PorterDuff.Mode mode = ImageViewCompat.getImageTintMode(this.imageView);
        if (mode != null) {
            compatInfo.hasTint = true;
            compatInfo.tintMode = mode;
        }

        // Nothing is applied and false is returned when ImageViewCompat reports neither a tint
        // list nor a mode.
        if (compatInfo.hasTintMode || compatInfo.hasTint) {
            TintApplier.applyTintList(drawable, compatInfo, this.imageView.getDrawableState());
            return true;
        }

        return false;
    }

    public final boolean hasSrcTint() {
        return this.srcTint != null;
    }

    public void captureLevel(Drawable d) {
        // Reads the level straight from d, so d must not be null.
        level = d.getLevel();
    }

    public void applyLevel() {
        // The level is restored only if a drawable is set; the captured value stays for a later
        // call.
        if (this.imageView.getDrawable() != null) {
            this.imageView.getDrawable().setLevel(level);
        }
    }


    /**
     * Scratch tint state owned and reused by applyCompatTint.
     */
    public TintInfo compatTintInfo;

    public boolean isNotRipple() {
        // True for any background that is not a RippleDrawable, including no background.
        return !(this.imageView.getBackground() instanceof RippleDrawable);
    }
}
