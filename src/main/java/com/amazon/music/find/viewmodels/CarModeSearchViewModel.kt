/*
 * Drives a car-mode voice search results page whose state comes from a page URI and whose results
 * come from a search service. After setPageUri, onResume parses the URI's term, library filter and
 * see-more type, records any changes in mData, and calls refreshSearch. That either fetches a
 * see-more page or runs a search, or re-posts the current page when nothing changed. Responses are
 * converted on the io scheduler into a PageGridViewModel with a header prepended. Tile ordinals
 * are saved in itemMap so a later play deeplink can find the tapped item and pass it to the voice
 * handler factory.
 */
package com.amazon.music.find.viewmodels

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.amazon.music.find.R
import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.model.ContentMetadataPlaybackState
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.ContentOwnershipItem
import com.amazon.music.find.model.search.SearchRequest
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.find.model.search.SeeMoreRequest
import com.amazon.music.find.model.search.SeeMoreResponse
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.ConverterService
import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.find.service.ExecutionContextDefault
import com.amazon.music.find.service.SearchResultTransformerService
import com.amazon.music.find.service.SearchService
import com.amazon.music.find.service.UIConfigurationService
import com.amazon.music.find.utils.PageUriUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.HeaderModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.voice.launcher.CannotHandle
import com.amazon.music.voice.launcher.LaunchTargetError
import com.amazon.music.voice.launcher.LauncherTokens
import com.amazon.musicensembleservice.brush.Page

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CarModeSearchViewModel(
    private val pageGridConverter: BaseContainerModelConverter<Page>,
    private val converterService: ConverterService,
    private val transformerService: SearchResultTransformerService,
    private val searchService: SearchService,
    private val searchMetricsService: SearchMetricsService,
    private val searchFeaturesProvider: SearchFeaturesProvider,
    private val uiConfigurationService: UIConfigurationService
) : BasePageGridViewModel() {

    /**
     * Read only by updateTrackPlaybackState, which onRefresh calls just before clearing it, so a
     * stored state is emitted at most once per refresh.
     */
    private var mContentMetadataPlaybackState: ContentMetadataPlaybackState? = null
    /**
     * Pending page URI; resumeFromContextData does nothing while it is null, and
     * markDeeplinkAsHandled sets it back to null after a refresh or a handled deeplink.
     */
    private var mPageUri: String? = null
    /**
     * Stays null until setVoiceContentMetadataHandlerFactory is called; while null, the safe calls
     * in handleEntityActionDeeplink yield null and every play deeplink reports not handled.
     */
    private var mVoiceContentMetadataHandlerFactory: ContentMetadataHandlerFactory? = null
    /**
     * Set with postValue, not setValue, because the fetch callbacks run on an io thread.
     */
    private val mShouldShowLoadingSpinner = MutableLiveData<Boolean>()
    /**
     * Starts with no filter selections, so the filter state comes only from the first resume that
     * finds a difference.
     */
    private val mData = CarModeSearchViewModelData(
        filterSelections = SearchFilterSelections(uiConfigurationService.getFilterMetadata(false), mutableListOf())
    )

    /**
     * Receives mData.queryString each time refreshSearch finds an executed term.
     */
    private val mSearchQueryTextUpdated = PublishSubject.create<String>()
    /**
     * Emits once per goBack call.
     */
    private val mExternalNavigationRequested = PublishSubject.create<Unit>()
    private val mContentMetadataPlaybackStateUpdated: PublishSubject<ContentMetadataPlaybackState> =
        PublishSubject.create()
    /**
     * Read from the UI configuration on first access and cached afterwards.
     */
    val invalidateRecycleViewDelayedDuration by lazy<Long?> {
        uiConfigurationService.getRecycleViewConfiguration().invalidateDelayedDurationInMilliseconds
    }

    val contentMetadataPlaybackStateUpdated: Observable<ContentMetadataPlaybackState>
        get() = mContentMetadataPlaybackStateUpdated

    val externalNavigationRequested: PublishSubject<Unit>
        get() = mExternalNavigationRequested

    override val uiPageType: PageType
        get() = PageType.CAR_MODE_BROWSE_SEARCH

    val playbackPageType: PlaybackPageType
        get() = PlaybackPageType.CAR_MODE_BROWSE_SEARCH

    val searchTerm: String?
        get() = mData.executedTerm

    val shouldShowLoadingSpinner: LiveData<Boolean>
        get() = mShouldShowLoadingSpinner

    /**
     * Result of comparing a page URI with current state; forceNewQuery is true when the term, the
     * filter selections or the see-more type differs.
     */
    data class CarModeResumeContextData(
        val forceNewQuery: Boolean,
        val filterSelectionsChanged: Boolean,
        val filterSelections: SearchFilterSelections,
        val searchTermChanged: Boolean,
        val seeMoreEntityType: EntityType?,
        val searchTerm: String?
    )

    /**
     * Mutable search state shared by every step: queryString is what was last fetched,
     * executedTerm is set only from a page URI, and itemMap maps tile ordinals to metadata for
     * deeplinks.
     */
    data class CarModeSearchViewModelData(
        var queryString: String = "",
        var executedTerm: String? = null,
        private var searchResponse: SearchResponse? = null,
        private var isOffline: Boolean = false,
        var filterSelections: SearchFilterSelections,
        var seeMoreEntityType: EntityType? = null,
        var itemMap: MutableMap<Int, ContentMetadata> = mutableMapOf(),
        var queryMetadata: String? = null
    ) {
        fun updateExecutedTerm(executedTerm: String?) {
            this.executedTerm = executedTerm
        }

        fun updateQueryString(queryString: String) {
            this.queryString = queryString
        }

        fun updateFilterSelections(filterSelections: SearchFilterSelections) {
            this.filterSelections = filterSelections
        }

        /**
         * Tiles without an ordinal are skipped, and a repeated ordinal overwrites the earlier
         * entry; a tile with ordinal 3 is stored at itemMap[3].
         */
        fun updateItemMap(model: SimpleHorizontalTileModel) {
            val index = model.ordinal?.toInt()
            if (index != null) {
                itemMap[index] = model.metadata
            }
        }

        fun updateSeeMoreEntityType(entityType: EntityType?) {
            seeMoreEntityType = entityType
        }

        fun setSearchResponse(searchResponse: SearchResponse?) {
            this.searchResponse = searchResponse
        }

        /**
         * Each flag clears its own group and all clears both; seeMoreEntityType, filterSelections
         * and the stored response are left untouched.
         */
        fun reset(searchQuery: Boolean = false, queryMetadata: Boolean = false, all: Boolean = false) {
            if (all || searchQuery) {
                this.queryString = ""
                this.executedTerm = null
            }

            if (all || searchQuery) {
                this.itemMap.clear()
            }

            if (all || queryMetadata) {
                this.queryMetadata = null
            }
        }
    }

    /**
     * Marks the operation completed before complete(), so the metrics emitted by complete() see
     * the final timing.
     */
    override fun handleOperationCompleted(executionContext: ExecutionContext) {
        logger.debug("SPL::handleOperationCompleted. operation: ${executionContext.searchOperation}")
        executionContext.markOperationCompleted()
        executionContext.complete(searchMetricsService)
    }

    /**
     * With false, refreshSearch re-posts the current page without a network call, or starts a
     * see-more fetch if a see-more type is set; any stored playback state is then emitted and
     * cleared.
     */
    override fun onRefresh() {
        refreshSearch(false)
        updateTrackPlaybackState()
        clearTrackPlaybackState()
    }

    override fun onResume() {
        resumeFromContextData()
    }

    fun clearTrackPlaybackState() {
        logger.debug("SPL::clearTrackPlaybackState")
        mContentMetadataPlaybackState = null
    }

    /**
     * Checks for emptiness twice, on the raw response and again after the transformer, because the
     * transform can leave nothing to show; returns null only when the input is null.
     */
    private fun convertSearchResponse(searchResponse: SearchResponse?): PageGridViewModel? {
        if (searchResponse == null) {
            return null
        }
        val response = if (searchResponse.isNothingFound) {
            converterService.convertEmptySearchResults(searchResponse.originalQuery, null)
        } else {
            val transformedResponse = transformerService.transform(searchResponse)
            if (transformedResponse.isNothingFound) {
                converterService.convertEmptySearchResults(searchResponse.originalQuery, null)
            } else {
                converterService.convertSearchResults(transformedResponse, true, false)
            }
        }

        // The models are passed through processResultModels, which records tile ordinals and
        // prepends the header before the page model is built.
        val models = pageGridConverter.getChildrenModels(response)

        return pageGridConverter.convert(response, processResultModels(models)) as PageGridViewModel
    }

    /**
     * Uses mData.queryString as the query shown on the empty page and, unlike search, has no
     * second empty check after the transform.
     */
    private fun convertSeeMoreResponse(seeMoreResponse: SeeMoreResponse): PageGridViewModel? {
        val response = if (seeMoreResponse.searchItems.isEmpty()) {
            converterService.convertEmptySearchResults(mData.queryString, null)
        } else {
            val transformedResponse = transformerService.transform(seeMoreResponse)
            converterService.convertSearchResults(transformedResponse, true, false)
        }
        val models = pageGridConverter.getChildrenModels(response)

        return pageGridConverter.convert(response, processResultModels(models?.toMutableList())) as PageGridViewModel?
    }

    /**
     * forceNewQuery true starts a network fetch; false only re-posts the existing page model with
     * a fresh context, and posts nothing if no page exists yet.
     */
    private fun executeSearch(currentIsOfflineMode: Boolean, forceNewQuery: Boolean) {
        val context = ExecutionContextDefault.Builder()
            .withSearchOperation(SearchOperation.REFRESH_SEARCH)
            .withPageContext(SearchExperienceMode.SEARCH_RESULT, currentIsOfflineMode, isLibrary)
            .withUiPageView(forceNewQuery)
            .build()

        context.markOperationStarted()

        // The trimmed query is saved back by fetchSearchResultsPageData, so mData.queryString ends
        // up trimmed.
        if (forceNewQuery) {
            fetchSearchResultsPageData(context, mData.queryString.trim(), mData.filterSelections, mData.queryMetadata)
        } else {
            updatePageDataForRefresh(context)
        }
    }

    private fun fetchSearchResultsPageData(
        executionContext: ExecutionContext,
        query: String,
        searchFilterSelections: SearchFilterSelections,
        queryMetaData: String?
    ) {
        // isFetching is cleared on both error and completion. The spinner is cleared when a
        // non-null model arrives or on error.
        setIsFetching(true)
        // Posted before the request is built, so the spinner shows even if the search fails at
        // once.
        mShouldShowLoadingSpinner.postValue(true)
        // Saved before the request so later see-more empty states and updateSearchTerm use the
        // query that was actually sent.
        mData.updateQueryString(query)
        addDisposable(
            getSearchResultsPageData(executionContext, query, searchFilterSelections, queryMetaData)
                .subscribe({ searchModel ->
                    if (searchModel != null) {
                        // Conversion already ran inside the map step, so conversion completes
                        // before the page data is updated.
                        executionContext.markConversionCompleted()
                        updatePageData(executionContext, searchModel)
                        mShouldShowLoadingSpinner.postValue(false)
                    }
                }, { ex ->
                    setIsFetching(false)
                    mShouldShowLoadingSpinner.postValue(false)
                    logger.error("Error fetching search result page data: ${ex.stackTraceToString()}")
                }, {
                    setIsFetching(false)
                })
        )
    }

    private fun fetchSeeMorePageData(
        executionContext: ExecutionContext,
        query: String,
        entityType: EntityType,
        pageIndex: Int,
        nextPageToken: String?,
        currentIsOfflineMode: Boolean,
        queryMetaData: String?
    ) {
        setIsFetching(true)
        mData.updateQueryString(query)
        addDisposable(
            getSeeMoreResultsPageData(
                executionContext,
                query,
                mData.filterSelections,
                entityType,
                nextPageToken,
                currentIsOfflineMode,
                queryMetaData
            )
                .subscribe({ seeMoreModel ->
                    if (seeMoreModel != null) {
                        executionContext.markConversionCompleted()

                        // pageIndex 0 replaces the page; a higher index appends, so a page with 5
                        // models plus 5 new ones becomes 10 models and takes the new
                        // nextPageToken. executeSeeMore always passes 0.
                        if (pageIndex != 0) {
                            val mPageModel =
                                mPageModel.value

                            // With no current page model, the appended results are dropped and
                            // nothing is posted.
                            if (mPageModel != null) {

                                val newModel =
                                    mPageModel.copy(
                                        models = mPageModel.models.plus(seeMoreModel.models),
                                        pageIndex = pageIndex,
                                        nextPageToken = seeMoreModel.nextPageToken
                                    )

                                updatePageData(executionContext, newModel)
                            }
                        } else {
                            updatePageData(executionContext, seeMoreModel)
                        }
                    }
                }, { ex ->
                    setIsFetching(false)
                    logger.error("Error fetching see more page data: ${ex.stackTraceToString()}")
                }, {
                    setIsFetching(false)
                })
        )
    }

    /**
     * Returns a header only when an executed term exists, built from the localized results-for
     * string and that term.
     */
    private fun getHeaderModel(): HeaderModel? {
        return searchTerm?.let {
            HeaderModel(
                null,
                searchFeaturesProvider.getLocalizedString(R.string.car_mode_results_for),
                FontStyleKey.PRIMARY,
                it
            )
        }
    }

    /**
     * Filters are rebuilt from the URI alone: the library filter is selected only if the URI has
     * it. For example, with executed term jazz and a URI term of rock, searchTermChanged is true,
     * so a new query is forced.
     */
    private fun getResumeContextDataFromModeAndPageUri(pageUri: String): CarModeResumeContextData {
        val uriSearchTerm = PageUriUtils.getSearchTerm(pageUri)

        val searchTermChanged = uriSearchTerm != mData.executedTerm

        val seeMoreEntityType = EntityType.convertFromPageUri(pageUri)
        val seeMoreEntityTypeChanged = seeMoreEntityType != mData.seeMoreEntityType

        val currentFilterSelections = mData.filterSelections
        val uriContainsLibraryFilter = PageUriUtils.containsLibraryFilter(pageUri)

        val newFilterSelections = SearchFilterSelections(
            uiConfigurationService.getFilterMetadata(),
            if (uriContainsLibraryFilter)
                mutableListOf(
                    uiConfigurationService.getMyMusicFilterElement()
                )
            else
                mutableListOf()
        )

        // Compares only the selection lists, so a change in filter metadata alone does not force a
        // new query.
        val filterSelectionsChanged = !newFilterSelections.selectionsEqual(currentFilterSelections.selections)

        return CarModeResumeContextData(
            forceNewQuery = searchTermChanged || filterSelectionsChanged || seeMoreEntityTypeChanged,
            filterSelectionsChanged = filterSelectionsChanged,
            filterSelections = newFilterSelections,
            searchTermChanged = searchTermChanged,
            seeMoreEntityType = seeMoreEntityType,
            searchTerm = uriSearchTerm
        )
    }

    private fun getSearchResultsPageData(
        executionContext: ExecutionContext,
        query: String,
        searchFilterSelections: SearchFilterSelections,
        queryMetaData: String?
    ): Observable<PageGridViewModel> {
        // Search pages ask for 10 items and send no offline flag, unlike see-more requests.
        val searchRequest = SearchRequest(
            query = query,
            searchFilterSelections = searchFilterSelections,
            queryMetadata = queryMetaData,
            pageSize = 10
        )

        // Called when the Observable is built, before subscription, so response timing includes
        // the scheduling delay.
        executionContext.markResponseStarted()

        // Both subscription and observation use the io scheduler, so the map and all subscriber
        // callbacks run off the main thread.
        return searchService.search(executionContext, searchRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { searchResponse: SearchResponse ->
                executionContext.markResponseCompleted()
                executionContext.markConversionStarted()

                // The raw response is stored before conversion, even if conversion then throws.
                mData.setSearchResponse(searchResponse)

                // convertSearchResponse returns null only for a null response, and searchResponse
                // here is non-null.
                convertSearchResponse(searchResponse)!!
            }
    }

    private fun getSeeMoreResultsPageData(
        executionContext: ExecutionContext,
        query: String,
        searchFilterSelections: SearchFilterSelections,
        entityType: EntityType,
        pageToken: String?,
        currentIsOfflineMode: Boolean,
        queryMetaData: String?
    ): Observable<PageGridViewModel> {
        // See-more pages ask for 5 items and pass the offline flag captured when the operation
        // started.
        val seeMoreRequest = SeeMoreRequest(
            query = query,
            entityType = entityType,
            searchFilterSelections = searchFilterSelections,
            pageToken = pageToken,
            isOffline = currentIsOfflineMode,
            queryMetadata = queryMetaData,
            pageSize = 5
        )

        executionContext.markResponseStarted()

        return searchService.seeMore(executionContext, seeMoreRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { seeMoreResponse: SeeMoreResponse ->
                executionContext.markResponseCompleted()
                executionContext.markConversionStarted()

                convertSeeMoreResponse(seeMoreResponse)!!
            }
    }

    /**
     * A track gets the whole itemMap value list in insertion order plus its index; any other
     * content is handled alone. Either path returns true only when the factory returns non-null,
     * and then the page URI is cleared.
     */
    private fun handleEntityActionDeeplink(viewModel: ContentMetadata, itemIndex: Int, action: SearchAction): Boolean {
        when (viewModel) {
            is TrackMetadata -> {
                // mutableMapOf keeps insertion order, so the list follows the order in which tiles
                // were recorded, not sorted ordinals.
                val trackViewModels = mData.itemMap.values.toMutableList()

                val mPlaybackDeeplinkHandled = mVoiceContentMetadataHandlerFactory?.handle(
                    trackViewModels,
                    itemIndex,
                    action,
                    InteractionType.VOICE
                )

                if (mPlaybackDeeplinkHandled != null) {
                    markDeeplinkAsHandled()

                    return true
                }
            }
            else -> {
                val mPlaybackDeeplinkHandled = mVoiceContentMetadataHandlerFactory?.handle(
                    viewModel,
                    action,
                    InteractionType.VOICE
                )

                if (mPlaybackDeeplinkHandled != null) {
                    markDeeplinkAsHandled()

                    return true
                }
            }
        }

        return false
    }

    /**
     * Only PLAY and PLAY_FULL are handled. A missing action, a missing position or a position
     * absent from itemMap returns false.
     */
    private fun handlePlaybackDeeplink(value: String): Boolean {
        val action = PageUriUtils.getSearchAction(value)

        if (action != null) {
            when (action) {
                SearchAction.PLAY, SearchAction.PLAY_FULL -> {
                    val mContentPositionInt = PageUriUtils.getContentPosition(value)

                    if (mContentPositionInt != null) {
                        val viewModel: ContentMetadata? = mData.itemMap[mContentPositionInt]

                        if (viewModel != null) {
                            // The position is the itemMap key while position minus one is the list
                            // index; with ordinals 1, 2 and 3 recorded in order, position 3 finds
                            // key 3 and passes index 2.
                            return handleEntityActionDeeplink(viewModel, mContentPositionInt - 1, action)
                        }
                    }
                }
                else -> {}
            }
        }

        return false
    }

    /**
     * Clearing the URI stops the next resume from parsing the same URI again.
     */
    private fun markDeeplinkAsHandled() {
        setPageUri(null)
    }

    /**
     * Tiles are recorded before the header is inserted at index 0, so itemMap holds only tile
     * metadata.
     */
    private fun processResultModels(models: List<BaseViewModel>?): MutableList<BaseViewModel> {
        val processedModels = converterService.processChildrenModels(models).toMutableList()

        processedModels.filterIsInstance<SimpleHorizontalTileModel>().forEach { model ->
            mData.updateItemMap(model)
        }

        getHeaderModel()?.let {
            processedModels.add(0, it)
        }

        return processedModels
    }

    /**
     * Without a page URI a resume neither changes state nor refreshes.
     */
    private fun resumeFromContextData() {
        mPageUri?.let {
            val resumeContextData = getResumeContextDataFromModeAndPageUri(it)

            updateViewModelDataFromResumeContext(resumeContextData)

            refreshSearch(resumeContextData.forceNewQuery)
        }
    }

    /**
     * Re-posts the existing model under the new execution context so the refresh is tracked
     * without a fetch.
     */
    private fun updatePageDataForRefresh(executionContext: ExecutionContextDefault) {
        val mPageModel = mPageModel.value

        if (mPageModel != null) {
            updatePageData(executionContext, mPageModel)
        }
    }

    private fun updateSearchTerm() {
        mSearchQueryTextUpdated.onNext(mData.queryString)
    }

    private fun updateTrackPlaybackState() {
        mContentMetadataPlaybackState?.let {
            mContentMetadataPlaybackStateUpdated.onNext(it)
        }
    }

    /**
     * The term is replaced only when the URI has one and it differs, so a URI without a term keeps
     * the old term.
     */
    private fun updateViewModelDataFromResumeContext(resumeContextData: CarModeResumeContextData) {

        if (resumeContextData.searchTerm != null && resumeContextData.searchTermChanged) {
            mData.updateExecutedTerm(resumeContextData.searchTerm)
            mData.updateQueryString(resumeContextData.searchTerm)
        }

        if (resumeContextData.filterSelectionsChanged) {
            mData.updateFilterSelections(resumeContextData.filterSelections)
        }

        // Always overwritten, including with null, which sends the next refresh back to a plain
        // search.
        mData.updateSeeMoreEntityType(resumeContextData.seeMoreEntityType)
    }

    /**
     * Uses executedTerm, not queryString; a null or blank term does nothing, and the see-more
     * metric is tracked only when a fetch starts.
     */
    fun executeSeeMore(entityType: EntityType) {
        val currentIsOfflineMode = isOffline

        val context = ExecutionContextDefault.Builder()
            .withSearchOperation(SearchOperation.EXECUTE_SEE_MORE)
            .withPageContext(SearchExperienceMode.SEE_ALL, currentIsOfflineMode, isLibrary, entityType)
            .withUiPageView(true)
            .build()

        context.markOperationStarted()

        mData.executedTerm?.let {
            if (it.trim().isNotEmpty()) {
                // Always starts at page index 0 with no page token, replacing the current page.
                fetchSeeMorePageData(
                    context,
                    it,
                    entityType,
                    0,
                    null,
                    currentIsOfflineMode,
                    mData.queryMetadata
                )

                searchMetricsService.trackSeeMoreButtonUiClick(
                    mode = null,
                    isLibrary = isLibrary,
                    viewId = null,
                    interactionType = InteractionType.VOICE
                )
            }
        }
    }

    /**
     * Clears only the query metadata and then requests external navigation; the metric still
     * reports the current see-more type.
     */
    fun goBack() {
        mData.reset(queryMetadata = true)
        mExternalNavigationRequested.onNext(Unit)

        searchMetricsService.trackGoBackButtonUiClick(
            mode = null,
            isLibrary = isLibrary,
            seeMoreEntityType = mData.seeMoreEntityType
        )
    }

    /**
     * onComplete is invoked exactly once, with a null error when a play deeplink was handled,
     * otherwise with CannotHandle naming the URI.
     */
    fun handleDeeplink(
        uri: Uri,
        launcherTokens: LauncherTokens,
        onComplete: ((LaunchTargetError?, LauncherTokens) -> Unit)
    ) {
        val result = handlePlaybackDeeplink(uri.toString())
        if (result) {
            onComplete.invoke(null, launcherTokens)
        } else {
            val launchError = CannotHandle("${CarModeSearchViewModel::class.java.name} is unable to handle App Interaction Uri - $uri")
            onComplete.invoke(launchError, launcherTokens)
        }
    }

    /**
     * Recomputed on each read, so it changes as soon as filter selections change on resume.
     */
    val isLibrary: Boolean
        get() = mData.filterSelections.hasMyMusicFilter()
    val isOffline: Boolean
        get() = searchFeaturesProvider.isOffline

    override fun fetchRequestState(
        trackIds: List<Long>,
        trackAsins: List<String>,
        callback: (List<ContentOwnershipItem>) -> Unit
    ) {
        // not implemented
    }

    /**
     * Without an executed term nothing is fetched. A set see-more type takes precedence and always
     * fetches, ignoring forceNewQuery.
     */
    fun refreshSearch(forceNewQuery: Boolean) {
        val currentIsOfflineMode = isOffline

        if (mData.executedTerm != null) {
            updateSearchTerm()

            mData.seeMoreEntityType?.let {
                executeSeeMore(it)
            } ?: run {
                executeSearch(currentIsOfflineMode, forceNewQuery)
            }
        }
        // Runs whether or not a search ran: the search metric is tracked with the URI's
        // interaction type and the URI is cleared, so later resumes need a new setPageUri.
        mPageUri?.let {
            searchMetricsService.trackExecuteSearchUiClick(null, isLibrary, PageUriUtils.getInteractionType(it))

            markDeeplinkAsHandled()
        }
    }

    /**
     * Must be called before onResume for the resume to parse anything; null cancels a pending URI.
     */
    fun setPageUri(value: String?) {
        logger.debug("SPL::setPageUri. value=$value")
        mPageUri = value
    }

    fun setVoiceContentMetadataHandlerFactory(contentMetadataHandlerFactory: ContentMetadataHandlerFactory) {
        mVoiceContentMetadataHandlerFactory = contentMetadataHandlerFactory
    }

    fun trackGenericUiClickEvent(url: String?, blockRef: String?) {
        searchMetricsService.trackGenericUiClick(url, blockRef)
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CarModeSearchViewModel::class.java.name)
    }
}
