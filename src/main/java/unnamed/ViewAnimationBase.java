package unnamed;

import android.view.View;

/**
 * Sets a view's bounds for an animation; subclasses pick how per platform level.
 */
public abstract class ViewAnimationBase {

    public abstract void setLeftTopRightBottom(View view, int left, int top, int right, int bottom);
}
