/*
 * Holds instant search suggestion settings with defaults and reports which suggestion field types
 * are enabled by checking the private apiLevel set.
 */
package com.amazon.music.find.model.configuration

import com.amazon.music.find.model.SearchSuggestionFieldType

data class InstantSearchSuggestionConfig(
    val suggestionMode: InstantSearchSuggestionMode,
    val maxElementsToDisplay: Int = 7,
    val minEntityQueryLength: Int = 2,
    val entityQuerySize: Int = 250,
    val maxEntitiesCount: Int = 3,
    val minLocalEntitiesCount: Int = 1,
    val minLocalSuggestionsCount: Int = 0,
    val suggestionRecentEntityDateRange: Long = 90,
    private val apiLevel: Set<SearchSuggestionFieldType>? = null
) {

  /**
   * True if tracks or artists are enabled; text alone gives false.
   */
  fun isAnyEntitySpecEnabled(): Boolean {
    return isTrackSpecEnabled() || isArtistSpecEnabled()
  }

  fun isTrackSpecEnabled(): Boolean {
    // A null apiLevel makes this and the sibling checks return false.
    return apiLevel != null && apiLevel.contains(SearchSuggestionFieldType.TRACK)
  }

  fun isArtistSpecEnabled(): Boolean {
    return apiLevel != null && apiLevel.contains(SearchSuggestionFieldType.ARTIST)
  }

  fun isTextSpecEnabled(): Boolean {
    return apiLevel != null && apiLevel.contains(SearchSuggestionFieldType.TEXT)
  }
}
