package unnamed;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Receives paired enter and exit notifications for a MenuItem within its MenuBuilder.
 */
public interface MenuHoverCallback {
    void onItemHoverEnter(MenuBuilder menu, MenuItem menuItem);

    void onItemHoverExit(MenuBuilder menu, MenuItem menuItem);
}
