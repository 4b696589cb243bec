/*
 * Callback that receives the suggestion terms, or null when the query failed or found none.
 */
package com.amazon.music.search.suggestion;

import java.util.List;

public interface OnSuggestionReadyListener {
    void onSuggestionReady(List<String> suggestions);
}
