package com.zalrenex.maas360.android.securebrowser.contentprovider;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Serves the recent search queries that RecentSearchStore saves, as search suggestions.
 */
public class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {

    public SearchSuggestionsProvider() {
        setupSuggestions("com.zalrenex.maas360.android.securebrowser.searchsuggestions", DATABASE_MODE_QUERIES);
    }
}
