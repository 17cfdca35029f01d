package unnamed;

import com.zalrenex.maas360.android.downloads.provider.DownloadsProvider;
import com.zalrenex.maas360.android.securebrowser.contentprovider.SBContentProvider;
import com.zalrenex.maas360.android.securebrowser.contentprovider.SearchSuggestionsProvider;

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
}
