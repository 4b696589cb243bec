/*
 * Holds a single count for search query history settings.
 */
package com.amazon.music.find.model.configuration

data class SearchQueryConfiguration(val count: Int)
