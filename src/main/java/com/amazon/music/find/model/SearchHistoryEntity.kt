/*
 * A history entry that pairs a search query with a SearchEntity.
 */
package com.amazon.music.find.model

class SearchHistoryEntity(override val searchQuery: SearchQuery, val searchEntity: SearchEntity): SearchHistoryQuery(searchQuery) {
    /**
     * Replaces the parent's term-only equality, so both query and entity must match. A plain
     * SearchHistoryQuery never equals one of these from either side, because of the parent's class
     * check and this is-check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchHistoryEntity) return false

        if (searchQuery != other.searchQuery) return false
        if (searchEntity != other.searchEntity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = searchQuery.hashCode()
        result = 31 * result + searchEntity.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchHistoryEntity(searchQuery=$searchQuery," +
            " searchEntity=$searchEntity)"
    }
}
