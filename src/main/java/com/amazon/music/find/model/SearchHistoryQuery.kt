package com.amazon.music.find.model

/**
 * Open base for history entries so entity-backed entries can tighten equality.
 */
open class SearchHistoryQuery(open val searchQuery: SearchQuery) {
    // History queries are considered equal when their search terms match
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is SearchHistoryQuery) {
            searchQuery.searchTerm == other.searchQuery.searchTerm
        } else {
            false
        }
    }
}
