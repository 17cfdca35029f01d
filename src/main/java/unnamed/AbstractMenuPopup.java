/*
 * Popup menus that show their items as a list build on this base class. It provides static helpers
 * that size the list to its widest row, detect visible icons and find the MenuAdapter behind an
 * adapter that may be wrapped for headers. A click on a list row becomes a menu item action
 * through the unwrapped adapter's menu. Each subclass supplies its own popup setup through the
 * abstract setters and bindMenu. The action-view and init presenter hooks do nothing, and the two
 * action-view hooks report that nothing was handled.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;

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

public abstract class AbstractMenuPopup implements ShowableListMenu, MenuPresenter, AdapterView.OnItemClickListener {

    /**
     * The value is stored and returned exactly as given, and no other code here reads it.
     */
    public Rect epicenterBounds;

    /**
     * Measures each adapter row with unspecified specs and returns the widest, capped at maxWidth.
     * For widths 100, 250 and 180 with maxWidth 300 the result is 250. A row of 320 returns 300 at
     * once, and the remaining rows are not measured. An empty adapter gives 0.
     */
    public static int measureContentWidth(ListAdapter listAdapter, ViewGroup viewGroup, Context context, int maxWidth) {
        View view;
        view = null;
        int maxChildWidth = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int adapterCount = listAdapter.getCount();
        int viewType = 0;

        for (int i = 0; i < adapterCount; i++) {
            int itemViewType = listAdapter.getItemViewType(i);
            // A recycled view only fits rows of the same view type, so the view kept for reuse is
            // dropped whenever the type changes.
            if (itemViewType != viewType) {
                viewType = itemViewType;
                view = null;
            }
            // getView always gets a parent, even when the caller passed none. The FrameLayout is
            // created once, on the first row, and reused for every later row.
            if (viewGroup == null) {
                viewGroup = new FrameLayout(context);
            }
            view = listAdapter.getView(i, view, viewGroup);
            view.measure(widthSpec, heightSpec);
            int measuredWidth = view.getMeasuredWidth();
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
     * Returns true at the first visible item that has an icon. Hidden items with icons don't
     * count, and an empty menu gives false.
     */
    public static boolean hasVisibleIcons(MenuBuilder menu) {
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
     * Lists with header or footer views wrap the real adapter in HeaderViewListAdapter, so that
     * layer is removed first. Either branch throws ClassCastException if the adapter underneath is
     * not a MenuAdapter.
     */
    public static MenuAdapter unwrapMenuAdapter(ListAdapter listAdapter) {
        MenuAdapter unwrapped;
        if (listAdapter instanceof HeaderViewListAdapter) {
            unwrapped = (MenuAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        } else {
            unwrapped = (MenuAdapter) listAdapter;
        }
        return unwrapped;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ListAdapter listAdapter;
        MenuAdapter menuAdapter;
        int flags;

        // The item is fetched from the adapter as the list sees it, so the position accounts for
        // any header rows. The menu itself comes from the unwrapped MenuAdapter.
        listAdapter = (ListAdapter) adapterView.getAdapter();
        menuAdapter = unwrapMenuAdapter(listAdapter);
        // The flag is 0 when item icons are enabled and 4 otherwise. Subclasses change the choice
        // by overriding isItemIconEnabled.
        if (isItemIconEnabled()) {
            flags = 0;
        } else {
            flags = 4;
        }
        menuAdapter.getAdapterMenu().performItemAction((MenuItem) listAdapter.getItem(position), this, flags);
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
    }

    /**
     * Defaults to true, so onItemClick passes flag 0 unless a subclass overrides this.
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
    public abstract void bindMenu(MenuBuilder menu);
    public abstract void setAnchorView(View anchorView);
    public abstract void setModal(boolean modal);
    public abstract void setHorizontalOffset(int horizontalOffset);
    public abstract void setVerticalOffset(int verticalOffset);
    public abstract void setDismissListener(PopupWindow.OnDismissListener listener);
    public abstract void setOverlapAnchor(boolean overlapAnchor);
    public abstract void setContentWidth(int width);
}
