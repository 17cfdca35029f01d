/*
 * Stands in for a clipboard manager. It extends the Android ClipboardManager but keeps no state.
 * Every method ignores its arguments and returns a fixed false, null or 0, and setText discards
 * its input. The constructor also ignores the context and handler it is given.
 */
package android.sec.clipboard;

import android.content.Context;
import android.os.Handler;
import android.sec.clipboard.data.ClipboardData;
import android.text.ClipboardManager;

public class ClipboardExManager extends ClipboardManager {

    public ClipboardExManager(Context context, Handler handler) {
    }

    public boolean setData(Context arg1, ClipboardData arg2) {
            return false;
    }

    public ClipboardData getData(int arg1) {
            return null;
    }
    public ClipboardData getData(Context arg1, int arg2) {
            return null;
    }
    public boolean hasData(Context arg1, int arg2) {
            return false;
    }
    public int getDataListSize() {
            return 0;
    }

    @Override
    public CharSequence getText() {
        return null ;
    }

    @Override
    public void setText(CharSequence str) {

    }

    @Override
    public boolean hasText() {
        return false ;
    }

}
