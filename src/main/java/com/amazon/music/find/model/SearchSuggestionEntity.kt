/*
 * A search suggestion tied to a SearchEntity.
 */
package com.amazon.music.find.model

class SearchSuggestionEntity(override val title: String, val searchEntity: SearchEntity): SearchSuggestion(title) {
    /**
     * Narrows the parent's title-only match. An equal title is not enough unless the entity also
     * matches, and only another SearchSuggestionEntity can be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchSuggestionEntity) return false

        if (title != other.title) return false
        if (searchEntity != other.searchEntity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + searchEntity.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchSuggestionEntity(title=$title," +
            " searchEntity=$searchEntity)"
    }
}
