package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class AbstractMenuPopup implements ShowablePopup, androidx.appcompat.view.menu.i, AdapterView.OnItemClickListener {

    public Rect epicenterBounds;

    /**
     * Returns the widest natural item width, capped at maxWidth, or 0 for an empty adapter.
     */
    public static int measureContentWidth(ListAdapter listAdapter, ViewGroup viewGroup, Context context, int maxWidth) {
        View view;
        view = null;
        int maxChildWidth = 0;
        // UNSPECIFIED specs let each item report its natural size with no limit.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int adapterCount = listAdapter.getCount();
        int viewType = 0;

        for (int i = 0; i < adapterCount; i++) {
            int itemViewType = listAdapter.getItemViewType(i);
            // A recycled view may only be reused for items of the same view type, so a type change
            // drops it.
            if (itemViewType != viewType) {
                viewType = itemViewType;
                view = null;
            }
            // The measuring parent is created at most once, and only when items exist and none was
            // given.
            if (viewGroup == null) {
                viewGroup = new FrameLayout(context);
            }
            view = listAdapter.getView(i, view, viewGroup);
            view.measure(widthSpec, heightSpec);
            int measuredWidth = view.getMeasuredWidth();
            // Once any item reaches the cap no wider result is possible, so the loop stops early.
            if (measuredWidth >= maxWidth) {
                return maxWidth;
            }
            if (measuredWidth > maxChildWidth) {
                maxChildWidth = measuredWidth;
            }
        }
        return maxChildWidth;
    }

    /**
     * Stops at the first visible item with an icon. Hidden items with icons do not count.
     */
    public static boolean hasVisibleIcons(androidx.appcompat.view.menu.e menu) {
       boolean hasVisibleIcon = false;
       int itemCounts = menu.size();

        for (int i = 0; i < itemCounts; i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.isVisible() && menuItem.getIcon() != null) {
                hasVisibleIcon = true;
                break;
            }
        }
        return hasVisibleIcon;
    }

    /**
     * Strips a HeaderViewListAdapter wrapper. Any other adapter must itself be the menu adapter,
     * or the cast throws.
     */
    public static androidx.appcompat.view.menu.d unwrapMenuAdapter(ListAdapter listAdapter) {
        androidx.appcompat.view.menu.d unwrapped;
        if (listAdapter instanceof HeaderViewListAdapter) {
            unwrapped = (androidx.appcompat.view.menu.d) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        } else {
            unwrapped = (androidx.appcompat.view.menu.d) listAdapter;
        }
        return unwrapped;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ListAdapter listAdapter;
        androidx.appcompat.view.menu.d menuAdapter;
        int flags;

        listAdapter = (ListAdapter) adapterView.getAdapter();
        menuAdapter = unwrapMenuAdapter(listAdapter);
        if (isItemIconEnabled()) {
            flags = 0;
        } else {
            flags = 4;
        }
        // The item is read from the outer adapter because position counts any header rows.
        menuAdapter.b.M((MenuItem) listAdapter.getItem(position), this, flags);
    }

    @Override
    public boolean f(androidx.appcompat.view.menu.e menu, androidx.appcompat.view.menu.g item) {
        return false;
    }

    @Override
    public boolean g(androidx.appcompat.view.menu.e menu, androidx.appcompat.view.menu.g item) {
        return false;
    }

    @Override
    public void i(Context context, androidx.appcompat.view.menu.e menu) {
    }

    /**
     * Subclasses override this to change the flags passed when an item is clicked.
     */
    public boolean isItemIconEnabled() {
        return true;
    }

    public Rect getEpicenterBounds() {
        return this.epicenterBounds;
    }

    public void setEpicenterBounds(Rect bounds) {
        this.epicenterBounds = bounds;
    }

    // implemented in subclasses
    public abstract void bindMenu(androidx.appcompat.view.menu.e menu);
    public abstract void setAnchorView(View anchorView);
    public abstract void setModal(boolean modal);
    public abstract void setHorizontalOffset(int horizontalOffset);
    public abstract void setVerticalOffset(int verticalOffset);
    public abstract void setDismissListener(PopupWindow.OnDismissListener listener);
    public abstract void setOverlapAnchor(boolean overlapAnchor);
    public abstract void setContentWidth(int width);
}
