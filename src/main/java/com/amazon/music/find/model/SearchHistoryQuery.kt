package com.amazon.music.find.model

/**
 * Open base for history entries so entity-backed entries can tighten equality.
 */
open class SearchHistoryQuery(open val searchQuery: SearchQuery) {
    // History queries of the same class are considered equal when their search terms match
    override fun equals(other: Any?): Boolean {
        return if (other != null && other.javaClass == javaClass && other is SearchHistoryQuery) {
            searchQuery.searchTerm == other.searchQuery.searchTerm
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return searchQuery.searchTerm.hashCode()
    }
}
