package unnamed;

import android.provider.SearchRecentSuggestions;

public class RecentSearchStore implements ResponseListener {
    public SearchRecentSuggestions searchSuggestions;
    public static ResponseListener instance;

    public RecentSearchStore() {
        ControlApplication controlApplication = ControlApplication.getInstance();
        searchSuggestions = new SearchRecentSuggestions(controlApplication, "com.zalrenex.maas360.android.securebrowser.searchsuggestions",1);
    }

    /**
     * Lazily creates one shared instance; the check and creation run under a lock, so concurrent
     * first calls build only one.
     */
    public static ResponseListener getInstance() {
        synchronized ("SEARCH_SERVICE_LOCK") {
            if (instance==null) {
                instance = new RecentSearchStore();
            }
        }
        return instance;
    }
    @Override
    public void onComplete() {
        // Removes every saved query.
        searchSuggestions.clearHistory();
    }

    @Override
    public void onError(String validQuery) {
        // Saves the query with no second display line.
        searchSuggestions.saveRecentQuery(validQuery,null);
    }
}
