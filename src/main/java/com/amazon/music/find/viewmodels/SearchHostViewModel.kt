/*
 * Drives a search screen that switches between search history, suggestions, results and see-more
 * pages, and publishes what the host should show. Query text from the search view is trimmed and
 * debounced, then routed to history (empty text), suggestions (typed text) or a results fetch
 * (submitted text). Each user action builds an ExecutionContext, switches mExperienceMode, pushes
 * an ActionBarState through a PublishSubject and asks the base class to load a child page
 * described by SearchHostViewData. Query, filter selections and spell corrections live in one
 * SearchHostViewModelData instance that every action edits or partly clears through its reset
 * flags.
 */
package com.amazon.music.find.viewmodels

import android.os.Bundle

import com.amazon.music.find.R
import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.EntityType.ALBUM
import com.amazon.music.find.model.EntityType.ARTIST
import com.amazon.music.find.model.EntityType.PLAYLIST
import com.amazon.music.find.model.EntityType.PODCAST_EPISODE
import com.amazon.music.find.model.EntityType.PODCAST_SHOW
import com.amazon.music.find.model.EntityType.STATION
import com.amazon.music.find.model.EntityType.TRACK
import com.amazon.music.find.model.EntityType.VIDEO
import com.amazon.music.find.model.EntityType.VIDEO_PLAYLIST
import com.amazon.music.find.model.event.SearchViewQueryTextEvent
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.ContentOwnershipItem
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.find.service.ExecutionContextDefault
import com.amazon.music.find.service.UIConfigurationService
import com.amazon.music.find.viewmodels.SearchExperienceMode.SEARCH_HISTORY
import com.amazon.music.find.viewmodels.SearchExperienceMode.SEARCH_RESULT
import com.amazon.music.find.viewmodels.SearchExperienceMode.SEARCH_SUGGESTION
import com.amazon.music.find.viewmodels.SearchExperienceMode.SEE_ALL
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.search.SpellCorrections
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.FilterItemModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import org.slf4j.LoggerFactory

class SearchHostViewModel(private val searchMetricsService: SearchMetricsService, private val uiConfigurationService: UIConfigurationService, private val searchFeaturesProvider: SearchFeaturesProvider) : BaseHostViewModel() {

    companion object {
        /**
         * Prefix put at the start of every debug log line from this class.
         */
        private const val TAG = "SPL"

        private val logger = LoggerFactory.getLogger(SearchHostViewModel::class.java.name)

    }

    private val DEFAULT_SEARCH_EXPERIENCE_MODE: SearchExperienceMode = SearchExperienceMode.SEARCH_HISTORY

    /**
     * Starts with filter metadata for the offline state at construction time and a selection list
     * holding only the My Music element, so isLibrary() is true until that filter is removed.
     */
    private val mData = SearchHostViewModelData(filterSelections =
        SearchFilterSelections(uiConfigurationService.getFilterMetadata(isOffline()),
            mutableListOf(uiConfigurationService.getMyMusicFilterElement())))

    /**
     * These PublishSubjects replay nothing, so an observer receives only the values emitted after
     * it subscribes.
     */
    private val mSearchQueryTextUpdated: PublishSubject<String> = PublishSubject.create()
    val searchQueryTextUpdated: Observable<String> get() = mSearchQueryTextUpdated

    private val mActionBarState: PublishSubject<ActionBarState> = PublishSubject.create()
    val actionBarState: Observable<ActionBarState> get() = mActionBarState

    private val mExternalNavigationRequested: PublishSubject<Unit> = PublishSubject.create()

    val externalNavigationRequested : PublishSubject<Unit> get() = mExternalNavigationRequested

    private val mSearchViewFocusUpdated: PublishSubject<Boolean> = PublishSubject.create()
    val searchViewFocusUpdated: Observable<Boolean> get() = mSearchViewFocusUpdated

    /**
     * Stays null until the first action switches the mode; getActionBarState() returns null while
     * it is null.
     */
    private var mExperienceMode: SearchExperienceMode? = null
    private var mInitialExperienceMode: SearchExperienceMode? = null

    /**
     * Last focus state reported by the search view through changeSearchFocus;
     * updateSearchViewFocus compares against it but does not write it.
     */
    private var mSearchViewFocused = false

    private var mPageUri: String? = null

