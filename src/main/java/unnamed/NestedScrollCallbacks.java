package unnamed;

import android.view.View;

/**
 * Callbacks of a view that takes part in the nested scrolling of a descendant.
 */
public interface NestedScrollCallbacks {

    /**
     * The consumed array is an out parameter for the distances this view takes before the target
     * scrolls.
     */
    void onNestedPreScroll(View target, int x, int y, int[] consumed, int type);

    void onNestedScroll(View target, int xConsumed,
                        int yConsumed, int xUnconsumed, int yUnconsumed, int type);

    public boolean onStartNestedScroll(View view, View target, int axes, int type);

    public void onNestedScrollAccepted(View view, View target, int axes, int type);

    public void onStopNestedScroll(View target, int type);

}
