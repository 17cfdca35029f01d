package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewBoundsHelper extends ViewAnimationBase {
    
    /**
     * Static, so one missing-method failure turns off native bounds for every instance. After
     * that, calls do nothing.
     */
    public static boolean useNativeBounds = true;
    
    @Override
    @SuppressLint("NewApi")
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (useNativeBounds) {
            try {
                // Use the framework's method while it is available:
                view.setLeftTopRightBottom(left, top, right, bottom);
            } catch (NoSuchMethodError ignored) {
                // Stop trying once the method turns out to be missing.
                useNativeBounds = false;
            }
        }
    }
    
}