    /**
     * Unlike showSuggestions, this always pushes the history action bar and always asks for focus,
     * whatever the previous mode was.
     */
    fun showSearchHistory() {

        val operationContext: ExecutionContext = ExecutionContextDefault.Builder()
            .withSearchOperation(SearchOperation.SHOW_SEARCH_HISTORY)
            .withSearchViewFocus(true).build()

        operationContext.markOperationStarted()

        val currentMode = mExperienceMode

        logger.debug("$TAG::showSearchHistory. mode: $currentMode")

        changeSearchExperienceMode(SEARCH_HISTORY)

        logger.debug("$TAG::showSearchHistory. mode: $currentMode, expMode: $mExperienceMode")

        updateActionBar(getActionBarStateForSearchHistory())

        updateSearchViewFocus(true)

        fetchSearchHistoryPageData(operationContext)

    }

    fun clearSearchQuery() {

        val operationContext = ExecutionContextDefault.Builder()
            .withSearchOperation(SearchOperation.CLEAR_SEARCH_QUERY)
            .build()

        operationContext.markOperationStarted()

        val currentMode = mExperienceMode

        val isOffline = isOffline()

        logger.debug("$TAG::clearSearchQuery. mode: $currentMode")

        mSearchViewFocused = true

        mData.updateIsOffline(isOffline)

        // Clearing empties the query and the filter selections, as SearchViewModel.clearSearchQuery
        // does, keeps catalog and library spell corrections cleared and re-enables spell corrections.
        mData.reset(true, true, enableSpellCorrections = false, catalogSpellCorrections = false,
            librarySpellCorrections = false, allSpellCorrections = true,
            seeMore = true, seeMorePage = false, ordinals = true, interactionType = true,
            showOrdinals = true, queryMetadata = true, all = false)

        // The history bar is pushed only when coming from another mode, but the history page is
        // fetched every time.
        if (currentMode == null || currentMode != SEARCH_HISTORY) {

            changeSearchExperienceMode(SEARCH_HISTORY)

            updateActionBar(getActionBarStateForSearchHistory())
        }

        fetchSearchHistoryPageData(operationContext)

        // The mode passed here has already been switched to SEARCH_HISTORY, while the other
        // tracking calls pass the mode from before the action.
        searchMetricsService.trackClearSearchButtonUiClick(mExperienceMode, isLibrary())

    }

    /**
     * Does nothing when the query is blank after trimming, for example "   ", so a submit of only
     * spaces leaves mode, bar and page unchanged.
     */
    fun executeSearchFromQuery() {

        val currentMode = mExperienceMode

        val isOffline = isOffline()

        logger.debug("$TAG::submitQuery. mode: $currentMode")

        if ((mData.queryString.trim().isNotEmpty())) {

            mData.updateIsOffline(isOffline)

            // Keeps the query but resets the filter selections and clears all spell corrections,
            // so the catalog corrections passed to the fetch below are null.
            mData.reset(searchQuery = false, filterSelection = true, enableSpellCorrections = false, catalogSpellCorrections = false,
                librarySpellCorrections = false, allSpellCorrections = true,
                seeMore = true, seeMorePage = false, ordinals = true, interactionType = true,
                showOrdinals = true, queryMetadata = true, all = false)

            val operationContext = ExecutionContextDefault.Builder()
                .withSearchOperation(SearchOperation.EXECUTE_SEARCH_FROM_QUERY)
                .withPageContext(SearchExperienceMode.SEARCH_RESULT, isOffline, isLibrary())
                .withUiPageView(true)
                .withPageLatencies().withSearchViewFocus(false)
                .build()

            operationContext.markOperationStarted()

            changeSearchExperienceMode(SearchExperienceMode.SEARCH_RESULT)
            updateActionBar(getActionBarStateForSearchResults(isOffline))
            updateSearchViewFocus(false)
            // The query is trimmed again here and fetchSearchResultsPageData stores this trimmed
            // form back into mData.
            fetchSearchResultsPageData(operationContext, mData.queryString.trim(),
                mData.catalogSpellCorrections,
                getFilterSelections(isOffline),
                isOffline, mData.showOrdinals)

            searchMetricsService.trackExecuteSearchUiClick(currentMode, isLibrary())

        }

    }

