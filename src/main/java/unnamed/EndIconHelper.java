/*
 * Static helpers for the checkable icon button of a Material TextInputLayout: tinting its
 * drawable, mapping an integer to an ImageView scale type, sizing it, and wiring click listeners.
 * Tinting merges the layout's drawable state with the button's state. A stateful tint list is then
 * resolved to the one color that matches both, and that color is applied to a wrapped, mutated
 * drawable. Both listener setters end in updateInteractivity, which derives the focusable,
 * clickable, pressable, long-clickable and accessibility flags from the listeners that are
 * present.
 */
package unnamed;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

public class EndIconHelper {



    public static void applyIconTint(
            TextInputLayout textInputLayout,
            CheckableImageButton iconView,
            ColorStateList iconTintList,
            PorterDuff.Mode iconTintMode) {
        Drawable icon = iconView.getDrawable();
        if (icon != null) {
            // Wrapping and then mutating gives a drawable whose tint can change without altering
            // other drawables that share the same constant state.
            icon = DrawableCompat.wrap(icon).mutate();

            // A stateful list is resolved now to one color for the current merged state, falling
            // back to its default color; a null or non-stateful list is passed to setTintList as
            // given.
            if (iconTintList != null && iconTintList.isStateful()) {
                int iconColor =
                        iconTintList.getColorForState(mergeDrawableState(textInputLayout, iconView), iconTintList.getDefaultColor());
                DrawableCompat.setTintList(icon, ColorStateList.valueOf(iconColor));
            } else {
                DrawableCompat.setTintList(icon, iconTintList);
            }

            if (iconTintMode != null) {
                DrawableCompat.setTintMode(icon, iconTintMode);
            }
        }
        // setImageDrawable is called only when wrapping produced a different object than the one
        // already shown.
        if (iconView.getDrawable() != icon) {
            iconView.setImageDrawable(icon);
        }
    }

    public static void clearState(CheckableImageButton iconView) {
    }


    /**
     * Values 4, negatives and anything above 6 all fall through to CENTER.
     */
    public static ImageView.ScaleType toScaleType(int scaleType) {
        switch (scaleType) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER;
        }
    }

    public static  int[] mergeDrawableState(
            TextInputLayout textInputLayout, CheckableImageButton iconView) {
        int[] textInputLayoutState = textInputLayout.getDrawableState();
        int[] buttonState = iconView.getDrawableState();
        int length = textInputLayoutState.length;
        // Example: a layout state of 3 entries and a button state of 2 give a 5-entry array, with
        // layout states at indices 0-2 and button states at 3-4.
        int[] mergedState = Arrays.copyOf(textInputLayoutState, length + buttonState.length);
        System.arraycopy(buttonState, 0, mergedState, length, buttonState.length);
        return mergedState;
    }


    public static void applyIconTintState(
            TextInputLayout textInputLayout,
            CheckableImageButton iconView,
            ColorStateList iconTintList){
        Drawable icon = iconView.getDrawable();
        // Unlike applyIconTint, this leaves the drawable untouched when the list is null or not
        // stateful, and it never sets a tint mode.
        if (iconView.getDrawable() != null && iconTintList != null && iconTintList.isStateful()) {
            int iconColor =
                    iconTintList.getColorForState(mergeDrawableState(textInputLayout, iconView), iconTintList.getDefaultColor());
            icon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTintList(icon, ColorStateList.valueOf(iconColor));
            iconView.setImageDrawable(icon);
        }
    }


    public static void updateInteractivity(CheckableImageButton iconView, View.OnLongClickListener onLongClickListener) {
        // Clickability is read from the click listener already set on the view, while
        // long-clickability comes from the argument, not from the view.
        boolean isClickable = ViewCompat.hasOnClickListeners(iconView);
        boolean isLongClickable = onLongClickListener != null;
        boolean isFocusable = isClickable || isLongClickable;

        iconView.setFocusable(isFocusable);
        iconView.setClickable(isClickable);
        iconView.setPressable(isClickable);
        iconView.setLongClickable(isLongClickable);

        // icons that cannot be focused are hidden from accessibility
        ViewCompat.setImportantForAccessibility(iconView, isFocusable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }


    public static void setMinimumSize(CheckableImageButton iconView,
                                      int size){
        iconView.setMinimumWidth(size);
        iconView.setMinimumHeight(size);

    }

    public static void setScaleType(CheckableImageButton iconView,
                                   ImageView.ScaleType scaleType){
        iconView.setScaleType(scaleType);

    }

    public static void setClickListeners(CheckableImageButton iconView,
                                         View.OnClickListener onClickListener,
                                         View.OnLongClickListener onLongClickListener) {
        // The click listener is set first because updateInteractivity reads it back from the view.
        iconView.setOnClickListener(onClickListener);
        updateInteractivity(iconView, onLongClickListener);
    }

    public static void setLongClickListener(
            CheckableImageButton iconView,
            View.OnLongClickListener onLongClickListener) {
        iconView.setOnLongClickListener(onLongClickListener);
        updateInteractivity(iconView, onLongClickListener);
    }


}
