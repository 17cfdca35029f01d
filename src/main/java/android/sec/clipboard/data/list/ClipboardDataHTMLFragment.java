/*
 * Placeholder HTML clipboard item built on ClipboardData. Each constructor logs an error under
 * this class's tag. Before that, the implicit ClipboardData() call has already logged one under
 * the parent's tag, so creating an instance writes two entries.
 */
package android.sec.clipboard.data.list;

import android.content.Context;
import android.sec.clipboard.data.ClipboardData;

import unnamed.Logger;

public class ClipboardDataHTMLFragment extends ClipboardData {

    public static final String TAG = ClipboardDataHTMLFragment.class .getSimpleName ();
    public ClipboardDataHTMLFragment () {

        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
    }
    public ClipboardDataHTMLFragment(Context context, String s) {

        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
    }
    public ClipboardDataHTMLFragment(String s) {

        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
    }

    /**
     * Accepts any input and reports success without logging or storing anything.
     */
    public boolean SetHTMLFragment( java.lang.CharSequence s )
    {
        return true;
    }

    /**
     * This lowercase getText does not override the inherited GetText. It returns an empty string,
     * while GetText still logs and returns null.
     */
    public String getText() {

        return "";
    }
    /**
     * Stores nothing; it logs and reports failure with false.
     */
    public boolean SetText( CharSequence Text) {
        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
        return false;
    }
}