    /**
     * Runs both for an applied filter sheet and for toggleFilterSelection, and always lands in
     * SEARCH_RESULT mode with a fresh results fetch.
     */
    fun updateFilterSelections(filterSelections: SearchFilterSelections) {

        val currentMode = mExperienceMode

        val isOffline = isOffline()

        logger.debug("$TAG::updateFilterSelections. mode: $currentMode")

        // When offline, the My Music filter is removed from the passed selections before they are
        // stored.
        mData.updateFilterSelections(filterSelections, isOffline)

        // Clears catalog spell corrections and showOrdinals but keeps library corrections and the
        // filter selections just stored.
        mData.reset(searchQuery = false, filterSelection = false, enableSpellCorrections = false, catalogSpellCorrections = true,
            librarySpellCorrections = false, allSpellCorrections = false,
            seeMore = true, seeMorePage = false, ordinals = true, interactionType = true,
            showOrdinals = false, queryMetadata = true, all = false)

        changeSearchExperienceMode(SearchExperienceMode.SEARCH_RESULT)

        updateActionBar(getActionBarStateForSearchResults(isOffline))

        val isMyMusicEnabled = filterSelections.hasMyMusicFilter()

        val operationContext = ExecutionContextDefault.Builder()
            .withSearchOperation(SearchOperation.EXECUTE_SEARCH_FROM_APPLY_FILTER)
            .withPageContext(SearchExperienceMode.SEARCH_RESULT, isOffline, isLibrary())
            .withUiPageView(true).withPageLatencies().withSearchViewFocus(false)
            .build()

        operationContext.markOperationStarted()

        // retrieve spell corrections from state
        val requiredSpellCorrections = if (isMyMusicEnabled) mData.librarySpellCorrections else mData.catalogSpellCorrections

        fetchSearchResultsPageData(operationContext, mData.queryString.trim(),
            requiredSpellCorrections,
            getFilterSelections(isOffline),
            isOffline, mData.showOrdinals,
            mData.enableSpellCorrections
        )

    }

    /**
     * Emits only when the requested focus differs from the last focus reported through
     * changeSearchFocus; the view is expected to report back, which updates mSearchViewFocused.
     */
    fun updateSearchViewFocus(visible: Boolean) {

        logger.debug("$TAG::focusSearchView. visible=$visible, mSearchViewFocused=$mSearchViewFocused")

        if (this.mSearchViewFocused != visible) {
            mSearchViewFocusUpdated.onNext(visible)
        }
    }

    fun goBack() {

        val currentMode = mExperienceMode

        logger.debug("$TAG::goBack. mode: $currentMode")

        // Keeps the query, filters and spell corrections; only ordinal tracking and query metadata
        // are cleared before the host is asked to navigate away.
        mData.reset(searchQuery = false, filterSelection = false, enableSpellCorrections = false, catalogSpellCorrections = false,
            librarySpellCorrections = false, allSpellCorrections = false,
            seeMore = false, seeMorePage = false, ordinals = true, interactionType = false,
            showOrdinals = false, queryMetadata = true, all = false)

        mExternalNavigationRequested.onNext(Unit)

        searchMetricsService.trackGoBackButtonUiClick(currentMode, isLibrary(), null)

    }

    /**
     * Records the focus state reported by the search view and counts a search start only on a
     * change from unfocused to focused; for example, false then true is tracked, true then true is
     * not.
     */
    fun changeSearchFocus(hasFocus: Boolean) {

        val currentMode = mExperienceMode

        val wasSearchViewFocused = mSearchViewFocused

        logger.debug("$TAG::changeFocus: $hasFocus. mode: $currentMode, mSearchViewFocused: ${wasSearchViewFocused}, hasFocus: $hasFocus")

        this.mSearchViewFocused = hasFocus

        if (!wasSearchViewFocused && hasFocus) {
            searchMetricsService.trackInitiateSearchUiClick(currentMode, isLibrary())
        }

    }

    /**
     * Rebuilds the bar for the current mode so a host that subscribed late can draw it, since the
     * subject does not replay.
     */
    fun getActionBarState(): ActionBarState? {

        return when (mExperienceMode) {

            SEARCH_HISTORY -> getActionBarStateForSearchHistory()

            SEARCH_SUGGESTION -> getActionBarStateForSearchSuggestion()

            SEARCH_RESULT -> getActionBarStateForSearchResults(isOffline())

            SEE_ALL -> getActionBarStateForSeeMore()

            else -> null

        }

    }

    fun initiateSearch() {

        val currentMode = mExperienceMode

        logger.debug("$TAG::initiateSearch. mode: $currentMode")

    }

