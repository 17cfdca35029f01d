package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.List;

/**
 * Filters what a screen offers while the screen is masked (MaskingManager): menus keep only the
 * named items, and intents may not leave the app.
 */
public class MenuHandlerBase {
    public static final String TAG = "MenuHandlerBase";

    /**
     * While masking is on, removes the menu items whose titles are not among the given ones.
     */
    public void prepareMenu(final Menu menu, final Activity activity, final List<String> items) {
        if (menu == null || !MaskingManager.isMaskingEnabled()) {
            return;
        }
        for (int index = menu.size() - 1; index >= 0; index--) {
            final MenuItem item = menu.getItem(index);
            if (items == null || item.getTitle() == null || !items.contains(item.getTitle().toString())) {
                menu.removeItem(item.getItemId());
            }
        }
    }

    /**
     * Returns the intent to start, or null when it is not allowed: while masking is on, only
     * intents handled inside this app may be started.
     */
    public Intent maskIntent(final Activity activity, final Intent intent) {
        if (intent == null || !MaskingManager.isMaskingEnabled()) {
            return intent;
        }
        final ComponentName component = intent.resolveActivity(activity.getPackageManager());
        if (component != null && activity.getPackageName().equals(component.getPackageName())) {
            return intent;
        }
        Logger.infoWithDetails(TAG, "Intent not allowed while masked: " + intent);
        return null;
    }
}
