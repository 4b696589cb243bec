/*
 * Backs a playlist detail page. It keeps the page models posted by the base view model, passes
 * track rows through a refinement manager for filtering and sorting, and copies the playlist's
 * download state into the page header. Page responses arrive through handleInitPageResponse or
 * handleUpdatedPageResponse. Each one records a PageFetchInfo, gives the unfiltered models to the
 * refinement manager, then requests the download state. Drag-and-drop moves go to the repository's
 * reorderPlaylist, and the local models are moved only when that call succeeds. Row numbers and
 * availability are refreshed whenever new models are checked for updates.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.TrackModelConfiguration
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.repository.PlaylistDetailDataRepository
import com.amazon.mp3.curate.provider.CurateFeatureFlagProvider
import com.amazon.mp3.curate.provider.CuratePlaylistProvider
import com.amazon.mp3.detailpages.BaseViewsDragDropManager
import com.amazon.mp3.detailpages.refinement.RefinementsMapping
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.CollectionDetailHeaderModel
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.EmptyStateModel
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PageHeaderModel
import com.amazon.music.views.library.models.StoryPageHeaderModel
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.models.TextRowItemModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.utils.BaseViewContainerModelUtil
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.ranges.IntRange

// context can be null, only use safely
class PlaylistDetailViewModel(
    application: Application,
    dataRepository: PlaylistDetailDataRepository,
    private val isCatalog: Boolean,
    initEqualizer: Boolean,
    private val contentUri: Uri?
) : BaseAndroidViewModel(application, dataRepository, initEqualizer = initEqualizer), BaseViewsRefinementManager.Provider, MusicTrackFetcher,
    BaseViewsDragDropManager.Listener,
    UniversalAdapter.ItemMovedListener {

    companion object {
        private val TAG = PlaylistDetailViewModel::class.java.simpleName
    }

    private val context: Context? = application.applicationContext

    /**
     * Assigned by initRefinementsManager during construction and never set back to null in this
     * class; callers still use ?. because the type is nullable.
     */
    private var refinementsManager: BaseViewsRefinementManager? = null

    private val curateFeatureFlagProvider = CurateFeatureFlagProvider()
    /**
     * Built lazily on first use, with this view model as its listener, so onModelsReordered is
     * called back after reorderModel.
     */
    private val dragDropManager by lazy { BaseViewsDragDropManager(this) }
    /**
     * Holds the in-flight reorder request. A new move disposes the previous one, and onCleared
     * disposes it as well.
     */
    private var reorderingDisposable: Disposable? = null
    private val groupDownloadStateModelProvider = PlaylistDownloadStateModelProvider(application.applicationContext, isCatalog)
    /**
     * Given to the download state provider. It reads whatever page is posted when it is asked and
     * the shared page state manager, so updates land on the page currently shown.
     */
    private val downloadStateModelProviderListener = object : GroupDownloadStateModelProvider.BauhausDefaultListener(!isCatalog) {
        override fun getPageModel(): PageGridViewModel? {
            return pageData.value
        }

        override fun getPageStateManager(): PageStateManager {
            return this@PlaylistDetailViewModel.pageStateManager
        }
    }
    val curatePlaylistProvider = CuratePlaylistProvider()

    /**
     * INIT after the first response; the given fetch type (or UPDATE) after later responses;
     * UPDATE with a track range from willDisplayFilteredData; null once onLoadPageRangeChanged
     * runs.
     */
    var lastFetchedPageInfo: PageFetchInfo? = null

    /**
     * Until this is set, updateAvailabilityState leaves every row unchanged.
     */
    private var contentEnabilityProvider: ContentEnabilityProvider? = null

    /**
     * Runs after the property initializers above, so the manager starts observing
     * pageModelLiveData before any page response is handled.
     */
    init {
        initRefinementsManager()
    }

    override fun getRefinementManager() = refinementsManager

    private fun refinementModel(): ExposedRefinementListModel? {
        return pageData.value?.run {
            models.filterIsInstance<ExposedRefinementListModel>().getOrNull(0)
        }
    }

    /**
     * Picks the filter collection whose title equals the SORT display name and returns its
     * selected option. Returns null if the refinement list, the collection or the selection is
     * missing.
     */
    private fun currentSortModel(): FilterItemModel? {
        return (refinementModel()?.getFilterModels()?.firstOrNull { it.isCollection() && it.collectionModel?.title == RefinementFilterType.getDisplayName(RefinementFilterType.SORT) }
            as? FilterCollectionModel)?.selectedSortingFilterModel
    }

    /**
     * Only a PlaylistDetailDataRepository can resolve tracks; any other repository yields null.
     */
    override fun getMusicTrack(uri: Uri?): MusicTrack? = (pageDataRepository as? PlaylistDetailDataRepository)?.getMusicTrack(uri)

    /**
     * Keeps the refinement manager's unfiltered copy in the new order, so a later filter pass does
     * not bring back the old order.
     */
    override fun onModelsReordered(from: Int, to: Int, newDataModel: PageGridViewModel) {
        refinementsManager?.updateUnfilteredData(newDataModel)
    }

    /**
     * Adapter positions include the rows above the tracks. Subtracting the offset turns them into
     * playlist positions. For example, with offset 2, moving adapter row 5 to row 3 asks the
     * repository to move track 3 to track 1. The local models are still moved with the raw adapter
     * indices. With no page, the offset is 0.
     */
    override fun onItemMoved(fromIndex: Int, toIndex: Int) {
        val calculatedRowNumberOffset = pageData.value?.models?.let { dragDropManager.calculateRowNumberOffset(it) } ?: 0
        val from = fromIndex - calculatedRowNumberOffset
        val to = toIndex - calculatedRowNumberOffset

        // Only one reorder request is tracked; a request still running is disposed so its
        // callbacks no longer fire.
        reorderingDisposable?.dispose()

        // If the repository is not a PlaylistDetailDataRepository, nothing is subscribed and
        // reorderingDisposable becomes null.
        val reordering = (pageDataRepository as? PlaylistDetailDataRepository)?.reorderPlaylist(from, to)?.subscribe({ _ ->
            dragDropManager.reorderModel(fromIndex, toIndex, pageData.value)
        }, { throwable ->
            // force change notification
            pageData.postValue(pageData.value)
            // Reposting the unchanged page makes observers rebind to the order the data still has.
            Log.error(TAG, "Action failed moving a track from $from to $to, error: ${throwable.message}")
        }, {
            // The third callback clears the field; after success or error it stays set until the
            // next move or onCleared disposes it.
            reorderingDisposable = null
        })

        reorderingDisposable = reordering
    }

    /**
     * Drops are accepted only onto visual track rows, so a track can't land on a header or the
     * refinement list.
     */
    override fun shouldMoveItem(model: Any, targetModel: Any) = targetModel is VisualRowItemModel

    /**
     * The refinement manager and the download state are updated before
     * super.handleInitPageResponse is called.
     */
    override fun handleInitPageResponse(pageModel: PageGridViewModel?) {
        lastFetchedPageInfo = PageFetchInfo(FetchType.INIT)

        refinementsManager?.updateUnfilteredData(pageModel)
        fetchInitialPlaylistDownloadState(pageModel)
        super.handleInitPageResponse(pageModel)
    }

    /**
     * Synchronized so that overlapping update responses are handled one at a time, keeping
     * lastFetchedPageInfo and the refinement data matched to the models being compared.
     */
    @Synchronized
    override fun handleUpdatedPageResponse(pageModel: PageGridViewModel?, diffUtilFactory: BaseViewsDiffUtilFactory, fetchType: FetchType?) {
        lastFetchedPageInfo = PageFetchInfo(fetchType ?: FetchType.UPDATE)
        refinementsManager?.updateUnfilteredData(pageModel)

        // The rebuilt list holds the first header, first refinement list and first empty state,
        // each only if present, followed by getFilteredDataList's result. Any other model in the
        // response is left out.
        val preprocessedModels = mutableListOf<BaseViewModel>()
        val headerModel = pageModel?.models?.filterIsInstance<PageHeaderModel>()?.getOrNull(0)
        val refinementModel = pageModel?.models?.filterIsInstance<ExposedRefinementListModel>()?.getOrNull(0)
        val emptyStateModel = pageModel?.models?.filterIsInstance<EmptyStateModel>()?.getOrNull(0)

        headerModel?.let { preprocessedModels.add(it) }
        refinementModel?.let { preprocessedModels.add(it) }
        emptyStateModel?.let { preprocessedModels.add(it) }

        // Without a context, no filtered rows are added and only the fixed models remain.
        val finalModels = context?.let { refinementsManager?.getFilteredDataList(it) }.orEmpty()
        preprocessedModels.addAll(finalModels)
        compareModelsForUpdates(pageModel, preprocessedModels, diffUtilFactory)
        fetchInitialPlaylistDownloadState(pageModel)
    }

    /**
     * Pages with no TableRowItemModel go straight to the base class. Otherwise, the visual and
     * text rows are removed and the remaining models go to applyRefinementFilters, with capped
     * suggestions when the capability is on. The base postUpdatedModels is not called on that
     * path.
     */
    override fun postUpdatedModels(pageModel: PageGridViewModel?) {
        val dataToRefine = (pageModel?.models?.any { it is TableRowItemModel } ?: false).let {
            if (!it) {
                super.postUpdatedModels(pageModel)
                return
            }

            pageModel?.models?.filter { model ->
                model !is VisualRowItemModel && model !is TextRowItemModel
            }
        }
        val curateSuggestions = if (AmazonApplication.getCapabilities().isPlaylistSongRecommendationWidgetEnabled) {
            curatePlaylistProvider.getCappedSuggestions()
        } else {
            null
        }
        context?.let { refinementsManager?.applyRefinementFilters(it, dataToRefine, curateSuggestions) }
    }

    /**
     * Stops the download listener and cancels any pending reorder, so neither calls back into the
     * cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        groupDownloadStateModelProvider.unregisterDownloadStateModelListener()
        reorderingDisposable?.dispose()
    }

    fun refreshTracksDownloadState(updatedTracks: List<BaseViewModel>?) {
        groupDownloadStateModelProvider.fetchCachedTracksDownloadState(updatedTracks)
    }

    /**
     * Returns track ASINs in row order. Rows without TrackMetadata or without an asin are skipped,
     * and a missing page gives null.
     */
    fun retrievePlaylistTrackAsinList(pageModel: PageGridViewModel? = pageModelLiveData.value): List<String>? {
        return pageModel?.models?.filterIsInstance<VisualRowItemModel>()?.mapNotNull { (it.metadata as? TrackMetadata)?.asin }
    }

    /**
     * This method starts listening for download state changes.
     */
    fun registerDownloadStateListener(playlistUri: Uri?) {
        // Passes null so the URI comes from the current header, or from contentUri if there is
        // none. This gives the page an initial state right after registering.
        groupDownloadStateModelProvider.registerDownloadStateModelListener(downloadStateModelProviderListener, playlistUri)
        fetchInitialPlaylistDownloadState(null)
    }

    fun unregisterDownloadStateListener() {
        groupDownloadStateModelProvider.unregisterDownloadStateModelListener()
    }

    private fun initRefinementsManager() {
        refinementsManager = BaseViewsRefinementManager(VisualRowRefinementDataProvider())
        refinementsManager?.observePageData(pageModelLiveData)
    }

    /**
     * Works in two steps. First, the provider's last cached state is applied at once. Then the
     * initial state is fetched on the io scheduler and applied on success. If neither the header
     * metadata nor contentUri gives a URI, only the cached state is applied. Errors are only
     * logged.
     */
    private fun fetchInitialPlaylistDownloadState(pageModel: PageGridViewModel?) {
        updateDownloadState(pageModel, groupDownloadStateModelProvider.lastDownloadState())
        val playlistUri = getPlaylistMetadata(pageModel)?.uri ?: contentUri
        //last fetched cached value to assure initial state in case of returning to the activity
        playlistUri?.let {
            if (isCatalog) {
                groupDownloadStateModelProvider.getInitialGroupDownloadState(playlistUri, true)
            } else {
                groupDownloadStateModelProvider.getInitialGroupDownloadState(playlistUri, true)
            }
                .subscribeOn(Schedulers.io())
                .subscribe(object : SingleObserver<DownloadStateModel> {
                    override fun onError(e: Throwable) {
                        Log.error(TAG, "Action failed for fetching initial download state for playlist, error message: " + e.message)
                    }

                    override fun onSubscribe(d: Disposable) {}

                    // No observeOn is used, so this runs on the io scheduler thread.
                    override fun onSuccess(t: DownloadStateModel) {
                        updateDownloadState(pageModel, t)
                    }
                })
        }
    }

    /**
     * Marks the next display as an update covering the tracks, from the first visual row to the
     * end. For example, a header and refinement list at 0 and 1 with five tracks give 2 until 7.
     */
    fun willDisplayFilteredData() {
        val models = pageModelLiveData.value?.models ?: return
        val firstTrackIdx = models.indexOfFirst { it is VisualRowItemModel }

        val range = (firstTrackIdx until models.size)
        lastFetchedPageInfo = PageFetchInfo(FetchType.UPDATE, range)
    }

    /**
     * Any range change discards the fetch info; the indices themselves are ignored.
     */
    fun onLoadPageRangeChanged(@Suppress("UNUSED_PARAMETER") indicesChanged: IntRange) {
        lastFetchedPageInfo = null
    }

    /**
     * The given page and the posted page may hold different header objects, so both are updated. A
     * null state changes nothing.
     */
    private fun updateDownloadState(pageModel: PageGridViewModel?, downloadStateModel: DownloadStateModel?) {
        downloadStateModel?.let {
            getPageHeaderModel(pageModel)?.updateDownloadState(it)
            getPageHeaderModel(pageData.value)?.updateDownloadState(it)
        }
    }

    fun isPlaylistDownloaded(): Boolean {
        val pageModel = pageModelLiveData.value
        val playlistHeader = pageModel?.models?.firstOrNull { it is PageHeaderModel } as? PageHeaderModel
        val downloadState = playlistHeader?.downloadStateModel?.downloadState
        // REDOWNLOAD counts as downloaded too. With no header or no state, the result is false.
        return downloadState == DownloadStateModel.DownloadState.DOWNLOADED || downloadState == DownloadStateModel.DownloadState.REDOWNLOAD
    }

    fun setContentEnabilityProvider(contentEnabilityProvider: ContentEnabilityProvider) {
        this.contentEnabilityProvider = contentEnabilityProvider
    }

    /**
     * Row numbers are set on the new models before the base comparison, and the availability
     * refresh is launched afterwards.
     */
    override suspend fun checkModelsForUpdates(oldModels: List<BaseViewModel>, newModels: List<BaseViewModel>) {
        updateRowNumber(newModels)
        super.checkModelsForUpdates(oldModels, newModels)
        updateAvailabilityState()
    }

    fun updateAvailabilityState() {
        // Launched in GlobalScope, so it is not tied to this view model's lifetime. It reads
        // pageData when it runs and does nothing without a provider.
        GlobalScope.launch {
            val models = pageData.value?.models ?: return@launch
            models.filterIsInstance<TableRowItemModel>().forEach {
                contentEnabilityProvider?.let { provider -> it.updateAvailabilityState(provider.getAvailabilityState(it.metadata)) }
            }
        }
    }

    /**
     * The result counts only models that resolve to a track, not list positions. For example,
     * header, unresolvable row, unavailable track, available track gives 1. Returns null if the
     * page or its models are null, or no track is available.
     */
    fun firstAvailableTrackIndex(pageModel: PageGridViewModel?): Int? {
        // counts only the models that resolve to a track
        var trackIndex = 0
        pageModel?.models?.forEach { model ->
            val track = getTrackForModel(model) ?: return@forEach
            if (track.isAvailable()) {
                return trackIndex
            }
            trackIndex++
        } ?: return null

        return null
    }

    /**
     * Assumes the tracks run from the first visual row to the end. For example, 10 models with the
     * first track at 3 give 7. No track row gives 0; a null page gives null.
     */
    fun getFilteredTrackCount(pageModel: PageGridViewModel?): Int? {
        if (pageModel == null) {
            return null
        }

        val firstTrackIndex = pageModel.models?.indexOfFirst { it is VisualRowItemModel }
        return firstTrackIndex?.let { if (it >= 0) pageModel.models.size - it else 0 }
    }

    /**
     * Only visual rows whose TrackMetadata has a uri resolve, through the repository lookup.
     */
    fun getTrackForModel(model: BaseViewModel): MusicTrack? = ((model as? VisualRowItemModel)?.metadata as? TrackMetadata)?.uri?.let { getMusicTrack(it) }

    fun isPartiallyOwned(): Boolean {
        val pageModel = pageModelLiveData.value
        // Reads the flag from the first PageHeaderModel's PlaylistMetadata; any missing step gives
        // false.
        return ((pageModel?.models?.firstOrNull { it is PageHeaderModel } as? PageHeaderModel)?.metadata as? PlaylistMetadata)?.isPartiallyOwned ?: false
    }

    fun isFreeTier() = UserSubscriptionUtil.isNightwingOnly()

    fun findPositionOfFirstTrack(): Int? {
        // Returns null instead of -1 when there is no track row.
        return (pageModelLiveData.value?.models?.indexOfFirst { it is VisualRowItemModel })?.takeIf { it != -1 }
    }

    fun findPositionOfRefinementList(): Int? {
        return (pageModelLiveData.value?.models?.indexOfFirst { it is ExposedRefinementListModel })?.takeIf { it != -1 }
    }

    fun setDownloadChangedListener(listener: OnFilterChangedListener?) {
        refinementsManager?.changedListener = listener
    }

    fun getArtworkUrl(): String? {

        // Only a CollectionDetailHeaderModel is checked here, so a page with a
        // StoryPageHeaderModel gives null.
        val headerModel = pageModelLiveData.value?.models?.firstOrNull { it is CollectionDetailHeaderModel }
        if (headerModel != null) {
            return (headerModel as? CollectionDetailHeaderModel)?.metadata?.let { it as? PlaylistMetadata }?.imageUrl
        }

        return null
    }

    /**
     * Changes only the first PageHeaderModel of the posted page; does nothing if there is none.
     */
    fun updateFollowState(isFollowed: Boolean) {
        (pageData.value?.models?.filterIsInstance<PageHeaderModel>()?.getOrNull(0)?.updateFollowState(isFollowed))
    }

    /**
     * Prefers the collection header and falls back to the story header. Returns null with no page
     * or neither header.
     */
    fun getPageHeaderModel(pageGridViewModel: PageGridViewModel? = pageData.value): PageHeaderModel? {
        val collectionHeader = pageGridViewModel?.let {
            BaseViewContainerModelUtil.findChildByType(
                it,
                CollectionDetailHeaderModel::class.java
            )
        }

        return collectionHeader ?: pageGridViewModel?.let {
            BaseViewContainerModelUtil.findChildByType(
                pageGridViewModel,
                StoryPageHeaderModel::class.java
            )
        }
    }

    /**
     * Maps the selected option's title back to a refinement type, then looks it up in the catalog
     * or library mapping depending on isCatalog. Returns null at any missing step.
     */
    fun sortOrder(): String? {
        val sortModel = currentSortModel() ?: return null
        val filterValue = RefinementFilterType.getRefinementTypeFromDisplayName(sortModel.title)
        val sortOrder = if (isCatalog) RefinementsMapping.catalogTrackSortMapping[filterValue] else RefinementsMapping.trackSortMapping[filterValue]
        return sortOrder?.columnName
    }

    /**
     * Appends the capped suggestions after the existing models and reposts only when there are at
     * least two suggestions. A null models list is dropped by listOfNotNull, leaving just the
     * suggestions.
     */
    fun postSuggestions(pageModel: PageGridViewModel?) {

        val models = pageModel?.models
        val suggestions = curatePlaylistProvider.getCappedSuggestions()

        if (suggestions.size > 1) {
            pageModel?.updateModels(listOfNotNull(models, suggestions).flatten())
            pageData.postValue(pageModel)
        }
    }

    /**
     * Uses the same header lookup order as getPageHeaderModel and returns the metadata only if it
     * is PlaylistMetadata.
     */
    fun getPlaylistMetadata(pageGridViewModel: PageGridViewModel? = pageData.value): PlaylistMetadata? {
        val collectionHeader = pageGridViewModel?.let {
            BaseViewContainerModelUtil.findChildByType(pageGridViewModel, CollectionDetailHeaderModel::class.java)
        } ?: pageGridViewModel?.let {
            BaseViewContainerModelUtil.findChildByType(pageGridViewModel, StoryPageHeaderModel::class.java)
        }

        return collectionHeader?.metadata as? PlaylistMetadata
    }

    /**
     * Row numbers count only the visual row items
     */
    fun updateRowNumber(pageGridViewModel: PageGridViewModel?) {
        pageGridViewModel?.let {
            updateRowNumber(it.models)
        }
    }

    /**
     * Numbers start at 0 and count only visual rows in the given list. For example, header,
     * refinement list and three tracks give 0, 1, 2, so a filtered list is numbered without gaps.
     * When the configuration turns numbers off, each row's number is set to null.
     */
    fun updateRowNumber(models: List<BaseViewModel>) {
        val shouldShowRowNumbers = TrackModelConfiguration().shouldShowPlaylistTrackNumber()
        models.filterIsInstance<VisualRowItemModel>().forEachIndexed { index, model ->
            model.rowNumber = if (shouldShowRowNumbers) index else null
        }
    }
}
