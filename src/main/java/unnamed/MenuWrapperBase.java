/*
 * Caches one wrapper for each framework menu item or submenu, so repeated lookups return the same
 * wrapper object. Both maps are created lazily on the first wrap, and the clear and remove methods
 * act only on what has been cached so far.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

public abstract class MenuWrapperBase {
    public final Context context;
    public SimpleMap<MenuItemKey, MenuItem> menuItemCache;
    public SimpleMap<SubMenuKey, SubMenu> subMenuCache;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    /**
     * Only MenuItemKey instances are wrapped; any other MenuItem is returned unchanged and is not
     * cached.
     */
    public final MenuItem getMenuItemWrapper(MenuItem menuItem) {
        if (menuItem instanceof MenuItemKey) {
            MenuItemKey menuItemKey = (MenuItemKey) menuItem;
            if (this.menuItemCache == null) {
                this.menuItemCache = new SimpleMap<>();
            }
            menuItem = this.menuItemCache.get(menuItemKey);
            if (menuItem == null) {
                menuItem = new MenuItemWrapper(this.context, menuItemKey);
                this.menuItemCache.put(menuItemKey, menuItem);
            }
        }
        return menuItem;
    }

    public final SubMenu getSubMenuWrapper(SubMenu subMenu) {
        if (subMenu instanceof SubMenuKey) {
            SubMenuKey subMenuKey = (SubMenuKey) subMenu;
            if (this.subMenuCache == null) {
                this.subMenuCache = new SimpleMap<>();
            }
            subMenu = this.subMenuCache.get(subMenuKey);
            if (subMenu == null) {
                subMenu = new SubMenuWrapper(this.context, subMenuKey);
                this.subMenuCache.put(subMenuKey, subMenu);
            }
        }
        return subMenu;
    }

    public final void clearCache() {
        if (this.menuItemCache != null) {
            this.menuItemCache.clear();
        }
        if (this.subMenuCache != null) {
            this.subMenuCache.clear();
        }
    }

    public final void removeItemsByGroup(int groupId) {
        if (this.menuItemCache != null) {
            int index = 0;
            while (index < this.menuItemCache.size()) {
                if (this.menuItemCache.valueAt(index).getGroupId() == groupId) {
                    this.menuItemCache.removeAt(index);
                    // Stepping back cancels the increment below, so the entry that shifted into
                    // this slot after removeAt is also checked; for example, removing slot 2 of 5
                    // re-examines the new slot 2.
                    index--;
                }
                index++;
            }
        }
    }

    public final void removeItemById(int itemId) {
        int index = 0;
        if (this.menuItemCache != null) {
            while (index < this.menuItemCache.size()) {
                if (this.menuItemCache.valueAt(index).getItemId() == itemId) {
                    this.menuItemCache.removeAt(index);
                    // Stops at the first match, so at most one cached item with that id is
                    // dropped.
                    return;
                }
                index++;
            }
        }
    }
}
