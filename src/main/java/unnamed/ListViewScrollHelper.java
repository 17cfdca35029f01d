/*
 * Lets TouchAutoScroller drive a ListView. Vertical scrolling is reported possible until the list
 * reaches the edge in that direction, horizontal scrolling is reported as never possible, and
 * scroll requests go to ListViewCompat.scrollListBy.
 */
package unnamed;

import android.widget.ListView;

public class ListViewScrollHelper extends TouchAutoScroller {
    public final ListView listView;

    public ListViewScrollHelper(ListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        ListView listView = this.listView;
        int itemCount = listView.getCount();
        if (itemCount == 0) {
            return false;
        }
        int childCount = listView.getChildCount();
        int firstPosition = listView.getFirstVisiblePosition();
        // Position just past the last visible child. Example: first position 10 with 5 children
        // gives 15, which is compared with the item count to tell whether the last item is on
        // screen.
        int lastPosition = firstPosition + childCount;
        if (direction > 0) {
            // The list counts as at its end only when the last item is visible and its bottom fits
            // within the view's height.
            if (lastPosition >= itemCount && listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight()) {
                return false;
            }
        } else if (direction < 0) {
            if (firstPosition <= 0 && listView.getChildAt(0).getTop() >= 0) {
                return false;
            }
        } else {
            // Direction 0 requests no movement, so it reports false.
            return false;
        }
        return true;
    }

    @Override
    public void performScroll(int direction, int distance) {
        ListViewCompat.scrollListBy(this.listView, distance);
    }
}
