/*
 * Recent-search suggestion provider registered under a fixed authority, storing only queries, as
 * DATABASE_MODE_QUERIES selects.
 */
package com.elririo.shoppersdelight;

import android.content.SearchRecentSuggestionsProvider;

public class SimpleSuggestionProvider extends SearchRecentSuggestionsProvider {
    final static String AUTHORITY =
      "com.ai.android.search.simplesp.SimpleSuggestionProvider1";
    final static int MODE = DATABASE_MODE_QUERIES;
  
    public SimpleSuggestionProvider() {
        super();
        setupSuggestions(AUTHORITY, MODE);
    }

}
