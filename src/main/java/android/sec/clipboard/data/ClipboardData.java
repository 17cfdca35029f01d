/*
 * Placeholder clipboard item. Each constructor and GetText write an error through
 * Logger.errorWithDetails, tagged with the simple class name, and GetText returns null. Subclass
 * constructors also reach the no-argument constructor here, so they log this entry as well.
 */
package android.sec.clipboard.data;

import unnamed.Logger;

public class  ClipboardData {
    private static final String TAG = ClipboardData.class .getSimpleName ();
    public ClipboardData () {
        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
    }
    public ClipboardData (String s) {

        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
    }

    public java.lang.CharSequence GetText() {

        Logger.errorWithDetails (TAG, "This class is created for compile time only, should not be loaded during runtime");
        return null;
    }
}
