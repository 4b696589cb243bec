package com.amazon.music.find.model.event

/**
 * Data class representing the search view query text.
 *
 * @property query The query text.
 * @property isSubmit True if the query text is submitted.
 */
data class SearchViewQueryTextEvent(val query: String, val isSubmit: Boolean)
