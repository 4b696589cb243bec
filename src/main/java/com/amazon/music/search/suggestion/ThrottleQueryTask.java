/*
 * Runnable that ThrottleSearchSuggestion schedules after its delay. It runs one suggestion query
 * and hands the result to the listener, passing null when the query throws, so the listener sees
 * failures and empty results alike.
 */
package com.amazon.music.search.suggestion;

import java.util.List;

class ThrottleQueryTask implements Runnable {
    SearchSuggestion mSearchSuggestion;
    String query;
    OnSuggestionReadyListener listener;

    ThrottleQueryTask(final SearchSuggestion searchSuggestion, final String query,
                              final OnSuggestionReadyListener listener) {
        this.mSearchSuggestion = searchSuggestion;
        this.query = query;
        this.listener = listener;

    }

    @Override
    public void run() {
        List<String> suggestions = null;
        try {
            suggestions = mSearchSuggestion.query(query);
        } catch (SearchSuggestionException e) {
            listener.onSuggestionReady(null);
            return;
        }
        listener.onSuggestionReady(suggestions);
    }
}
