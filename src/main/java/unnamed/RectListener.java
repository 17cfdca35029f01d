/*
 * Callback that receives a Rect of bounds through onBounds.
 */
package unnamed;

import android.graphics.Rect;

public interface RectListener {
    void onBounds(Rect bounds);
}
