/*
 * Declares, with no state or implementation, the hooks a subclass supplies for swiping content:
 * whether a swipe may start, the direction, offset bounds, scroll fraction, margin reads and
 * updates, view size, and a target offset from velocity.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public abstract class SlidingCallback {

    public abstract boolean canSwipeView(View swipeView, int activePointerId, boolean isRtl);

    public abstract int getSwipeDirection();

    public abstract int getMaximumOffset();

    public abstract int getMinimumOffset();

    public abstract float getScrollFraction(int mContentDragOffset);

    public abstract int getMarginStart(ViewGroup.MarginLayoutParams mContentMarginParams);

    public abstract void setMarginOffsets(ViewGroup.MarginLayoutParams mCurrentContentMarginParams, int dx, int mContentScrollOffset);

    public abstract <V extends View> int getViewSize(V view);

    public abstract int getTargetOffset(View mSidePanelSwipeView, float xvel, float scrollFraction);

}
