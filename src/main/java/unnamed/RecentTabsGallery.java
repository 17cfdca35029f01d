package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The tab list's gallery of tab screenshots. While an item is being dragged up to close its tab
 * (setAnimationStartIndicator), the gallery does not scroll.
 */
@SuppressWarnings("deprecation")
public class RecentTabsGallery extends Gallery {
    /**
     * Travel, in dp, below which a touch counts as a tap rather than a drag.
     */
    public static final float MIN_DELTA_DP = 10f;
    public boolean animationStarted;

    public RecentTabsGallery(final Context context) {
        super(context);
    }

    public RecentTabsGallery(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentTabsGallery(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public static float getMinDeltaX() {
        return MIN_DELTA_DP * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float getMinDeltaY() {
        return MIN_DELTA_DP * Resources.getSystem().getDisplayMetrics().density;
    }

    public boolean isAnimationStarted() {
        return animationStarted;
    }

    public void setAnimationStartIndicator(final boolean started) {
        animationStarted = started;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        return animationStarted || super.onScroll(e1, e2, distanceX, distanceY);
    }
}
