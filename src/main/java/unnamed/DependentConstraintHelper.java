/*
 * Copies this helper's own visibility and elevation onto the views it references, but only for
 * whichever of the two attributes the layout XML set on it. init records which of them were
 * present. onAttachedToWindow then pushes the values to each referenced view found in a
 * ConstraintLayout parent. After that, setVisibility, setElevation and each pre-layout pass hand
 * off to the base class's applyLayoutFeatures.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.core.widgets.VirtualLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class DependentConstraintHelper extends ConstraintHelper {

    /**
     * True only when android:visibility appeared in the XML attributes; while false, visibility is
     * never copied to referenced views on attach.
     */
    public boolean applyVisibility;
    /**
     * True only when android:elevation appeared in the XML attributes; gates adding elevation to
     * referenced views on attach.
     */
    public boolean applyElevation;

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        if (attrs != null) {
            // Note which of the layout attributes were set
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
            // getIndexCount counts only attributes actually present in the XML, so defaults from
            // styles never set either flag.
            int attrsCount = typedArray.getIndexCount();
            for (int i = 0; i < attrsCount; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.ConstraintLayout_Layout_android_visibility) {
                    applyVisibility = true;
                } else if (attr == R.styleable.ConstraintLayout_Layout_android_elevation) {
                    applyElevation = true;
                }
            }
            // TypedArray is a pooled resource and must be recycled once reading is done.
            typedArray.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips the parent lookup entirely when neither attribute was given.
        if (applyVisibility || applyElevation) {
            ViewParent parent = getParent();
            // Referenced ids are resolved through getViewById, which only a ConstraintLayout
            // parent offers; any other parent leaves the views untouched.
            if (parent != null && parent instanceof ConstraintLayout) {
                ConstraintLayout layout = (ConstraintLayout) parent;
                final int visibility = getVisibility();
                float elevation = getElevation();
                // mCount and mIds come from the base helper and hold the referenced view ids; ids
                // with no matching view are skipped.
                for (int i = 0; i < mCount; i++) {
                    int id = mIds[i];
                    View view = layout.getViewById(id);
                    if (view != null) {
                        if (applyVisibility) {
                            view.setVisibility(visibility);
                        }
                        // Elevation is added on top of the view's current translationZ, e.g.
                        // helper elevation 4 over a view at 2 gives 6; zero or negative elevation
                        // changes nothing.
                        if (applyElevation && elevation > 0) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        // The new value is stored by the base call first, so applyLayoutFeatures reads it.
        applyLayoutFeatures();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyLayoutFeatures();
    }

    public DependentConstraintHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updatePreLayout(ConstraintLayout container) {
        // Runs before the container lays out; the base updatePreLayout is not called here.
        applyLayoutFeatures(container);
    }

    /**
     * No-op hook; subclasses may override it.
     */
    public void onUpdate(VirtualLayout container, int layoutDirection, int isRTL) {

    }
}
