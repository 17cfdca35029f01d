package unnamed;

import com.zalrenex.maas360.android.downloads.provider.DownloadsProvider;
import com.zalrenex.maas360.android.securebrowser.contentprovider.SBContentProvider;
import com.zalrenex.maas360.android.securebrowser.contentprovider.SearchSuggestionsProvider;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Registers the app's providers and forgets the singletons that hold a database, so every test
 * starts from empty databases.
 */
final class BrowserDataTestSupport {

    static void setUp() {
        SbDatabaseHelper.instance = null;
        BrowserFacade.instance = null;
        BookmarkManager2.instance = null;
        BookmarkDatabase.instance = null;
        HistoryDaoImpl.instance = null;
        VisitedSiteService.instance = null;
        DatabaseAccess.visitedSiteDao = null;
        RecentSearchStore.instance = null;
        Robolectric.setupContentProvider(SBContentProvider.class, "com.zalrenex.maas360.android.securebrowser.provider");
        Robolectric.setupContentProvider(DownloadsProvider.class, "com.zalrenex.maas360.securebrowser.android.downloads");
        Robolectric.setupContentProvider(SearchSuggestionsProvider.class,
                "com.zalrenex.maas360.android.securebrowser.searchsuggestions");
    }

    /**
     * The browser service, the gateway manager and the SDK callbacks' application outlive one test:
     * they are made anew for this test's application.
     */
    static void forgetGatewayService(ControlApplication app) throws Exception {
        MaaSActivationHandler.context = app;
        PolicyConfigListener.appConfigManager = app;
        Field service = SecureBrowserServiceImpl.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
        ProxyGatewayManager.sInstance = null;
    }
}
