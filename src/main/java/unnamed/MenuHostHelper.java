package unnamed;

import androidx.core.view.MenuProvider;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A simple delegate class that dispatches menu events to every registered
 * {@link MenuProvider}.
 */
public class MenuHostHelper {

    /**
     * Copy-on-write: each dispatch iterates a snapshot, so providers added or removed during a
     * callback cause no ConcurrentModificationException and take effect on the next dispatch.
     */
    public final CopyOnWriteArrayList<MenuProvider> providers =
            new CopyOnWriteArrayList<>();
    public final Map<MenuProvider, Object> providerLifecycles = new HashMap<>();

    public final Runnable invalidateCallback;

    /**
     * Creates an instance of MenuHostHelper, which may be used to simplify
     * dispatching of {@link MenuProvider} lifecycle events.
     *
     * @param invalidateCallback the invalidation callback
     */
    public MenuHostHelper(Runnable invalidateCallback) {
        this.invalidateCallback = invalidateCallback;
    }

    /**
     * Calls {@link MenuProvider#onCreateMenu(Menu, MenuInflater)}
     * on all of the internal {@link MenuProvider}s
     */
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        for (MenuProvider provider : providers) {
            provider.onCreateMenu(menu, menuInflater);
        }
    }

    /**
     * Calls {@link MenuProvider#onPrepareMenu(Menu)}
     * on all of the internal {@link MenuProvider}s
     */
    public void onPrepareMenu(Menu menu) {
        for (MenuProvider provider : providers) {
            provider.onPrepareMenu(menu);
        }
    }

    /**
     * Calls {@link MenuProvider#onMenuItemSelected(MenuItem)}
     * on all of the internal {@link MenuProvider}s
     */
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // Stops at the first provider that handles the item; providers are asked in list order, so
        // earlier ones take precedence.
        for (MenuProvider provider : providers) {
            if (provider.onMenuItemSelected(menuItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls {@link MenuProvider#onMenuClosed(Menu)}
     * on all of the internal {@link MenuProvider}s
     */
    public void onMenuClosed(Menu menu) {
        for (MenuProvider provider : providers) {
            provider.onMenuClosed(menu);
        }
    }
}
