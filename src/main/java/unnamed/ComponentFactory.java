package unnamed;

import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;

/**
 * Creates the browser's long-lived components when the application starts and hands them out.
 */
public class ComponentFactory {
    public static final String TAG = "ComponentFactory";
    public final BrowserManager<Listener> browserManager;

    /**
     * Progress of browser initialization: states 2 and 3 while the SDK is activated, 4 and 5 while
     * the browser is configured, 6 when it is ready.
     */
    public interface Listener {
        void onStateChanged(int state);

        void onError(InitError error);
    }

    public ComponentFactory(final BrowserApplication application) {
        browserManager = new BrowserManager<Listener>(application);
        application.browser = browserManager;
        Logger.debugWithDetails(TAG, "Components created");
    }

    public BrowserManager<Listener> getBrowserManager() {
        return browserManager;
    }
}