    /**
     * The mode is switched first, but the bar decision uses the mode captured before the switch.
     */
    fun showSuggestions() {

        val currentMode = mExperienceMode

        logger.debug("$TAG::showSuggestions. mode: $currentMode")

        val operationContext: ExecutionContext = ExecutionContextDefault.Builder()
            .withSearchOperation(SearchOperation.SHOW_SEARCH_SUGGESTIONS)
            .build()

        operationContext.markOperationStarted()

        changeSearchExperienceMode(SearchExperienceMode.SEARCH_SUGGESTION)

        // History and suggestion bars differ only in updateQueryHint, so going from history to
        // suggestions keeps the history bar and skips an emission.
        val expModeChange = currentMode == null || (currentMode != SEARCH_HISTORY && currentMode != SEARCH_SUGGESTION)

        if (expModeChange) {
            updateActionBar(getActionBarStateForSearchSuggestion())
        }

        updateSearchViewFocus(true)

        fetchSuggestionPageData(operationContext, mData.queryString)

    }

    /**
     * The caller owns the returned Disposable and must dispose it to stop handling text events.
     */
    fun subscribeToSearchViewQueryTextChange(observable: Observable<SearchViewQueryTextEvent>): Disposable {

        val searchSuggestionConfiguration = uiConfigurationService.getSearchSuggestionConfiguration()

        // Read once at subscription, so every later event in this stream stores this same offline
        // flag.
        val isOffline = isOffline()

        // Text is trimmed before debounce and distinctUntilChanged, so "abc" and "abc " count as
        // the same event; only the last event in each debounce window reaches the main thread.
        return observable
            .map { event -> SearchViewQueryTextEvent(event.query.trim(), event.isSubmit) }
            .debounce(searchSuggestionConfiguration.debounceDurationInMilliseconds, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->

                if (event.isSubmit) {

                    logger.debug("$TAG::subscribeToSearchViewQueryTextChange. Submit query")

                    mData.updateQueryString(event.query, isOffline)

                    executeSearchFromQuery()

                } else if (mData.queryString != event.query) {

                    mData.updateQueryString(event.query, isOffline)

                    if (mData.queryString.isEmpty()) {

                        logger.debug("$TAG::subscribeToSearchViewQueryTextChange. showSearchHistory. mQueryString is empty")

                        showSearchHistory()

                    } else {

                        logger.debug("$TAG::subscribeToSearchViewQueryTextChange. showSearchSuggestions. mQueryString: $mData.mQueryString")

                        showSuggestions()

                    }
                }
            }
    }

    override fun onResume() {

    }

    override fun onRefresh() {}

    /**
     * After this call mExperienceMode always equals toMode; the check only skips reassigning the
     * same value.
     */
    private fun changeSearchExperienceMode(toMode: SearchExperienceMode) {

        val currentMode = mExperienceMode

        logger.debug("$TAG::changeSearchExperienceMode. currentMode: $currentMode, toMode: $toMode")

        if (currentMode == null || currentMode != toMode) {
            mExperienceMode = toMode
        }

    }

    /**
     * The fetch time returned by setIsFetching is captured so that a page update from an older
     * request can be rejected by pageShouldBeUpdated.
     */
    private fun fetchSuggestionPageData(executionContext: ExecutionContext, query: String) {

        val fetchRequestedAt = setIsFetching(true)

        executionContext.markConversionCompleted()

        val bundle = Bundle()

        // The screen id in the extras and the skill path select which remote page the child
        // fragment loads; the typed text is sent as suggestedKeyword.
        bundle.putString("com.amazon.music.skyfire.ui.ScreenId", "SEARCH_SUGGESTIONS_PAGE")

        val hostData = SearchHostViewData(
            fragmentType = ChildFragmentType.Skyfire,
            skillPath = "/showSearchSuggestionResults",
            queryParams = mapOf("suggestedKeyword" to query),
            extras = bundle)

        updatePageData(executionContext, hostData) { event ->
            pageShouldBeUpdated(event, fetchRequestedAt)
        }
    }

    /**
     * History is a local native fragment, so the fetching flag is raised and lowered around a
     * single synchronous updatePageData call, with no staleness check.
     */
    private fun fetchSearchHistoryPageData(executionContext: ExecutionContext) {

        setIsFetching(true)

        executionContext.markConversionCompleted()

        val hostData = SearchHostViewData(
            fragmentType = ChildFragmentType.Native,
            fragmentName = "searchHistory")

        updatePageData(executionContext, hostData)

        setIsFetching(false)

    }

