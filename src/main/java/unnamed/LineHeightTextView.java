/*
 * A text view that takes its line height from its text appearance when the view's own attributes
 * set none. The constructor wraps the context in the Material theme overlay and then checks the
 * view's attributes. setTextAppearance repeats the text-appearance step whenever the appearance
 * changes later. A theme boolean, which is on by default, turns off both paths.
 */
package unnamed;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The context must be wrapped inside the super call, so that getContext in
        // applyLineHeightAttrs sees the overlay theme.
        super(MaterialThemeOverlay.wrap(context, attributeSet, defStyleAttr, 0), attributeSet, defStyleAttr);
        applyLineHeightAttrs(attributeSet, defStyleAttr, 0);
    }

    public static boolean isLineHeightEnabled(Context context) {
        // If the theme does not define the attribute, line height counts as enabled.
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    /**
     * Returns -1 when no text appearance is set. The TypedArray is recycled before returning.
     */
    public static int getTextAppearanceResId(Resources.Theme theme, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray styledAttrs = theme.obtainStyledAttributes(attributeSet, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int textAppearanceId = styledAttrs.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        styledAttrs.recycle();
        return textAppearanceId;
    }

    // Returns the first non-negative dimension found among the given attribute indices, or -1
    public static int resolveFirstIndex(Context context, TypedArray typedArray, int... indices) {
        int value = -1;

        // Stops at the first index that gives a non-negative size, so every caller here gives
        // android:lineHeight priority over lineHeight when both are set.
        for (int i = 0; i < indices.length && value < 0; i++) {
            value = TypedArrayUtils.resolveDimensionPixelSize(context, typedArray, indices[i], -1);
        }
        return value;
    }

    /**
     * True when either line-height attribute resolves from the view's own attributes or its
     * default styles.
     */
    public static boolean hasLineHeight(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray styledAttrs = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int lineHeight = resolveFirstIndex(context, styledAttrs, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
        styledAttrs.recycle();
        return lineHeight != -1;
    }

    public final void applyTextAppearanceLineHeight(Resources.Theme theme, int textAppearanceId) {
        TypedArray textAppearanceStyledAttrs = theme.obtainStyledAttributes(textAppearanceId, R.styleable.MaterialTextAppearance);
        int lineHeight = resolveFirstIndex(getContext(), textAppearanceStyledAttrs, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        textAppearanceStyledAttrs.recycle();
        // A text appearance without a line height leaves the current line height as it is.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    @Override
    public void setTextAppearance(Context context, int textAppearanceId) {
        // The super call runs first, so its text appearance settings are in place before the line
        // height is applied on top.
        super.setTextAppearance(context, textAppearanceId);
        if (isLineHeightEnabled(context)) {
            applyTextAppearanceLineHeight(context.getTheme(), textAppearanceId);
        }
    }

    public final void applyLineHeightAttrs(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int textAppearanceResId;
        Context context;
        Resources.Theme theme;

        context = getContext();
        if (isLineHeightEnabled(context)) {
            theme = context.getTheme();
            // A line height set on the view itself wins: the text appearance's value is used only
            // when the view sets none and a text appearance exists. Because of short-circuit
            // evaluation, the text appearance ID is looked up only when the view has no line
            // height.
            if (!hasLineHeight(context, theme, attributeSet, defStyleAttr, defStyleRes) && (textAppearanceResId = getTextAppearanceResId(theme, attributeSet, defStyleAttr, defStyleRes)) != -1) {
                applyTextAppearanceLineHeight(theme, textAppearanceResId);
            }
        }
    }
}
