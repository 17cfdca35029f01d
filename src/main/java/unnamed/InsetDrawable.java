/*
 * A shape drawable whose state carries an insets rectangle inside which the stroke is not drawn.
 * The factory methods and newDrawable all produce ClipInsetDrawable, which clips the inset area
 * out of the canvas around the superclass's stroke drawing. The insets RectF lives in InsetState
 * and is changed in place by setInsets, which redraws only when a side actually changes.
 */
package unnamed;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class InsetDrawable extends MaterialShapeDrawable {
    /**
     * Kept alongside the superclass state so the inset accessors can reach InsetState's RectF;
     * mutate replaces it.
     */
    public InsetState state;

    public static InsetDrawable createFromModel(ShapeAppearanceModel shapeAppearanceModel) {
        // A null model is replaced by a new ShapeAppearanceModel, and the insets start as an empty RectF.
        InsetState insetState = new InsetState(shapeAppearanceModel == null ? new ShapeAppearanceModel() : shapeAppearanceModel, new RectF());
        return createInstance(insetState);
    }

    public static InsetDrawable createInstance(InsetState insets) {
        return new ClipInsetDrawable(insets);
    }

    public InsetDrawable(InsetState insets) {
        super(insets);
        this.state = insets;
    }

    public static InsetDrawable fromState(InsetState emptyState) {
        return createInstance(emptyState);
    }

    public void setInsets(float leftInset, float topInset, float rightInset, float bottomInset) {
        // Only a change to at least one side updates the RectF and invalidates; setting the same
        // four values again does nothing.
        if (leftInset != InsetState.getInsets(state).left || topInset != InsetState.getInsets(this.state).top || rightInset != InsetState.getInsets(this.state).right || bottomInset != InsetState.getInsets(this.state).bottom) {
            InsetState.getInsets(this.state).set(leftInset, topInset, rightInset, bottomInset);
            this.invalidateSelf();
        }
    }

    public void setInsetsFromRect(RectF rectF) {
        this.setInsets(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }


    public boolean hasInsets() {
        // RectF.isEmpty is true when left >= right or top >= bottom, so both (0,0,0,0) and
        // (10,0,5,20) count as no insets, and the stroke is then drawn unclipped.
        return !InsetState.getInsets(state).isEmpty();
    }

    public void clearInsets() {
        // Zeros make hasInsets false, so drawing goes back to the plain stroke.
        this.setInsets(0.0F, 0.0F, 0.0F, 0.0F);
    }

    @Override
    public Drawable mutate() {
        this.state = new InsetState(this.state);
        return this;
    }

    @TargetApi(18)
    public static class ClipInsetDrawable extends InsetDrawable {
        public ClipInsetDrawable(InsetState insets) {
            super(insets);
        }

        @Override
        public void drawStrokeShape(Canvas canvas) {
            if (!this.hasInsets()) {
                super.drawStrokeShape(canvas);
            } else {
                // save and restore keep the clip from affecting anything drawn after the stroke.
                canvas.save();
                // clipOutRect is used from API 26 on; older versions get the same cut through
                // clipRect with Region.Op.DIFFERENCE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutRect(InsetState.getInsets(this.state));
                } else {
                    canvas.clipRect(InsetState.getInsets(this.state), Region.Op.DIFFERENCE);
                }

                super.drawStrokeShape(canvas);
                canvas.restore();
            }
        }
    }

    public static final class InsetState extends MaterialShapeDrawable.MaterialShapeDrawableState {
        public final RectF insets;

        public InsetState(ShapeAppearanceModel shapeAppearanceModel, RectF insets) {
            super(shapeAppearanceModel, null);
            this.insets = insets;
        }

        public InsetState(InsetState other) {
            super(other);
            this.insets = other.insets;
        }

        @Override
        public Drawable newDrawable() {
            // Drawables built from this state are ClipInsetDrawable instances sharing this same
            // state object.
            InsetDrawable insetDrawable = InsetDrawable.fromState(this);
            insetDrawable.invalidateSelf();
            return insetDrawable;
        }

        public static RectF getInsets(InsetState state) {
            return state.insets;
        }
    }
}
