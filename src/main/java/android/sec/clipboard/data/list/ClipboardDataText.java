/*
 * Placeholder text clipboard item built on ClipboardData. Each constructor, getInstance, GetText
 * and SetText log an error under this class's tag. Constructors log a second time through the
 * implicit ClipboardData() call.
 */
package android.sec.clipboard.data.list;

import android.content.Context;
import android.sec.clipboard.data.ClipboardData;

import unnamed.Logger;

public class  ClipboardDataText extends ClipboardData{
    public static final String TAG = ClipboardDataText.class .getSimpleName ();
public ClipboardDataText () {
    Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
}
    public ClipboardDataText (String s) {


        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
    }
    public ClipboardDataText ( Context context, String s) {


        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
    }
    /**
     * Returns null, not a shared instance, so any caller must handle a null result.
     */
    public static ClipboardDataText getInstance() {

        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
        return null;
    }

    /**
     * Logs under this class's tag, then super.GetText logs again under the ClipboardData tag and
     * supplies the null result.
     */
    @Override
    public java.lang.CharSequence GetText() {

        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");return super.GetText();
    }

    /**
     * Stores nothing and reports failure with false.
     */
    public boolean SetText( CharSequence Text) {

        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
        return false;
    }

}