    /**
     * Rebuilds the selections against metadata for the current online state while keeping the
     * selected ids, and stores them; offline this also strips My Music, so hasFilterItemModels has
     * the same side effect.
     */
    fun getFilterItemModels(): List<FilterItemModel> {

        val isOffline = isOffline()

        val metaData = uiConfigurationService.getFilterMetadata(isOffline)

        val filterSelections = SearchFilterSelections(metaData, mData.filterSelections.selections)

        mData.updateFilterSelections(filterSelections, isOffline)

        return mData.filterSelections.getFilterItemModels()
    }

    fun hasFilterItemModels(): Boolean {

        return getFilterItemModels().isNotEmpty()
    }

    /**
     * Stores the query as the current one and replaces catalog spell corrections only when
     * non-null, so a null argument keeps the previous corrections.
     */
    private fun fetchSearchResultsPageData(executionContext: ExecutionContext,
                                           query: String,
                                           spellCorrections: SpellCorrections?,
                                           searchFilterSelections: SearchFilterSelections,
                                           isOffline: Boolean,
                                           showOrdinal: Boolean,
                                           enableSpellCorrections: Boolean = true,
                                           queryMetadata: String? = null) {
        setIsFetching(true)

        mData.updateQueryString(query, isOffline)

        if (spellCorrections != null) {
            mData.catalogSpellCorrections = spellCorrections
        }

        val bundle = Bundle()

        bundle.putString("com.amazon.music.skyfire.ui.ScreenId", "SEARCH_RESULTS_PAGE")

        val hostData = SearchHostViewData(
            fragmentType = ChildFragmentType.Skyfire,
            skillPath = "/showSearchResults",
            queryParams = mapOf("suggestedKeyword" to query),
            extras = bundle)

        updatePageData(executionContext, hostData)

        executionContext.markConversionCompleted()

        setIsFetching(false)

    }

    fun isOffline(): Boolean {
        return searchFeaturesProvider.isOffline
    }

    fun isLibrary(): Boolean {
        // Library search is on exactly when the stored selections hold the My Music filter.
        return mData.filterSelections.hasMyMusicFilter()
    }

    fun showIvyRefinementPills(): Boolean {
        return searchFeaturesProvider.areIvyRefinementPillsEnabled
    }

    /**
     * Offline, the search uses a copy of the selected ids under offline metadata with My Music
     * always added, while the stored selections stay without it; online, the stored object itself
     * is returned.
     */
    private fun getFilterSelections(isOffline: Boolean): SearchFilterSelections {

        return if (isOffline) {

            val metaData = uiConfigurationService.getFilterMetadata(true)

            val newElements = mData.filterSelections.selections.toMutableList()

            val offlineSelections = SearchFilterSelections(metaData, newElements).also {
                if (!it.hasMyMusicFilter()) it.addMyMusicFilter()
            }

            offlineSelections

        } else {

            mData.filterSelections

        }

    }


    /**
     * Mutates the stored selections in place and then runs the full filter update, which fetches
     * results again.
     */
    fun toggleFilterSelection(filterId: String) {

        if (mData.filterSelections.containsSelection(filterId)) {
            mData.filterSelections.removeSelection(filterId)
        } else {
            mData.filterSelections.addSelection(filterId)
        }

        updateFilterSelections(mData.filterSelections)
    }

    /**
     * Flips the flag and pushes the results bar, which reads it through showExposedRefinements.
     */
    fun toggleExposedRefinements() {

        val isOffline = isOffline()

        mData.showExposedRefinements = !mData.showExposedRefinements

        updateActionBar(getActionBarStateForSearchResults(isOffline))

    }

    private fun updateActionBar(actionBarState: ActionBarState) {

        logger.debug("$TAG::updateActionBar")

        mActionBarState.onNext(actionBarState)
    }

    fun setInitialExperienceMode(value: SearchExperienceMode?) {

        logger.debug("$TAG::setResumeExperienceMode. value=$value")

        mInitialExperienceMode = value

    }

    fun setPageUri(value: String?) {

        logger.debug("$TAG::setPageUri. value=$value")

        mPageUri = value

    }

