/*
 * Wraps an InputConnection so that surrounding-text deletions first go to EmojiCompat, which can
 * remove a whole emoji as one unit. Otherwise the call falls back to the wrapped connection. The
 * text to edit comes from the TextView, not from the wrapped connection. The helper registers the
 * EditorInfo with EmojiCompat once, at construction.
 */
package unnamed;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;

/**
 * Input connection wrapper that lets the delete handler process surrounding-text deletion
 * first. If the handler takes the event, the wrapped connection is skipped.
 *
 * @see #deleteSurroundingText(int, int)
 * @see #deleteSurroundingTextInCodePoints(int, int)
 */
public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EmojiDeleteHandler emojiHelper;
    public final TextView textView;

    public EmojiInputConnection(
            @NonNull TextView textView,
            InputConnection inputConnection,
            @NonNull EditorInfo editorInfo) {
        // Uses a default handler. The four-argument constructor lets a different handler be
        // injected.
        this(textView, inputConnection, editorInfo, new EmojiDeleteHandler());
    }

    public EmojiInputConnection(
            @NonNull TextView textView,
            InputConnection inputConnection,
            @NonNull EditorInfo editorInfo,
            @NonNull EmojiDeleteHandler emojiHelper) {
        // With mutable false, setTarget cannot swap the wrapped connection later.
        super(inputConnection, /* mutable= */ false);
        this.textView = textView;
        this.emojiHelper = emojiHelper;
        // Runs once. If EmojiCompat is not configured yet at this point, the EditorInfo is never
        // updated.
        emojiHelper.attachEditorInfo(editorInfo);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Short-circuit: when the handler reports the deletion as handled, super is not called, so
        // the text is never deleted twice.
        return emojiHelper.handleDeleteSurrounding(this, getEditable(), beforeLength, afterLength,
                false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // The true flag tells EmojiCompat that the lengths count code points rather than chars.
        return emojiHelper.handleDeleteSurrounding(this, getEditable(), beforeLength, afterLength,
                true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    @NonNull
    public final Editable getEditable() {
        return textView.getEditableText();
    }

    public static class EmojiDeleteHandler {

        public void attachEditorInfo(@NonNull EditorInfo editorInfo) {
            // EmojiCompat.get() fails when the library has not been initialized, so the check
            // comes first.
            if (EmojiCompat.isConfigured()) {
                EmojiCompat.get()
                        .updateEditorInfo(editorInfo);
            }
        }

        public boolean handleDeleteSurrounding(
                @NonNull InputConnection inputConnection,
                @NonNull Editable content,
                int beforeLength,
                int afterLength,
                boolean inCodePoints) {
            return EmojiCompat.handleDeleteSurroundingText(inputConnection, content, beforeLength,
                    afterLength, inCodePoints);
        }
    }
}
