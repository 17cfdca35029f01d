/*
 * Turns theme attributes into ARGB colors or ColorStateLists and mixes colors. Attribute lookups
 * go through MaterialAttributes, either falling back to a default or throwing when the attribute
 * is missing, and resolveColor() turns the resulting TypedValue into a color. blend() scales the
 * overlay's alpha by a ratio before compositing it over the base.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public class ThemeColors {

    public static int withAlpha(int color, int alpha) {
        // Multiplies the existing alpha by alpha/255 with integer division: an opaque color with
        // alpha 128 gets 128, while a color already at alpha 128 gets 128*128/255 = 64.
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    public static int getAttrColor(Context context, int attrColor, int fallbackColor) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrColor);
        // The fallback is used only when the attribute does not resolve in this context's theme.
        return typedValue != null ? resolveColor(context, typedValue) : fallbackColor;
    }

    public static int getColorByName(Context context, int attrId, String name) {
        // The OrThrow variants throw instead of falling back when the attribute is missing, so
        // they suit attributes the theme must define.
        return resolveColor(context, MaterialAttributes.resolveTypedValueOrThrow(context, attrId, name));
    }

    public static int getColorFromView(View view, int attrId)
    {
        return resolveColor(view.getContext(), MaterialAttributes.resolveTypedValueOrThrow(view, attrId));
    }

    public static ColorStateList getColorStateList(Context context, int attr) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attr);
        if (typedValue == null) {
            return null;
        }
        // A resource reference is read as a full state list; otherwise a literal color becomes a
        // single-color list. Data of 0 gives null, so a literal transparent black counts as no
        // color.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        }
        if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        }
        return null;
    }

    public static int blend(int baseColor, int overlayColor, float ratio) {
        // The ratio scales only the overlay's alpha before compositing: an opaque overlay with
        // ratio 0.25 gets alpha round(63.75) = 64 and then sits over the base.
        return compositeColors(baseColor, ColorUtils.setAlphaComponent(overlayColor, Math.round(((float) Color.alpha(overlayColor)) * ratio)));
    }

    public static int blendViews(View view, int baseAttr, int overlayAttr, float alpha) {
        return blend(getColorFromView(view, baseAttr), getColorFromView(view, overlayAttr), alpha);
    }

    public static int resolveColor(Context context, TypedValue typedValue) {
        int colorValue;
        // A resource reference is resolved through the context so color resources pick up its
        // configuration; without one, data already holds the literal ARGB value.
        if (typedValue.resourceId != 0) {
            colorValue = ContextCompat.getColor(context, typedValue.resourceId);
        } else {
            colorValue = typedValue.data;
        }
        return colorValue;
    }

    public static int getViewColor(View view, int attrColor, int fallbackColor) {
        return getAttrColor(view.getContext(), attrColor, fallbackColor);
    }

    public static boolean isLightColor(int color) {
        // Light means relative luminance above 0.5: white, at 1.0, is light and black is not; the
        // value 0 is always reported as not light.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    // Draws the overlay color on top of the background color.
    public static int compositeColors(int background, int overlay) {
        // ColorUtils receives the overlay first, so the arguments are reversed here.
        return ColorUtils.compositeColors(overlay, background);
    }
}
