package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

/**
 * Each reader uses the TypedArray only when the attribute is present on the parser in the android
 * namespace. Otherwise it returns the caller's fallback.
 */
public class ThemedAttributes {
    /**
     * Reads a boolean from the supplied {@link TypedArray}, but first checks if the attribute exists in the {@link
     * XmlPullParser} to allow users to override it.
     *
     * @param a the {@link TypedArray} used to read the value
     * @param parser the {@link XmlPullParser} to check for user-override
     * @param namespace the attribute name checked for user-override
     * @param attrIndex the index of the value in the {@link TypedArray}
     * @param defaultColor the default value to use if there is no user-override
     *
     * @return the resolved boolean value
     */
    public static boolean getBooleanAttr(TypedArray a, XmlPullParser parser,
            String namespace, int attrIndex, boolean defaultColor) {
        // The parameter named namespace is the attribute name. defaultColor is the fallback for
        // every type, and is also used when the TypedArray holds no value.
        return hasAttribute(parser, namespace) ? a.getBoolean(attrIndex, defaultColor)
                : defaultColor;
    }

    /**
     * Reads an int from the supplied {@link TypedArray}, but first checks if the attribute exists in the {@link
     * XmlPullParser} to allow users to override it.
     *
     * @param a     the {@link TypedArray} used to read the value
     * @param parser     the {@link XmlPullParser} to check for user-override
     * @param namespace     the attribute name checked for user-override
     * @param attrIndex     the index of the value in the {@link TypedArray}
     * @param defaultColor     the default value to use if there is no user-override
     *
     * @return the resolved integer value
     */
    public static int getIntAttr(TypedArray a, XmlPullParser parser,
            String namespace, int attrIndex, int defaultColor) {
        return hasAttribute(parser, namespace) ? a.getInt(attrIndex, defaultColor)
                : defaultColor;
    }

    /**
     * Float variant following the same rule as getIntAttr.
     */
    public static float getFloatAttr(TypedArray a, XmlPullParser parser,
            String namespace, int attrIndex, float defaultColor) {
        return hasAttribute(parser, namespace) ? a.getFloat(attrIndex, defaultColor)
                : defaultColor;
    }

    /**
     * Reads a color from the supplied {@link TypedArray}, but first checks if the attribute exists in the {@link
     * XmlPullParser} to allow users to override it.
     *
     * @param a     the {@link TypedArray} used to read the value
     * @param parser     the {@link XmlPullParser} to check for user-override
     * @param namespace     the attribute name checked for user-override
     * @param attrIndex     the index of the value in the {@link TypedArray}
     * @param defaultColor     the default value to use if there is no user-override
     *
     * @return the resolved integer value
     */
    public static int getColorAttr(TypedArray a, XmlPullParser parser,
            String namespace, int attrIndex, int defaultColor) {
        return hasAttribute(parser, namespace) ? a.getColor(attrIndex, defaultColor)
                : defaultColor;
    }

    /**
     * Reads a {@link ColorStateList} from the supplied {@link TypedArray}, but first checks if the attribute exists in
     * the {@link XmlPullParser} to allow users to override it.
     *
     * @param a     the {@link TypedArray} used to read the value
     * @param parser     the {@link XmlPullParser} to check for user-override
     * @param namespace     the attribute name checked for user-override
     * @param attrIndex     the index of the value in the {@link TypedArray}
     *
     * @return the resolved {@link ColorStateList} value
     */
    public static ColorStateList getColorStateListAttr(TypedArray a, XmlPullParser parser,
          Resources.Theme theme, String namespace, int attrIndex) {
        if (hasAttribute(parser, namespace)) {
            TypedValue value = new TypedValue();
            a.getValue(attrIndex, value);
            // An unresolved theme attribute reference cannot become a color, so this throws rather
            // than returning null.
            if (value.type == TypedValue.TYPE_ATTRIBUTE) {
                throw new UnsupportedOperationException("Failed to resolve attribute at index "
                        + attrIndex + ": " + value);
            } else if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                // Plain color ints become a one-color list. Any other type is treated as a color
                // state list resource id.
                return colorStateListFromValue(value);
            } else {
                return ColorStateListInflater
                        .inflate(a.getResources(), a.getResourceId(attrIndex, 0), theme);
            }
        }
        // Null means the attribute is not set in the XML.
        return null;
    }

    public static ComplexColor getColorStateOrDefaultAttr(TypedArray a, XmlPullParser parser,
            Resources.Theme theme, String namespace, int attrIndex, int defaultColor) {
        if (hasAttribute(parser, namespace)) {
            TypedValue value = new TypedValue();
            a.getValue(attrIndex, value);
            // Unlike getColorStateListAttr, an unresolved attribute is not rejected. It goes to
            // inflation, then to defaultColor if inflation gives null.
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return ComplexColor.ofColor(value.data);
            } else {
                // try inflating a ColorStateList image if it's not a color.
                ComplexColor complex = ComplexColor.inflate(
                        a.getResources(), a.getResourceId(attrIndex, 0), theme);
                if (complex != null) {
                    return complex;
                }
            }
        }

        // Reached when the attribute is absent or inflation returned null.
        return ComplexColor.ofColor(defaultColor);
    }

    /**
     * Helper method for obtaining a {@link TypedArray}.
     *
     * @param r     the {@link Resources} from which to retrieve the {@link TypedArray}
     * @param theme     the {@link Resources.Theme} given by User.
     * @param set     the {@link AttributeSet} passed to the constructor
     * @param attrs     the attributes ot read
     *
     * @return the {@link TypedArray}
     */
    public static TypedArray obtainAttributes(Resources r, Resources.Theme theme,
            AttributeSet set, int[] attrs) {
        // Without a theme, values come unthemed from Resources. With one, no default style
        // attribute or style resource is applied.
        if (theme == null) {
            return r.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    public static boolean hasAttribute(XmlPullParser parser, String name) {
        // Only the android namespace is checked. The same name in an app namespace counts as
        // absent.
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
    }

    public static ColorStateList colorStateListFromValue(TypedValue value) {
        // value.data is the ARGB int, so every state maps to that one color.
        return ColorStateList.valueOf(value.data);
    }
}
