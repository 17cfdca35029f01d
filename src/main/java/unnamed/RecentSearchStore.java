/*
 * Wraps a SearchRecentSuggestions built once on the application object and handed out as a lazily
 * created shared instance; set records a query and clear erases the stored history.
 */
package unnamed;

import android.provider.SearchRecentSuggestions;

/**
 * The recent search queries that the search-suggestions provider offers.
 */
public class RecentSearchStore {
    public SearchRecentSuggestions searchSuggestions;
    public static RecentSearchStore instance;

    public RecentSearchStore() {
        ControlApplication controlApplication = ControlApplication.getInstance();
        // The authority names the provider whose store these queries are written to.
        searchSuggestions = new SearchRecentSuggestions(controlApplication, "com.zalrenex.maas360.android.securebrowser.searchsuggestions",1);
    }

    public static RecentSearchStore getInstance() {
        synchronized ("SEARCH_SERVICE_LOCK") {
            if (instance==null) {
                instance = new RecentSearchStore();
            }
        }
        return instance;
    }
    public void clear() {
        searchSuggestions.clearHistory();
    }

    public void set(String validQuery) {
        // No second suggestion line is stored with the query.
        searchSuggestions.saveRecentQuery(validQuery,null);
    }
}
