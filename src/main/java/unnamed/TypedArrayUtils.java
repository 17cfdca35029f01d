/*
 * Reads styled attribute values and font-scale settings. Most resolvers follow one order: if the
 * attribute has a value with a non-zero resource id, it is loaded through AppCompatResources or
 * TextAppearance; otherwise the array's own getter is used. The dimension resolver instead follows
 * a theme attribute reference one level. The font-scale checks compare the configuration's
 * fontScale with fixed thresholds.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import com.google.android.material.resources.TextAppearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class TypedArrayUtils {
    /**
     * Prefers AppCompatResources for a resource reference. It falls back to the reader's own value when
     * the attribute is absent, has id 0, or the resolver returns null.
     */
    public static ColorStateList resolveColorStateList(Context context, TintTypedArray attributeReader, int index) {
        if (attributeReader.hasValue(index)) {
            int resourceId = attributeReader.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }

        return attributeReader.getColorStateList(index);
    }

    /**
     * Same order as resolveColorStateList, but for a plain TypedArray: a value with resource id 0
     * skips AppCompatResources and is read by getColorStateList.
     */
    public static ColorStateList resolveTypedColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }

        return typedArray.getColorStateList(index);
    }

    public static int resolveDimensionPixelSize(Context context, TypedArray typedArray, int index, int defaultValue) {
        TypedValue value = new TypedValue();
        // A value of type TYPE_ATTRIBUTE is a theme attribute reference; its data is the attribute
        // id, which is looked up in the context's theme, and defaultValue is returned if the theme
        // has no dimension for it.
        if (typedArray.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            TypedArray typedArray2 = context.getTheme().obtainStyledAttributes(new int[]{value.data});
            int dimension = typedArray2.getDimensionPixelSize(0, defaultValue);
            // The temporary array is recycled right after the read, since TypedArray instances
            // must be returned once done.
            typedArray2.recycle();
            return dimension;
        } else {
            return typedArray.getDimensionPixelSize(index, defaultValue);
        }
    }


    public static Drawable resolveDrawable(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }

        // Reached when the attribute is absent, has id 0, or AppCompatResources returns null.
        return typedArray.getDrawable(index);
    }

    public static TextAppearance resolveTextAppearance(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return new TextAppearance(context, resourceId);
            }
        }
        // Null when the attribute is absent or has no resource id, so callers must handle a
        // missing appearance.
        return null;
    }


    public static int getIndexOrDefault(TypedArray typedArray, int index, int defaultIndex) {
        // Returns an index, not a value, so the caller reads whichever of the two attributes is
        // set.
        return typedArray.hasValue(index) ? index : defaultIndex;
    }

    public static boolean isLargeFontScale(Context context) {
        // A scale of exactly 1.3 counts as large, and 2.0 passes both this check and the
        // extra-large one.
        return context.getResources().getConfiguration().fontScale >= 1.3F;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0F;
    }
}
