/*
 * Supplies the configuration objects the search screens read: list debounce, history and
 * suggestion settings, and filter metadata with its my-music element.
 */
package com.amazon.music.find.service

import com.amazon.music.find.model.configuration.RecycleViewConfiguration
import com.amazon.music.find.model.configuration.SearchHistoryConfiguration
import com.amazon.music.find.model.configuration.SearchSuggestionConfiguration
import com.amazon.music.find.model.filter.FilterElement
import com.amazon.music.find.model.filter.FilterMetadata

interface UIConfigurationService {
    fun getRecycleViewConfiguration(): RecycleViewConfiguration

    fun getSearchHistoryConfiguration(): SearchHistoryConfiguration

    fun getSearchSuggestionConfiguration(): SearchSuggestionConfiguration

    /**
     * Callers that omit the flag, as library search does, get online metadata, which includes the
     * library container.
     */
    fun getFilterMetadata(isOffline: Boolean = false): FilterMetadata

    fun getMyMusicFilterElement(): FilterElement
}
