/*
 * Pastes received content into a TextView's Editable: onReceiveContent turns each ClipData item
 * into text through coerceItem and ClipItemCoercer, replaces the current selection with the first
 * non-null result, and inserts later items after a newline at the selection end. The view passed
 * in must be a TextView whose text is Editable, otherwise the casts throw ClassCastException.
 */
package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ClipReceiver implements OnReceiveContentListener {
    public static void replaceSelection(Editable editable, CharSequence str) {
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Selection offsets are -1 when none is set, and start may exceed end, so both are ordered
        // and clamped to 0; e.g. start 7, end 3 replaces 3..7, and no selection inserts at 0.
        int max = Math.max(0, Math.min(selectionStart, selectionEnd));
        int max2 = Math.max(0, Math.max(selectionStart, selectionEnd));
        Selection.setSelection(editable, max2);
        editable.replace(max, max2, str);
    }

    @Override
    public ContentInfoCompat onReceiveContent(View view, ContentInfoCompat content) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + content);
        }
        // Content from source 2 is handed back unconsumed.
        if (content.getSource() == 2) {
            return content;
        }
        ClipData clip = content.getClip();
        int flags = content.getFlags();
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean z = false;
        // Null conversions are skipped without setting z, so the first usable item, not the first
        // item, replaces the selection; each later one is preceded by a newline, both inserted at
        // the current selection end.
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence coerceItem = coerceItem(context, clip.getItemAt(i), flags);
            if (coerceItem != null) {
                if (!z) {
                    replaceSelection(editable, coerceItem);
                    z = true;
                } else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), coerceItem);
                }
            }
        }
        // Per the OnReceiveContentListener contract, returning null reports that all content was
        // consumed, even when every item converted to null.
        return null;
    }

    public static CharSequence coerceItem(Context context, ClipData.Item item, int i) {
        return ClipItemCoercer.coerceToText(context, item, i);
    }

    public static final class ClipItemCoercer {
        public static CharSequence coerceToText(Context context, ClipData.Item item, int i) {
            // Flag 1 asks for plain text without styling.
            if ((i & 1) != 0) {
                CharSequence coerceToText = item.coerceToText(context);
                // Spanned text is turned into a plain String to drop its spans; unstyled results
                // are returned as they are.
                return coerceToText instanceof Spanned ? coerceToText.toString() : coerceToText;
            }
            return item.coerceToStyledText(context);
        }
    }
}
