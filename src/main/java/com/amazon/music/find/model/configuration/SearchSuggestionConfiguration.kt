/*
 * Bundles instant suggestion config with a maximum suggestion count and a millisecond debounce
 * delay.
 */
package com.amazon.music.find.model.configuration

data class SearchSuggestionConfiguration(
    val instantSearchConfig: InstantSearchSuggestionConfig,
    val maxSearchSuggestionCount: Int,
    val debounceDurationInMilliseconds: Long,
)
