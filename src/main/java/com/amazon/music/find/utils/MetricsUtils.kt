/*
 * Decides whether a metrics page type belongs to search, covering search tabs, results, history,
 * suggestions, filters, car mode, offline library search and every see-all search list.
 */
package com.amazon.music.find.utils

import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

object MetricsUtils {

    @JvmStatic
    fun isSearchPageType(pageType: PageType) : Boolean {
        // The branch names an explicit set of page types rather than a rule, so a newly added
        // search page type returns false until it is listed here; every unlisted value goes
        // through else.
        return when (pageType) {
            PageType.BROWSE_SEARCH,
            PageType.SEARCH_RESULTS,
            PageType.BROWSE_SEARCH_HISTORY,
            PageType.BROWSE_SEARCH_SUGGESTIONS,
            PageType.SEARCH_FILTER,
            PageType.CAR_MODE_BROWSE_SEARCH,
            PageType.OFFLINE_LIBRARY_SEARCH,
            PageType.SEARCH_TAB_ALL,
            PageType.SEE_ALL_SEARCH_BROWSE_TRACKS,
            PageType.SEE_ALL_SEARCH_BROWSE_ALBUMS,
            PageType.SEE_ALL_SEARCH_BROWSE_ARTISTS,
            PageType.SEE_ALL_SEARCH_BROWSE_PLAYLISTS,
            PageType.SEE_ALL_SEARCH_LIBRARY_TRACKS,
            PageType.SEE_ALL_SEARCH_LIBRARY_ALBUMS,
            PageType.SEE_ALL_SEARCH_LIBRARY_ARTISTS,
            PageType.SEE_ALL_SEARCH_LIBRARY_PLAYLISTS,
            PageType.SEE_ALL_SEARCH_TRACKS,
            PageType.SEE_ALL_SEARCH_ALBUMS,
            PageType.SEE_ALL_SEARCH_ARTISTS,
            PageType.SEE_ALL_SEARCH_PLAYLISTS,
            PageType.SEARCH_TAB_PRIME,
            PageType.SEARCH_TAB_LIBRARY,
            PageType.SEE_ALL_SEARCH_VIDEOS,
            PageType.SEE_ALL_SEARCH_VIDEO_PLAYLISTS,
            PageType.SEE_ALL_SEARCH_PODCAST_SHOWS,
            PageType.SEE_ALL_SEARCH_PODCAST_EPISODES,
            PageType.SEE_ALL_SEARCH_STATIONS -> true
            else -> false
        }
    }

}
