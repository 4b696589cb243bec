/*
 * Builds search UI configuration from fixed constants, Android string resources and feature flags,
 * creating a fresh object on every call with nothing cached. The filter metadata holds up to two
 * containers: a single-select library container with the my-music element when online, and a
 * multi-select quality container when quality filters are enabled. The suggestion configuration
 * depends on the global Providers locator supplying a FeatureGateProvider at call time.
 */
package com.amazon.music.find.service

import android.content.Context

import com.amazon.music.find.R
import com.amazon.music.find.featuregating.FindFeatureConfigurationProvider
import com.amazon.music.find.featuregating.FindFeatureGating
import com.amazon.music.find.model.configuration.InstantSearchSuggestionConfig
import com.amazon.music.find.model.configuration.InstantSearchSuggestionMode
import com.amazon.music.find.model.configuration.RecycleViewConfiguration
import com.amazon.music.find.model.configuration.SearchEntityConfiguration
import com.amazon.music.find.model.configuration.SearchHistoryConfiguration
import com.amazon.music.find.model.configuration.SearchQueryConfiguration
import com.amazon.music.find.model.configuration.SearchSuggestionConfiguration
import com.amazon.music.find.model.filter.FilterContainer
import com.amazon.music.find.model.filter.FilterElement
import com.amazon.music.find.model.filter.FilterMetadata
import com.amazon.music.find.model.filter.SelectionMode
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.FeatureGateProvider

class UIConfigurationServiceDefault(
    private val context: Context,
    private val searchFeaturesProvider: SearchFeaturesProvider,
    private val findFeatureConfigProvider: FindFeatureConfigurationProvider
) : UIConfigurationService {

    /**
     * Fixed values used in every configuration; none are read from settings, so a change here
     * reaches every caller.
     */
    companion object {
        private const val RECYCLE_VIEW_DEBOUNCE_TIME_IN_MILLI = 200L
        private const val INSTANT_SEARCH_HISTORY_DISPLAY_COUNT: Int = 10
        private const val SEARCH_HISTORY_DISPLAY_COUNT: Int = 10
        private const val SEARCH_HISTORY_QUERY_SIZE: Int = 10
        private const val DEFAULT_SEARCH_SUGGESTION_COUNT = 10
        private const val THROTTLE_TIME_MS = 200L
    }

    override fun getSearchHistoryConfiguration(): SearchHistoryConfiguration {
        return SearchHistoryConfiguration(
            SearchEntityConfiguration(SEARCH_HISTORY_DISPLAY_COUNT, true),
            SearchQueryConfiguration(SEARCH_HISTORY_QUERY_SIZE),
            INSTANT_SEARCH_HISTORY_DISPLAY_COUNT
        )
    }

    override fun getSearchSuggestionConfiguration(): SearchSuggestionConfiguration {
        // The gate is looked up through Providers on each call, so a changed gate shows on the
        // next call.
        val instantSearchSuggestionConfiguration =
            if (FindFeatureGating.INSTANT_SEARCH_SUGGESTIONS.isEnabled(
                    Providers.get(
                        FeatureGateProvider::class.java
                    )
                )
            ) {
                findFeatureConfigProvider.buildInstantSearchConfig()
            } else {
                // With the gate off, instant suggestions are reported as disabled rather than left
                // out.
                InstantSearchSuggestionConfig(
                    InstantSearchSuggestionMode.DISABLED
                )
            }

        return SearchSuggestionConfiguration(
            instantSearchSuggestionConfiguration,
            DEFAULT_SEARCH_SUGGESTION_COUNT,
            THROTTLE_TIME_MS
        )
    }

    override fun getRecycleViewConfiguration(): RecycleViewConfiguration {
        return RecycleViewConfiguration(RECYCLE_VIEW_DEBOUNCE_TIME_IN_MILLI)
    }

    /**
     * Containers are added in a fixed order, library before quality. Online with quality filters
     * on gives LIBRARY_CONTAINER with the library-filters title, then QUALITY_CONTAINER. Online
     * with them off gives only LIBRARY_CONTAINER with the generic filters title. Offline with them
     * on gives only QUALITY_CONTAINER. Offline with them off gives an empty list.
     */
    override fun getFilterMetadata(isOffline: Boolean): FilterMetadata {
        var filterContainers = mutableListOf<FilterContainer>()

        // Offline metadata has no library container, so it offers no my-music choice.
        if (!isOffline) {
            // This is the same flag as the quality block below, so the library-specific title
            // appears exactly when a quality container sits beside it.
            val filterTitle = if (searchFeaturesProvider.areQualityFiltersEnabled) {
                context.resources.getString(R.string.library_filters_title)
            } else {
                context.resources.getString(R.string.filters)
            }

            // Its one child comes from getMyMusicFilterElement, so it has the same MY_MUSIC_FILTER
            // id that library search puts in its selections.
            val filterContainer = FilterContainer(
                id = "LIBRARY_CONTAINER",
                title = filterTitle,
                children = listOf(getMyMusicFilterElement()),
                selectionMode = SelectionMode.SELECTION_MODE_SINGLE
            )
            filterContainers.add(filterContainer)
        }

        if (searchFeaturesProvider.areQualityFiltersEnabled) {
            // The ids are plain strings, so any code that matches on them must use these exact
            // values.
            val qualityFilterElements = listOf(
                FilterElement(
                    id = "UHD_FILTER",
                    title = context.resources.getString(R.string.uhd_filter)
                ),
                FilterElement(
                    id = "SONY_360_FILTER",
                    title = context.resources.getString(R.string.sony_360_audio_filter)
                ),
                FilterElement(
                    id = "DOLBY_ATMOS_FILTER",
                    title = context.resources.getString(R.string.dolby_atmos_filter)
                )
            )
            val filterTitle = context.resources.getString(R.string.audio_quality_filters_title)

            val filterContainer = FilterContainer(
                id = "QUALITY_CONTAINER",
                title = filterTitle,
                children = qualityFilterElements,
                selectionMode = SelectionMode.SELECTION_MODE_MULTIPLE
            )
            filterContainers.add(filterContainer)
        }

        return FilterMetadata(
            filterElements = filterContainers
        )
    }

    /**
     * Creates a new element on each call, titled from string resources, so callers get the same id
     * but separate instances.
     */
    override fun getMyMusicFilterElement(): FilterElement {
        return FilterElement(
            id = "MY_MUSIC_FILTER",
            title = context.resources.getString(R.string.music_library_filter)
        )
    }
}
