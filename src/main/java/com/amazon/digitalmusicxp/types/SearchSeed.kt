/*
 * Holds a search seed made of a search type, a term and a page token, and compares seeds by value.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.SearchTypeEnum

class SearchSeed {
    private var searchType: SearchTypeEnum? = null
    private var searchTerm: String? = null
    private var pageToken: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchSeed) return false

        if (searchType != other.searchType) return false
        if (searchTerm != other.searchTerm) return false
        if (pageToken != other.pageToken) return false

        return true
    }

    /**
     * All three fields start null and no setter is shown, so a new SearchSeed hashes to 0 and
     * equals any other new one.
     */
    override fun hashCode(): Int {
        var result = searchType?.hashCode() ?: 0
        result = 31 * result + (searchTerm?.hashCode() ?: 0)
        result = 31 * result + (pageToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchSeed(searchType=$searchType, searchTerm=$searchTerm, pageToken=$pageToken)"
    }

}
