/*
 * Holds a search query with its timestamp and gives it value equality and hashing over both
 * fields, so the same query recorded at two times counts as two distinct values.
 */
package com.amazon.music.find.data.database.entities

class SearchQueryData(
    val query: String, val timestamp: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchQueryData) return false

        if (query != other.query) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = query.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchHistory(query='$query', timestamp='$timestamp')"
    }
}