    fun actionBarStateHasObservers(): Boolean {
        return mActionBarState.hasObservers()
    }


    /**
     * The operation is marked completed before the context reports to the metrics service.
     */
    override fun handleOperationCompleted(executionContext: ExecutionContext) {

        logger.debug("$TAG::handleOperationCompleted. operation: ${executionContext.searchOperation}")

        executionContext.markOperationCompleted()

        executionContext.complete(searchMetricsService)

    }

    override fun fetchRequestState(
        trackIds: List<Long>,
        trackAsins: List<String>,
        callback: (List<ContentOwnershipItem>) -> Unit
    ) {
    }

    /**
     * Uses the executed term when set, otherwise the current query, and inserts it into the
     * localized title for the see-more entity type; any other or null type uses the generic title.
     */
    private fun getSeeMoreTitle(): String {

        val expTerm = mData.executedTerm ?: mData.queryString

        return when(mData.seeMoreEntityType) {

            ARTIST -> String.format(searchFeaturesProvider.getLocalizedString(
                R.string.see_more_title_artists), expTerm)

            ALBUM -> String.format(searchFeaturesProvider.getLocalizedString(
                R.string.see_more_title_albums), expTerm)

            TRACK -> String.format(searchFeaturesProvider.getLocalizedString(
                R.string.see_more_title_songs), expTerm)

            PLAYLIST -> String.format(searchFeaturesProvider.getLocalizedString(
                R.string.see_more_title_playlists), expTerm)

            STATION ->  String.format(searchFeaturesProvider.getLocalizedString(
                R.string.see_more_title_stations), expTerm)

            VIDEO -> String.format(searchFeaturesProvider.getLocalizedString(
                R.string.see_more_title_videos), expTerm)

            VIDEO_PLAYLIST -> String.format(searchFeaturesProvider.getLocalizedString(
                R.string.see_more_title_video_playlists), expTerm)

            PODCAST_SHOW -> String.format(searchFeaturesProvider.getLocalizedString(
                R.string.see_more_title_podcasts), expTerm)

            PODCAST_EPISODE -> String.format(searchFeaturesProvider.getLocalizedString(
                R.string.see_more_title_podcast_episodes), expTerm)

            else -> String.format(searchFeaturesProvider.getLocalizedString(
                R.string.see_more_title), expTerm)

        }

    }

    /**
     * Accepts the page unless both times are known and this request is older; for example, a fetch
     * requested at 100 against a latest request of 120 is rejected, while 120 against 120 is
     * accepted.
     */
    private fun pageShouldBeUpdated(event : PageDataShouldBeUpdatedEvent<SearchHostViewData?>, fetchRequestedAt: Long?): Boolean {

        if (event.lastFetchRequestedAt == null || fetchRequestedAt == null) {
            return true
        }

        return fetchRequestedAt >= event.lastFetchRequestedAt

    }

    private fun getActionBarStateForSeeMore(): ActionBarState {

        return ActionBarState(showActionBar = false,
            findSearchBarTitle = getSeeMoreTitle(),
            showBackButton = true,
            showAlexaButton = false,
            showCancelTextView = false,
            showFilterButton = false,
            showExposedRefinements = false,
            activeFilter = false,
            showClearButton = false,
            updateQueryHint = false)
    }

    private fun getActionBarStateForSearchHistory(): ActionBarState {

        return ActionBarState(showActionBar = false,
            showBackButton = true,
            showAlexaButton = true,
            showFilterButton = false,
            showExposedRefinements = false,
            activeFilter = false,
            showClearButton = true)
    }

    private fun getActionBarStateForSearchSuggestion(): ActionBarState {

        return ActionBarState(showActionBar = false,
            showBackButton = true,
            showAlexaButton = true,
            showFilterButton = false,
            showExposedRefinements = false,
            activeFilter = false,
            showClearButton = true,
            updateQueryHint = false)

    }

    /**
     * The filter button shows when refinement pills are enabled or the app is online; offline with
     * pills disabled it is hidden.
     */
    private fun getActionBarStateForSearchResults(isOffline: Boolean): ActionBarState {

        return ActionBarState(showActionBar = false,
            showBackButton = true,
            showAlexaButton = false,
            showCancelTextView = false,
            showFilterButton = showIvyRefinementPills() || !isOffline,
            showExposedRefinements = mData.showExposedRefinements,
            activeFilter = mData.filterSelections.hasActiveFilters,
            showClearButton = false,
            updateQueryHint = false)

    }

