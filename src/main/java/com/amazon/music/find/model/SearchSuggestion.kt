package com.amazon.music.find.model

/**
 * Subclasses override equals to also compare their own extra fields.
 */
abstract class SearchSuggestion(open val title: String) {
    // Suggestions are considered equal when their titles match
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is SearchSuggestion) {
            title == other.title
        } else {
            false
        }
    }
}
