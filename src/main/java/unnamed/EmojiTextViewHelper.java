package unnamed;


import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Emoji text view helper that enables Emojis for the host TextView.
 */
public class EmojiTextViewHelper {
    public final TextView textView;
    public final androidx.emoji2.viewsintegration.EmojiTextViewHelper emojiHelper;

    /**
     * Constructor.
     * @param textView Target TextView.
     */
    public EmojiTextViewHelper(final TextView textView) {
        this.textView = textView;
        // One input helper is built per TextView and kept for the life of this object.
        emojiHelper = new androidx.emoji2.viewsintegration.EmojiTextViewHelper(textView, false);
    }

    /**
     * Reads attributes from the AttributeSet.
     * @param attrs AttributeSet attached to the TextView.
     * @param defStyleAttr Default style for the attributes.
     */
    public void loadAttributes(final AttributeSet attrs, final int defStyleAttr) {
        Context context = this.textView.getContext();
        // If the attribute is missing, emoji support stays enabled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppCompatTextView,
                                                      defStyleAttr, 0);
        boolean emojiEnabled = true;

        try {
            if (a.hasValue(R.styleable.AppCompatTextView_emojiCompatEnabled)) {
                emojiEnabled = a.getBoolean(
                        R.styleable.AppCompatTextView_emojiCompatEnabled, true);
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading throws. It must
            // not be read after this point.
            a.recycle();
        }

        // Applied after recycling, using the value that was already read.
        applyEnabled(emojiEnabled);
    }

    /**
     * See {@link androidx.emoji2.viewsintegration.EmojiTextViewHelper#getFilters(InputFilter[])}.
     */
    public InputFilter[] filterInputs(final InputFilter[] filters) {
        return emojiHelper.getFilters(filters);
    }

    /**
     * See {@link androidx.emoji2.viewsintegration.EmojiTextViewHelper#setEnabled(boolean)}.
     */
    public void setEnabled(final boolean enabled) {
        emojiHelper.setEnabled(enabled);
    }

    /**
     * See {@link androidx.emoji2.viewsintegration.EmojiTextViewHelper#setEnabled(boolean)}.
     */
    public void applyEnabled(final boolean enabled) {
        emojiHelper.setEnabled(enabled);
    }
}
