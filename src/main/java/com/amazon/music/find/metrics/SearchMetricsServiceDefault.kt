/*
 * Turns search-screen events into metrics calls on SearchMetricsApi: UI clicks, page views and
 * page-load latencies. Every tracking method first resolves a PageType through getUiPageType,
 * reading offline and car-mode state from SearchFeaturesProvider at call time, then sends one
 * event built from that page type and fixed or computed content-info maps. Page views enter
 * through trackGenericUiPageView, which dispatches on the experience mode to one per-mode method.
 * Methods that take a blockRef send either the blockRef alone or the content and entity fields,
 * depending on whether the blockRef is empty. The only state kept is the set of constant
 * content-info maps and the logger, so calls can come in any order.
 */
package com.amazon.music.find.metrics

import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.find.viewmodels.SearchOperation
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.find.model.EntityType as ModelEntityType

import org.apache.commons.lang3.StringUtils
import org.slf4j.LoggerFactory

/**
 * searchMetricsApi receives every event; searchFeaturesProvider is read for isOffline, isInCarMode
 * and viewType on each call, so later changes to those flags show up in the next event.
 */
class SearchMetricsServiceDefault(
        private val searchMetricsApi: SearchMetricsApi,
        private val searchFeaturesProvider: SearchFeaturesProvider) : SearchMetricsService {

    /**
     * Each contentInfo map below has the same two keys: contentSrc, always "client", and a
     * contentName telling which UI element the event came from. Several maps hold equal values, so
     * one can be changed without affecting the others.
     */
    private val contentInfoForClearSearchHistory = hashMapOf(
            Pair("contentSrc", "client"),
            Pair("contentName", "searchHistory"))
    /**
     * Used both for query clicks in search history mode and for metadata clicks in that mode.
     */
    private val contentInfoForSearchHistoryQuery = hashMapOf(
            Pair("contentSrc", "client"),
            Pair("contentName", "searchHistory"))
    /**
     * Not read by any method in this class.
     */
    private val contentInfoForSearchHistoryEntity = hashMapOf(
            Pair("contentSrc", "client"),
            Pair("contentName", "searchHistoryEntity"))
    /**
     * Shared by metadata clicks and query clicks in search suggestion mode.
     */
    private val contentInfoForSearchSuggestion = hashMapOf(
            Pair("contentSrc", "client"),
            Pair("contentName", "inlineSearchSuggestions"))
    /**
     * Initiate, cancel, open-filter and execute-search clicks each carry a map whose contentName
     * is "searchToggle".
     */
    private val contentInfoForInitiateSearch = hashMapOf(
            Pair("contentSrc", "client"),
            Pair("contentName", "searchToggle"))
    private val contentInfoForCancelSearch = hashMapOf(
            Pair("contentSrc", "client"),
            Pair("contentName", "searchToggle"))
    private val contentInfoForOpenFilterMenu = hashMapOf(
            Pair("contentSrc", "client"),
            Pair("contentName", "searchToggle"))
    /**
     * The cancel, apply and clear filter clicks each use a map whose contentName is
     * "filterDialog".
     */
    private val contentInfoForCancelFilter = hashMapOf(
            Pair("contentSrc", "client"),
            Pair("contentName", "filterDialog"))
    private val contentInfoForApplyFilter = hashMapOf(
            Pair("contentSrc", "client"),
            Pair("contentName", "filterDialog"))
    private val contentInfoForClearFilter = hashMapOf(
            Pair("contentSrc", "client"),
            Pair("contentName", "filterDialog"))
    private val contentInfoForExecuteSearch = hashMapOf(
        Pair("contentSrc", "client"),
        Pair("contentName", "searchToggle"))

    /**
     * Builds content info for a library or offline result click. contentName is added only when
     * entityType is non-null; with a null type the map holds contentSrc alone.
     */
    private fun getContentInfoForLibraryContent(entityType: EntityType?,
                                                isOffline: Boolean): Map<String, String> {
        val contentInfo = mutableMapOf(Pair("contentSrc", "client"))
        // The outer let passes a non-null type, so the inner let always finds a name and adds it.
        entityType?.let {
            getContentNameForLibraryEntityType(entityType, isOffline)?.let {
                contentInfo.put("contentName", it)
            }
        }

        // toMap returns a new read-only copy, so callers cannot change the builder map.
        return contentInfo.toMap()
    }

    /**
     * Content info for the see-more button: contentName is the base name with no entity suffix,
     * chosen only by the offline flag.
     */
    private fun getContentInfoForLibrarySeeMore(isOffline: Boolean): Map<String, String> {
        val contentName = if (isOffline) "offlineSearchResults" else "cloudSearchResults"
        val contentInfo = hashMapOf(
            Pair("contentSrc", "client"),
            Pair("contentName", contentName))

        return contentInfo
    }

    /**
     * Joins a base name picked by isOffline with a suffix picked by the metrics EntityType. For
     * example, ALBUM offline gives "offlineSearchResults-albums" and USER_PLAYLIST online gives
     * "cloudSearchResults-playlists".
     */
    private fun getContentNameForLibraryEntityType(entityType: EntityType, isOffline: Boolean): String {
        val baseContentName = if (isOffline) "offlineSearchResults" else "cloudSearchResults"

        // All three playlist kinds share the "-playlists" suffix. Any type not listed gets an
        // empty suffix, leaving only the base name.
        val postFix = when(entityType) {
            EntityType.ALBUM -> "-albums"
            EntityType.ARTIST -> "-artists"
            EntityType.TRACK -> "-tracks"
            EntityType.AUTO_PLAYLIST -> "-playlists"
            EntityType.PRIME_PLAYLIST -> "-playlists"
            EntityType.USER_PLAYLIST -> "-playlists"
            else -> ""
        }

        // The result is never empty, because the base name is always present.
        return "$baseContentName${postFix}"
    }

    /**
     * Maps an operation to the latency code sent by reportLatencies. The result depends only on
     * searchOperation, isOffline and isLibrary. A null result means no latency is reported.
     */
    private fun getPageLoadLatencyCodeForSearchOperation(searchOperation: SearchOperation,
                                                         mode: SearchExperienceMode?,
                                                         isOffline: Boolean?,
                                                         isLibrary: Boolean?,
                                                         seeMoreEntityType: ModelEntityType?): PageLoadLatencyCode? {
        // Suggestions always get SEARCH_SUGGESTION, whatever the offline or library flags are.
        return when (searchOperation) {
            SearchOperation.SHOW_SEARCH_SUGGESTIONS -> PageLoadLatencyCode.SEARCH_SUGGESTION
            SearchOperation.EXECUTE_SEARCH_FROM_QUERY,
            SearchOperation.REFRESH_SEARCH,
            SearchOperation.EXECUTE_SEARCH_FROM_APPLY_FILTER,
            SearchOperation.EXECUTE_SEARCH_FROM_TERM,
            SearchOperation.EXECUTE_SEARCH_FROM_SPELL_CORRECTION,
            SearchOperation.EXECUTE_SEARCH_FROM_METADATA -> {
                // Offline is checked before library, so isOffline=true with isLibrary=true gives
                // OFFLINE_SEARCH_RESULTS. A null flag counts as false.
                if (isOffline == true) {
                    PageLoadLatencyCode.OFFLINE_SEARCH_RESULTS
                } else if (isLibrary == true) {
                    PageLoadLatencyCode.MY_MUSIC_SEARCH_RESULTS
                } else {
                    PageLoadLatencyCode.SEARCH_RESULTS
                }
            }
            else -> null
        }

    }

    /**
     * StringUtils.isEmpty is true for null and "" but false for whitespace such as " ", so a blank
     * blockRef still counts as present.
     */
    private fun isBlockRefEmpty(blockRef: String?): Boolean {
        return StringUtils.isEmpty(blockRef)
    }

    /**
     * Returns null for a null or non-numeric string, for example "abc" gives null and "3" gives 3,
     * instead of throwing.
     */
    private fun toIntOrNull(value: String?): Int? {
        return value?.toIntOrNull()
    }

    /**
     * Resolves the PageType sent with every event. Car mode wins over every other input. Otherwise
     * the mode picks the page, and for results and see-all pages the flags refine it, with offline
     * taking priority over library. Null flags compare false because of == true.
     */
    override fun getUiPageType(mode: SearchExperienceMode?,
                               isOffline: Boolean?,
                               isLibrary: Boolean?,
                               isCarMode: Boolean,
                               seeMoreEntityType: ModelEntityType?): PageType {
            // Callers that pass four arguments get the default for seeMoreEntityType declared in
            // SearchMetricsService, since an override cannot declare its own default.
            return when {
                isCarMode -> PageType.CAR_MODE_BROWSE_SEARCH
                else -> when (mode) {
                    SearchExperienceMode.SEARCH_HISTORY -> PageType.BROWSE_SEARCH_HISTORY
                    SearchExperienceMode.SEARCH_SUGGESTION -> PageType.BROWSE_SEARCH_SUGGESTIONS
                    // Example: isOffline=null and isLibrary=true gives SEARCH_TAB_LIBRARY; if both
                    // are null, the result is BROWSE_SEARCH.
                    SearchExperienceMode.SEARCH_RESULT ->
                        if (isOffline == true) {
                            PageType.OFFLINE_LIBRARY_SEARCH
                        } else if (isLibrary == true) {
                            PageType.SEARCH_TAB_LIBRARY
                        } else {
                            PageType.BROWSE_SEARCH
                        }
                    // Album, artist, playlist and track pages have offline, library and browse
                    // variants. Video, podcast and station pages ignore the flags. A null or
                    // unlisted entity type falls back to BROWSE_FIND.
                    SearchExperienceMode.SEE_ALL -> when (seeMoreEntityType) {
                        ModelEntityType.ALBUM -> when {
                            isOffline == true -> PageType.SEE_ALL_SEARCH_ALBUMS
                            isLibrary == true -> PageType.SEE_ALL_SEARCH_LIBRARY_ALBUMS
                            else -> PageType.SEE_ALL_SEARCH_BROWSE_ALBUMS
                        }
                        ModelEntityType.ARTIST -> when {
                            isOffline == true -> PageType.SEE_ALL_SEARCH_ARTISTS
                            isLibrary == true -> PageType.SEE_ALL_SEARCH_LIBRARY_ARTISTS
                            else -> PageType.SEE_ALL_SEARCH_BROWSE_ARTISTS
                        }
                        ModelEntityType.PLAYLIST -> when {
                            isOffline == true -> PageType.SEE_ALL_SEARCH_PLAYLISTS
                            isLibrary == true -> PageType.SEE_ALL_SEARCH_LIBRARY_PLAYLISTS
                            else -> PageType.SEE_ALL_SEARCH_BROWSE_PLAYLISTS
                        }
                        ModelEntityType.TRACK -> when {
                            isOffline == true -> PageType.SEE_ALL_SEARCH_TRACKS
                            isLibrary == true -> PageType.SEE_ALL_SEARCH_LIBRARY_TRACKS
                            else -> PageType.SEE_ALL_SEARCH_BROWSE_TRACKS
                        }
                        ModelEntityType.VIDEO_PLAYLIST -> PageType.SEE_ALL_SEARCH_VIDEO_PLAYLISTS
                        ModelEntityType.VIDEO -> PageType.SEE_ALL_SEARCH_VIDEOS
                        ModelEntityType.PODCAST_SHOW -> PageType.SEE_ALL_SEARCH_PODCAST_SHOWS
                        ModelEntityType.PODCAST_EPISODE -> PageType.SEE_ALL_SEARCH_PODCAST_EPISODES
                        ModelEntityType.STATION -> PageType.SEE_ALL_SEARCH_STATIONS
                        else -> PageType.BROWSE_FIND
                    }
                    SearchExperienceMode.FIND_LANDING -> PageType.BROWSE_FIND
                    SearchExperienceMode.SEARCH_FILTER -> PageType.SEARCH_FILTER
                    else -> {
                        // A null mode or any unlisted mode is logged as a warning and reported as
                        // BROWSE_FIND, so an event is still sent.
                        logger.warn("current search experience $mode not matched with any metrics page type")
                        PageType.BROWSE_FIND
                    }
                }
            }
    }

    /**
     * Sends the five latency legs for an operation, but only when
     * getPageLoadLatencyCodeForSearchOperation returns a code. mode and seeMoreEntityType are only
     * passed through to that method.
     */
    override fun reportLatencies(searchOperation: SearchOperation,
                                 performanceData: PerformanceData,
                                 mode: SearchExperienceMode?,
                                 isOffline: Boolean?,
                                 isLibrary: Boolean?,
                                 seeMoreEntityType: ModelEntityType?) {
        val pageLoadLatencyCode = getPageLoadLatencyCodeForSearchOperation(searchOperation,
                mode,
                isOffline,
                isLibrary,
                seeMoreEntityType)
        pageLoadLatencyCode?.let {
            // Each tracking leg is paired with its matching timestamp from performanceData. The
            // values are passed as they are, without being checked.
            val latencyDataMap = mapOf(
                    Pair(LatencyTrackingLeg.REQUEST, performanceData.requestTimestamp),
                    Pair(LatencyTrackingLeg.RESPONSE, performanceData.responseTimestamp),
                    Pair(LatencyTrackingLeg.PROCESSING, performanceData.processingTimestamp),
                    Pair(LatencyTrackingLeg.RENDERING, performanceData.renderingTimestamp),
                    Pair(LatencyTrackingLeg.LOAD_COMPLETE, performanceData.loadCompleteTimestamp))
            logger.debug("SPL::reportPageLatencies. pageLoadLatencyCode=$it. performanceData=$performanceData")
            // One call sends the whole map under a single latency code.
            searchMetricsApi.reportPageLatencies(it, latencyDataMap)
        }
    }

    /**
     * The filter and search-toggle click methods below all follow one pattern: they resolve the
     * page from the live offline and car-mode flags, then send a fixed action with its constant
     * content info and entityPos -1.
     */
    override fun trackApplyFilterButtonUiClick(mode: SearchExperienceMode?,
                                               isLibrary: Boolean?) {
        val pageType = getUiPageType(mode,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiClickEvent(
            actionType = ActionType.APPLY_FILTER,
            pageType = pageType,
            contentInfo = listOf(contentInfoForApplyFilter),
            entityPos = -1
        )
        logger.debug("SPL::uiClick - filter apply button")
    }

    override fun trackCancelFilterButtonUiClick(mode: SearchExperienceMode?,
                                                isLibrary: Boolean?) {
        val pageType = getUiPageType(mode,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiClickEvent(
            actionType = ActionType.CANCEL_FILTER,
            pageType = pageType,
            contentInfo = listOf(contentInfoForCancelFilter),
            entityPos = -1
        )
        logger.debug("SPL::uiClick - filter cancel button")
    }

    override fun trackClearFilterButtonUiClick(mode: SearchExperienceMode?,
                                               isLibrary: Boolean?) {
        val pageType = getUiPageType(mode,
            searchFeaturesProvider.isOffline,
            isLibrary,
            searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiClickEvent(
            actionType = ActionType.CLEAR_FILTER,
            pageType = pageType,
            contentInfo = listOf(contentInfoForClearFilter),
            entityPos = -1
        )
        logger.debug("SPL::uiClick - filter clear button")
    }

    /**
     * Reported as CANCEL_SEARCH with the searchToggle content info. Unlike its siblings, it writes
     * no debug log.
     */
    override fun trackClearSearchButtonUiClick(mode: SearchExperienceMode?,
                                               isLibrary: Boolean?) {
        val pageType = getUiPageType(mode,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiClickEvent(
            actionType = ActionType.CANCEL_SEARCH,
            pageType = pageType,
            contentInfo = listOf(contentInfoForCancelSearch),
            entityPos = -1
        )
    }

    /**
     * Takes no arguments: the page is resolved as search history with a null library flag, so
     * outside car mode it resolves to BROWSE_SEARCH_HISTORY.
     */
    override fun trackClearSearchHistoryUiClick() {
        val pageType = getUiPageType(SearchExperienceMode.SEARCH_HISTORY,
                searchFeaturesProvider.isOffline,
                null,
                searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiClickEvent(
            actionType = ActionType.CLEAR_SEARCH_HISTORY,
            pageType = pageType,
            contentInfo = listOf(contentInfoForClearSearchHistory),
            entityPos = -1
        )
        logger.debug("SPL::uiClick - clear search history")
    }

    /**
     * Same as the other toggle clicks, but it also forwards the caller's interactionType.
     */
    override fun trackExecuteSearchUiClick(mode: SearchExperienceMode?,
                                           isLibrary: Boolean?,
                                           interactionType: InteractionType) {
        val pageType = getUiPageType(mode,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiClickEvent(
            actionType = ActionType.EXECUTE_SEARCH,
            pageType = pageType,
            contentInfo = listOf(contentInfoForExecuteSearch),
            entityPos = -1,
            interactionType = interactionType
        )
        logger.debug("SPL::uiClick - search box button")
    }

    override fun trackFilterButtonUiClick(mode: SearchExperienceMode?,
                                          isLibrary: Boolean?) {
        val pageType = getUiPageType(mode,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiClickEvent(
                actionType = ActionType.OPEN_FILTER_MENU,
                pageType = pageType,
                contentInfo = listOf(contentInfoForOpenFilterMenu),
                entityPos = -1)
        logger.debug("SPL::uiClick - filter button")
    }

    /**
     * Sends nothing when url is null. blockRef is passed through as given, including null.
     */
    override fun trackGenericUiClick(url: String?, blockRef: String?) {
        if (url != null) searchMetricsApi.trackUiClickEvent(url, blockRef)
    }

    /**
     * Dispatches page views by mode. Only history, suggestion, result and see-all modes send a
     * page view; any other mode sends nothing.
     */
    override fun trackGenericUiPageView(mode: SearchExperienceMode,
                                        isLibrary: Boolean?,
                                        loadTimeMilliseconds: Long?,
                                        seeMoreEntityType: ModelEntityType?,
                                        uiEventMetadata: UiEventMetadata?) {
        when (mode) {
            SearchExperienceMode.SEARCH_HISTORY -> trackSearchHistoryUiPageView(isLibrary, loadTimeMilliseconds)
            // Only the suggestion page view forwards uiEventMetadata. seeMoreEntityType is used
            // only by the see-all branch.
            SearchExperienceMode.SEARCH_SUGGESTION -> trackSearchSuggestionUiPageView(isLibrary, loadTimeMilliseconds, uiEventMetadata)
            SearchExperienceMode.SEARCH_RESULT -> trackSearchResultsUiPageView(isLibrary, loadTimeMilliseconds)
            SearchExperienceMode.SEE_ALL -> trackSeeMoreUiPageView(isLibrary, loadTimeMilliseconds, seeMoreEntityType)
            else -> {
                // other modes have no page view
            }
        }
    }

    /**
     * Unlike most click methods, this one passes seeMoreEntityType, so a back click from a see-all
     * page resolves to the entity-specific page type.
     */
    override fun trackGoBackButtonUiClick(mode: SearchExperienceMode?, isLibrary: Boolean?, seeMoreEntityType: ModelEntityType?) {
        val pageType = getUiPageType(mode,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode,
                seeMoreEntityType)
        // All content and entity fields are explicitly null, including entityPos, where the other
        // toggle clicks send -1.
        searchMetricsApi.trackUiClickEvent(
            actionType = ActionType.GO_BACK,
            pageType = pageType,
            blockRef = null,
            contentInfo = null,
            entityType = null,
            entityIdType = null,
            entityId = null,
            entityPos = null)
        logger.debug("SPL::uiClick - goBack")
    }

    override fun trackInitiateSearchUiClick(mode: SearchExperienceMode?,
                                            isLibrary: Boolean?) {
        val pageType = getUiPageType(mode,
            searchFeaturesProvider.isOffline,
            isLibrary,
            searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiClickEvent(
            actionType = ActionType.INITIATE_SEARCH,
            pageType = pageType,
            contentInfo = listOf(contentInfoForInitiateSearch),
            entityPos = -1
        )
        logger.debug("SPL::uiClick - search box button")
    }

    /**
     * Reports a click on a result or suggestion item. Content info is chosen by mode, and the
     * entity fields are sent only when blockRef is empty.
     */
    override fun trackMetadataUiClickEvent(mode: SearchExperienceMode?,
                                           isLibrary: Boolean?,
                                           actionType: ActionType,
                                           blockRef: String?,
                                           entityType: EntityType?,
                                           entityIdType: EntityIdType?,
                                           entityId: String?,
                                           entityPos: Int?,
                                           seeMoreEntityType: ModelEntityType?,
                                           interactionType: InteractionType,
                                           uiEventMetadata: UiEventMetadata?
    ) {
        // Read once here for the content-info choice; getUiPageType reads the provider again on
        // the next line.
        val isOffline = searchFeaturesProvider.isOffline
        val pageType = getUiPageType(mode,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode,
                seeMoreEntityType)

        // Result and see-all clicks get content info only for library or offline searches.
        // Suggestion and history clicks get their constant maps. Any other mode, including null,
        // gets none.
        val contentInfoMap: Map<String, String>? = when (mode) {
            SearchExperienceMode.SEARCH_RESULT,
            SearchExperienceMode.SEE_ALL -> if (isLibrary == true || isOffline) {
                getContentInfoForLibraryContent(entityType, isOffline)
            } else {
                null
            }
            SearchExperienceMode.SEARCH_SUGGESTION -> contentInfoForSearchSuggestion
            SearchExperienceMode.SEARCH_HISTORY -> contentInfoForSearchHistoryQuery
            else -> null
        }

        // The API takes a list of maps, so one map becomes a single-item list and null stays null.
        val contentInfo = contentInfoMap?.let { listOf(it) }
        // A non-empty blockRef, for example "x", causes the five fields below to be sent as null,
        // so only the blockRef identifies the item. A null or "" blockRef sends the content and
        // entity fields instead.
        val actionBlockRefEmpty = isBlockRefEmpty(blockRef)

        // fire action ref or metadata based on blockRef
        searchMetricsApi.trackUiClickEvent(
                actionType = actionType,
                pageType = pageType,
                blockRef = blockRef,
                contentInfo = if (actionBlockRefEmpty) contentInfo else null,
                entityType = if (actionBlockRefEmpty) entityType else null,
                entityIdType = if (actionBlockRefEmpty) entityIdType else null,
                entityId = if (actionBlockRefEmpty)  entityId else null,
                entityPos = if (actionBlockRefEmpty) entityPos else null,
                interactionType = interactionType,
                uiEventMetadata = uiEventMetadata
        )
    }

    /**
     * Sends the blockRef with no content or entity fields. The five positional nulls follow the
     * same parameter order as the named call in trackGoBackButtonUiClick.
     */
    override fun trackSearchAutoCorrectOriginalUiClick(mode: SearchExperienceMode?,
                                                       isLibrary: Boolean?,
                                                       blockRef: String?) {
        val pageType = getUiPageType(mode,
            searchFeaturesProvider.isOffline,
            isLibrary,
            searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiClickEvent(
            ActionType.SEARCH_AUTO_CORRECT_ORIGINAL,
            pageType,
            blockRef,
            null,
            null,
            null,
            null,
            null
        )
        logger.debug("SPL::uiClick - searchAutocorrectOriginal")
    }

    /**
     * Built the same way as the auto-correct click, differing only in the action type and the log
     * text.
     */
    override fun trackSearchDidYouMeanUiClick(mode: SearchExperienceMode?,
                                              isLibrary: Boolean?,
                                              blockRef: String?) {
        val pageType = getUiPageType(mode,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiClickEvent(
                ActionType.SEARCH_DID_YOU_MEAN,
                pageType,
                blockRef,
                null,
                null,
                null,
                null,
                null
        )
        logger.debug("SPL::uiClick - searchDidYouMean")
    }

    /**
     * A page view for search history. Not part of the interface, and called from
     * trackGenericUiPageView. viewType comes from the provider at call time.
     */
    fun trackSearchHistoryUiPageView(
        isLibrary: Boolean?,
        loadTimeMilliseconds: Long?
    ) {
        val pageType = getUiPageType(SearchExperienceMode.SEARCH_HISTORY,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode)

        searchMetricsApi.trackUiPageViewEvent(
                pageType = pageType,
                viewType = searchFeaturesProvider.viewType,
                loadTimeMilliseconds = loadTimeMilliseconds
        )
        logger.debug("SPL::uiPageView - search history page. loadTimeMilliseconds: $loadTimeMilliseconds")
    }

    /**
     * Reports selecting a query row. Only history mode (SELECT_SEARCH_HISTORY) and suggestion mode
     * (SELECT_ISS) send an event. In any other mode the page type is resolved but nothing is sent.
     */
    override fun trackSearchQueryUiClick(mode: SearchExperienceMode?,
                                         isLibrary: Boolean?,
                                         entityPos: String?,
                                         uiEventMetadata: UiEventMetadata?) {
        val pageType = getUiPageType(mode,
            searchFeaturesProvider.isOffline,
            isLibrary,
            searchFeaturesProvider.isInCarMode)

        // Declared without a value; each branch of the when below assigns it exactly once, which
        // Kotlin checks before it is read.
        val contentInfoMap : Map<String, String>?
        val action : ActionType? = when (mode) {
            SearchExperienceMode.SEARCH_HISTORY -> {
                contentInfoMap = contentInfoForSearchHistoryQuery
                ActionType.SELECT_SEARCH_HISTORY
            }

            SearchExperienceMode.SEARCH_SUGGESTION -> {
                contentInfoMap = contentInfoForSearchSuggestion
                ActionType.SELECT_ISS
            }
            else -> {
                contentInfoMap = null
                null
            }
        }

        // A null action means the mode has no matching query action, so the call is skipped.
        action?.let {
            val contentInfo = contentInfoMap?.let { listOf(it) }

            // entityPos arrives as a string and is parsed. A non-numeric value is sent as null
            // rather than failing the call.
            searchMetricsApi.trackUiClickEvent(
                actionType = action,
                pageType = pageType,
                contentInfo = contentInfo,
                entityPos = toIntOrNull(entityPos),
                uiEventMetadata = uiEventMetadata)
        }
    }

    /**
     * A page view for search results. The page type resolves to the offline, library or browse
     * variant, or the car-mode page.
     */
    fun trackSearchResultsUiPageView(
        isLibrary: Boolean?,
        loadTimeMilliseconds: Long?
    ) {
        val pageType: PageType = getUiPageType(SearchExperienceMode.SEARCH_RESULT,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiPageViewEvent(
                pageType = pageType,
                viewType = searchFeaturesProvider.viewType,
                loadTimeMilliseconds = loadTimeMilliseconds
        )
        logger.debug("SPL::uiPageView - search results page. loadTimeMilliseconds: $loadTimeMilliseconds")
    }

    /**
     * A page view for search suggestions. It is the only page view method that forwards
     * uiEventMetadata, and it writes no debug log.
     */
    fun trackSearchSuggestionUiPageView(
        isLibrary: Boolean?,
        loadTimeMilliseconds: Long?,
        uiEventMetadata: UiEventMetadata?) {
        val pageType: PageType = getUiPageType(SearchExperienceMode.SEARCH_SUGGESTION,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode)
        searchMetricsApi.trackUiPageViewEvent(
                pageType = pageType,
                viewType = searchFeaturesProvider.viewType,
                loadTimeMilliseconds = loadTimeMilliseconds,
                uiEventMetadata = uiEventMetadata
        )
    }

    /**
     * Reports the see-all button. Its content info uses only the base results name, without an
     * entity suffix.
     */
    override fun trackSeeMoreButtonUiClick(mode: SearchExperienceMode?,
                                           isLibrary: Boolean?,
                                           blockRef : String?,
                                           interactionType: InteractionType) {
        val pageType = getUiPageType(mode, searchFeaturesProvider.isOffline, isLibrary,
                searchFeaturesProvider.isInCarMode)
        // Reads isOffline from the provider separately from the read inside getUiPageType.
        val contentInfo = listOf(getContentInfoForLibrarySeeMore(searchFeaturesProvider.isOffline))
        // As in trackMetadataUiClickEvent, a non-empty blockRef suppresses the content info. Here
        // entityPos stays -1 in both cases and the entity fields are always null.
        val actionBlockRefEmpty = isBlockRefEmpty(blockRef)
        searchMetricsApi.trackUiClickEvent(
                actionType = ActionType.SELECT_SEE_ALL,
                pageType = pageType,
                blockRef = blockRef,
                contentInfo = if (actionBlockRefEmpty) contentInfo else null,
                entityType = null,
                entityIdType = null,
                entityId = null,
                entityPos = -1,
                interactionType = interactionType)
        logger.debug("SPL::uiClick - see more button")
    }

    /**
     * A page view for a see-all page. seeMoreEntityType decides which entity-specific page type is
     * sent.
     */
    fun trackSeeMoreUiPageView(isLibrary: Boolean?,
                               loadTimeMilliseconds: Long?,
                               seeMoreEntityType: ModelEntityType?) {
        val pageType: PageType = getUiPageType(SearchExperienceMode.SEE_ALL,
                searchFeaturesProvider.isOffline,
                isLibrary,
                searchFeaturesProvider.isInCarMode,
                seeMoreEntityType)
        searchMetricsApi.trackUiPageViewEvent(
                pageType = pageType,
                viewType = searchFeaturesProvider.viewType,
                loadTimeMilliseconds = loadTimeMilliseconds)
        logger.debug("SPL::uiPageView - see more page for entity $seeMoreEntityType. loadTimeMilliseconds: $loadTimeMilliseconds")
    }

    companion object {
        /**
         * Named after this class and shared by every instance.
         */
        private val logger = LoggerFactory.getLogger(SearchMetricsServiceDefault::class.java.name)
    }
}
