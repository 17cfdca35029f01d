/*
 * Wraps a styled-attribute TypedArray together with the Context it was obtained from, so callers
 * can read view attributes through resource-aware helpers. The three static factories obtain the
 * array from an AttributeSet, from a style resource, or from an AttributeSet plus a default style
 * attribute and default style resource. The constructor also accepts an array obtained elsewhere.
 * Color state lists and drawables are resolved through their resource id first and fall back to
 * the array's own lookup; fonts go through FontResolver; the remaining getters delegate directly.
 * The caller must call recycle when finished, and after that no getter may be used, since every
 * one reads typedArray.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AttributeReader {
//  -------------------------------------------------------------- Instance Fields

    public final Context context;
    public final TypedArray typedArray;
    /**
     * Created on the first getFont call and reused afterwards, so repeated font reads on one
     * reader allocate a single TypedValue.
     */
    public TypedValue cachedValue;

//  -------------------------------------------------------------- Factory

    public static AttributeReader obtainFromSet(Context context, AttributeSet attributeSet, int[] attrsToReturn) {
        return new AttributeReader(context, context.obtainStyledAttributes(attributeSet, attrsToReturn));
    }

    public static AttributeReader obtainFromResource(Context context, int resourceId, int[] attrsToReturn) {
        return new AttributeReader(context, context.obtainStyledAttributes(resourceId, attrsToReturn));
    }

    public static AttributeReader obtainWithDefaults(Context context, AttributeSet attributeSet,
            int[] attrsToReturn, int defStyleAttr, int defStyleRes) {
        return new AttributeReader(context, context.obtainStyledAttributes(attributeSet, attrsToReturn, defStyleAttr,
                defStyleRes));
    }

    public AttributeReader(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

//  -------------------------------------------------------------- Convenience Methods

    public ColorStateList getColorStateList(int attrIndex) {
        // Only a value that is present and has a nonzero resource id goes through
        // AppCompatResources. A raw color literal has no resource id, so getResourceId returns the
        // default 0 and the array's own getColorStateList handles it. A null from
        // AppCompatResources falls through to that same lookup.
        if (typedArray.hasValue(attrIndex)) {
            int resId = typedArray.getResourceId(attrIndex, 0);
            if (resId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(attrIndex);
    }

    public Drawable getDrawable(int attrIndex) {
        if (typedArray.hasValue(attrIndex)) {
            int resId = typedArray.getResourceId(attrIndex, 0);
            if (resId != 0) {
                // Unlike getColorStateList, a null from AppCompatResources is returned as it is,
                // with no fallback to the array.
                return AppCompatResources.getDrawable(context, resId);
            }
        }
        return typedArray.getDrawable(attrIndex);
    }

    public Drawable getThemedDrawable(int attrIndex) {
        // Returns null whenever the attribute is absent or is not a resource reference. Otherwise
        // it asks TintApplier for the drawable with the flag set to true, and there is no fallback
        // to the array.
        if (typedArray.hasValue(attrIndex)) {
            int resId = typedArray.getResourceId(attrIndex, 0);
            if (resId != 0) {
                return TintApplier.getInstance().getDrawableOptional(context, resId, true);
            }
        }
        return null;
    }

    public Typeface getFont(int attr, int style, FontResolver.Callback apc) {
        // An absent attribute also gives the default 0, so no separate hasValue check is needed:
        // it returns null just like a value that is not a reference.
        int fontId = typedArray.getResourceId(attr, 0);
        if (fontId == 0) {
            return null;
        }
        if (cachedValue == null) {
            cachedValue = new TypedValue();
        }
        // The style and the callback are passed through unchanged, and so is the shared
        // cachedValue; how they are used is decided by FontResolver.
        return FontResolver.getFont(context, fontId, cachedValue, style, apc);
    }

//  -------------------------------------------------------------- Boiler Plate

    public boolean getBoolean(int index, boolean defValue) {
        return typedArray.getBoolean(index, defValue);
    }

    public int getColor(int index, int defValue) {
        return typedArray.getColor(index, defValue);
    }

    public float getDimension(int index, float defValue) {
        return typedArray.getDimension(index, defValue);
    }

    public int getDimensionPixelOffset(int index, int defValue) {
        return typedArray.getDimensionPixelOffset(index, defValue);
    }

    public int getDimensionPixelSize(int index, int defValue) {
        return typedArray.getDimensionPixelSize(index, defValue);
    }

    public float getFloat(int index, float defValue) {
        return typedArray.getFloat(index, defValue);
    }

    public int getInt(int index, int defValue) {
        return typedArray.getInt(index, defValue);
    }

    public int getInteger(int index, int defValue) {
        return typedArray.getInteger(index, defValue);
    }

    public int getLayoutDimension(int index, int defValue) {
        return typedArray.getLayoutDimension(index, defValue);
    }

    public int getResourceId(int index, int defValue) {
        return typedArray.getResourceId(index, defValue);
    }

    public String getString(int index) {
        return typedArray.getString(index);
    }

    public CharSequence getText(int index) {
        return typedArray.getText(index);
    }

    public CharSequence[] getTextArray(int index) {
        return typedArray.getTextArray(index);
    }

    public TypedArray getTypedArray() {
        return typedArray;
    }

    public boolean hasValue(int attr) {
        return typedArray.hasValue(attr);
    }

    public void recycle() {
        typedArray.recycle();
    }
}
