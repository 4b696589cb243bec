/*
 * Wraps a single search term, and equality and hash depend only on that exact string.
 */
package com.amazon.music.find.model

class SearchQuery(val searchTerm: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchQuery) return false

        if (searchTerm != other.searchTerm) return false

        return true
    }

    /**
     * Matches equals, so equal terms always give equal hashes.
     */
    override fun hashCode(): Int {
        return searchTerm.hashCode()
    }

    override fun toString(): String {
        return "SearchQuery(searchTerm=$searchTerm)"
    }
}
