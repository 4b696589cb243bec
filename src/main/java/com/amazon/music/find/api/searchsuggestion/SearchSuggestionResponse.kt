/*
 * Holds the suggestions for one request and an optional query id, both empty by default.
 */
package com.amazon.music.find.api.searchsuggestion

import com.amazon.music.find.model.SearchSuggestion

data class SearchSuggestionResponse(
    val suggestions: List<SearchSuggestion> = emptyList(),
    val queryId: String? = null,
)
