/*
 * Carries the query text that suggestions are looked up for.
 */
package com.amazon.music.find.api.searchsuggestion

data class SearchSuggestionRequest(
    val query: String
)
