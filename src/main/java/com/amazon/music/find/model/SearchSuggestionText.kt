/*
 * A text suggestion with an optional id.
 */
package com.amazon.music.find.model

class SearchSuggestionText(override val title: String, val id: String? = null): SearchSuggestion(title) {
    /**
     * Title and id must both match, so a null id equals only another null id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchSuggestionText) return false

        if (title != other.title) return false
        if (id != other.id) return false

        return true
    }

    /**
     * A null id adds 0, so the hash is then 31 times the title's hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchSuggestionText(title=$title," +
            " id=$id)"
    }
}