    /**
     * Defaults describe a bar with back and Alexa buttons shown and the query hint updated; each
     * mode builder overrides only some fields.
     */
    data class ActionBarState(

        val showActionBar: Boolean = false,

        val findSearchBarTitle: String? = null,

        val showBackButton: Boolean = true,

        val showAlexaButton: Boolean = true,

        val showCancelTextView: Boolean = false,

        val showFilterButton: Boolean = false,

        val showExposedRefinements: Boolean = false,

        val activeFilter: Boolean = false,

        val showClearButton: Boolean = false,

        val updateQueryHint: Boolean = true
    )

    /**
     * Mutable state shared by all actions; filterSelections has no default and must be supplied at
     * construction.
     */
    data class SearchHostViewModelData(

        var queryString: String = "",

        var executedTerm: String? = null,

        var enableSpellCorrections: Boolean = true,

        var catalogSpellCorrections: SpellCorrections? = null,

        var librarySpellCorrections: SpellCorrections? = null,

        private var searchResponse: SearchResponse? = null,

        private var seeMorePageToken: String? = null,

        var seeMoreEntityType: EntityType? = null,

        private var seeMorePageIndex: Int? = null,

        private var isOffline: Boolean = false,

        var filterSelections: SearchFilterSelections,

        var showExposedRefinements: Boolean = false,

        var itemIndex: Int = 0,

        private var itemMap: MutableMap<Int, ContentMetadata> = mutableMapOf(),

        private var interactionType: InteractionType = InteractionType.TAP,

        var showOrdinals: Boolean = false,

        private var queryMetadata: String? = null

    ) {

        /**
         * Stores the string as given, so callers pass it already trimmed.
         */
        fun updateQueryString(queryString: String, isOffline: Boolean) {
            this.queryString = queryString
            this.isOffline = isOffline
        }

        /**
         * Offline, this mutates the passed selections by removing My Music before storing that
         * same object.
         */
        fun updateFilterSelections(filterSelections: SearchFilterSelections, isOffline: Boolean) {

            if (isOffline) {
                filterSelections.removeMyMusicFilter()
            }

            this.filterSelections = filterSelections
            this.isOffline = isOffline
        }

        fun updateIsOffline(isOffline: Boolean) {
            this.isOffline = isOffline
        }

        /**
         * Each flag clears one group of fields, and all clears every group; for example,
         * seeMorePage alone clears only the page token and index, while seeMore also clears the
         * entity type.
         */
        fun reset(searchQuery: Boolean = false, filterSelection: Boolean = false,
                  enableSpellCorrections: Boolean = false, catalogSpellCorrections: Boolean = false,
                  librarySpellCorrections: Boolean = false, allSpellCorrections: Boolean = false,
                  seeMore: Boolean = false, seeMorePage: Boolean = false, ordinals: Boolean = false, interactionType: Boolean = false,
                  showOrdinals: Boolean = false, queryMetadata: Boolean = false, all: Boolean = false) {

            if (all || searchQuery) {
                this.queryString = ""
                this.executedTerm = null
            }

            if (all || filterSelection) {
                this.filterSelections.reset()
            }

            // Resetting here means re-enabling spell corrections, not disabling them;
            // allSpellCorrections also triggers this.
            if (all || enableSpellCorrections || allSpellCorrections) {
                this.enableSpellCorrections = true;
            }

            if (all || catalogSpellCorrections || allSpellCorrections) {
                this.catalogSpellCorrections = null
            }

            if (all || librarySpellCorrections || allSpellCorrections) {
                this.librarySpellCorrections = null
            }

            if (all || seeMore) {
                this.seeMoreEntityType = null
            }

            if (all || seeMore || seeMorePage) {
                this.seeMorePageToken = null
                this.seeMorePageIndex = null
            }

            // A query reset also clears the item map and index, so ordinals restart at 0 for a new
            // query.
            if (all || ordinals || searchQuery) {
                this.itemMap.clear()
                this.itemIndex = 0
            }

            if (all || interactionType) {
                this.interactionType = InteractionType.TAP
            }

            if (all || showOrdinals) {
                this.showOrdinals = false
            }

            // Query metadata goes back to null, the same as its starting value.
            if (all || queryMetadata) {
                this.queryMetadata = null
            }

        }

    }

}
