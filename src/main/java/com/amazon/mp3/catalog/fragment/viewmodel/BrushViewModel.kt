/*
 * Runs a paged browse screen: it loads page models through a PageModelUseCase, posts them into
 * gridPageModel, and keeps per-item library, download, like, follow, podcast and equalizer state
 * in step with them. The init block wires everything in a set order. The page state manager first
 * starts observing gridPageModel, then the state use cases and the equalizer manager are created,
 * then the first fetch starts, and finally the account, preference, network and library sync
 * listeners are registered. Each kind of request is an Rx subscription kept in a field, so a new
 * request cancels the previous one of its kind, and an AtomicBoolean gates pagination. onCleared
 * signals mOnClearedSubject, cancels the coroutine job and unsubscribes or deregisters the sources
 * set up here.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import android.app.Activity
import android.app.Application

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.auto.carmode.CarModeUserPresetHandlerImpl
import com.amazon.mp3.brush.FollowStateUseCase
import com.amazon.mp3.brush.LibraryStateUseCase
import com.amazon.mp3.brush.PodcastStatesUseCase
import com.amazon.mp3.brush.converters.TrackDownloadStateModelConverter
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.adapter.FilteredPageCallback
import com.amazon.mp3.catalog.fragment.usecase.PageModelUseCase
import com.amazon.mp3.configuration.PreferenceUpdateProvider
import com.amazon.mp3.fragment.viewmodel.LibrarySyncStateUpdater
import com.amazon.mp3.fragment.viewmodel.LibrarySyncStateUpdater.LibrarySyncEvent
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.library.provider.ContentModelLibraryStateManager
import com.amazon.mp3.library.provider.LibraryStateData
import com.amazon.mp3.library.provider.LibraryStateProvider
import com.amazon.mp3.likes.LikesHelper
import com.amazon.mp3.platform.providers.LibrarySyncStateProvider.LibrarySyncState
import com.amazon.mp3.playback.state.LibraryEqualizerStateManager
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.prime.ContentOwnershipStatus
import com.amazon.mp3.util.Log
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.account.AccountStateChangeListener
import com.amazon.music.account.AccountStateField
import com.amazon.music.browse.brush.BrushLatencyReportingUtil
import com.amazon.music.connect.firefly.LikesService
import com.amazon.music.downloads.Group
import com.amazon.music.find.model.search.SearchItem
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.platform.data.NetworkInfo
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.FeatureGateProviderImpl
import com.amazon.music.platform.providers.NetworkInfoProvider
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.DescriptiveRowItemModel
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.Eligible
import com.amazon.podcast.ActionBarInfo
import com.amazon.podcast.AdvertisingPreferencesProviderImpl
import com.amazon.podcast.DownloadSettings
import com.amazon.podcast.FragmentInfo
import com.amazon.podcast.NetworkSettings
import com.amazon.podcast.Podcast
import com.amazon.podcast.PodcastDynamicMessaging
import com.amazon.podcast.PodcastEpisode
import com.amazon.podcast.PodcastSharingProvider
import com.amazon.podcast.PodcastShow
import com.amazon.podcast.UserInfo
import com.amazon.podcast.bootstrap.Bootstrap

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import rx.Subscription
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

/**
 * The uri picks the use case variant and the cache behaviour. nextPageToken, isArtistUpsell and
 * refinementLists go to that use case, and supportRefinements decides whether a refinement manager
 * exists. A non-null activeFilterModelBrowseId makes the first load a filtered fetch instead of
 * the initial page.
 */
open class BrushViewModel(
    application: Application,
    uri: String,
    nextPageToken: String?,
    isArtistUpsell: Boolean,
    supportRefinements: Boolean,
    activeFilterModelBrowseId: String?,
    refinementLists: Map<String, List<String>>?
) : AndroidViewModel(application), BaseViewsRefinementManager.Provider, PageViewModelProvider, LibraryStateProvider.Listener<SearchItem> {
    /**
     * Read by the cache check, the use case factory and the error log messages.
     */
    private var uri: String = uri

    /**
     * Assigned in init and passed to getMorePageData on every pagination request.
     */
    val refinementLists: Map<String, List<String>>?

    protected val gridPageModel: MutableLiveData<PageGridViewModel> = MutableLiveData<PageGridViewModel>()

    /**
     * Handed to the page state manager and the library state use case through observeOnCleared,
     * and fired once from onCleared.
     */
    private val mOnClearedSubject: PublishSubject<Void> = PublishSubject.create()

    /**
     * One subscription per kind of request. Each fetch unsubscribes the previous one of its kind
     * before storing the new one, so at most one request of each kind is live.
     */
    private var subscription: Subscription? = null
    private var nextPageSubscription: Subscription? = null
    private var refreshPageSubscription: Subscription? = null
    private var newDataPageSubscription: Subscription? = null
    private var playStateSubscription: Subscription? = null
    private var libraryStateSubscription: Subscription? = null
    private var libraryStateUseCase: LibraryStateUseCase? = null
    private var podcastStatesUseCase: PodcastStatesUseCase? = null
    private var onLibraryStateChanged: Function0<Unit>? = null

    /**
     * Created in init, so it is set for the whole life of the view model; callers can only read
     * it.
     */
    var followStateUseCase: FollowStateUseCase? = null
        private set

    /**
     * Stored for reference; the init block reads the constructor parameter, not this field.
     */
    private val activeFilterModelBrowseId: String?

    private var refinementsManager: BaseViewsRefinementManager? = null

    /**
     * A SupervisorJob keeps one failed launch from cancelling the others. onCleared cancels it, so
     * fetches launched but not yet started do not run.
     */
    private val viewModelJob: CompletableJob = SupervisorJob()
    private val defaultScope = CoroutineScope(Dispatchers.Default + viewModelJob)

    /**
     * Shared by the track and album registrations below; the getters give the base listener the
     * current page model and the shared page state manager.
     */
    private val downloadStateModelProviderListener: GroupDownloadStateModelProvider.BauhausDefaultListener =
        object : GroupDownloadStateModelProvider.BauhausDefaultListener() {
            override fun getPageModel() = this@BrushViewModel.gridPageModel.value

            override fun getPageStateManager() = this@BrushViewModel.pageStateManager

            override fun onDownloadStateUpdated(
                group: Group?,
                token: String?,
                model: DownloadStateModel
            ) {
                // The base handling runs first. In-progress states are skipped, and any other
                // state of a group makes the library state manager recompute the whole page.
                super.onDownloadStateUpdated(group, token, model)
                when (model.downloadState) {
                    DownloadStateModel.DownloadState.DOWNLOADING, DownloadStateModel.DownloadState.QUEUING -> { }
                    else -> libraryState.requestLibraryState()
                }
            }

            // This is the per-track path. Instead of a full recompute it pushes only this asin's
            // converted download state; a null asin is ignored.
            override fun onDownloadStateUpdated(asin: String?, model: DownloadStateModel) {
                super.onDownloadStateUpdated(asin, model)
                when (model.downloadState) {
                    DownloadStateModel.DownloadState.DOWNLOADING,
                    DownloadStateModel.DownloadState.QUEUING -> {}
                    else -> {
                        asin?.let {
                            libraryState.updateLibraryState(
                                it,
                                LibraryStateData(
                                    downloadState = TrackDownloadStateModelConverter().convert(model)
                                )
                            )
                        }
                    }
                }
            }
        }

    /**
     * Source of library sync states and events, started and stopped by the
     * start/stopObservingLibrarySyncEvents pair.
     */
    private val libraryStateUpdater: LibrarySyncStateUpdater = LibrarySyncStateUpdater(application)

    /**
     * Both sync LiveData fields are exposed through getters and filled by the subscriptions stored
     * next to them.
     */
    private val librarySyncStateLiveData: MutableLiveData<LibrarySyncState> = MutableLiveData()
    private var librarySyncStateSubscription: Subscription? = null

    private val librarySyncEventLiveData: MutableLiveData<LibrarySyncEvent> = MutableLiveData()
    private var librarySyncEventSubscription: Subscription? = null

    /**
     * Fed from onEvent. connectedLiveData changes only when connectivity flips, so moving from
     * Wi-Fi to cellular while connected updates only networkLiveData.
     */
    private val networkLiveData: MutableLiveData<NetworkInfo> = MutableLiveData<NetworkInfo>()
    private val connectedLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    // Null when no network info provider is registered
    private val networkInfoProvider: NetworkInfoProvider? =
        Providers.providerInstances.get(getOriginalClassName(NetworkInfoProvider::class)!!) as? NetworkInfoProvider

    /**
     * True while a page request is in flight; tryFetchNextPage refuses to start while it is set.
     */
    private val isFetching = AtomicBoolean(false)

    /**
     * Reloads the initial page only when one of these four account fields is among the changed
     * ones; other account changes are ignored.
     */
    private val mAccountStateChangeListener =
        AccountStateChangeListener { fields ->
            if (fields.contains(AccountStateField.USER_BENEFITS) || fields.contains(
                    AccountStateField.USER_TERMS_OF_USE_MARKETPLACE
                ) || fields.contains(AccountStateField.USER_HAS_ACCEPTED_TERMS_OF_USE) || fields.contains(
                    AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE
                )
            ) {
                fetchData(0)
            }
        }

    /**
     * Any preference update reloads the initial page.
     */
    private val mPreferenceUpdateReceiver =
        PreferenceUpdateProvider.PreferenceUpdateReceiver { fetchData(0) }

    /**
     * On each emitted page it records rendering latency, marks liked tracks, gives the unfiltered
     * data to the refinements manager, posts the page and refreshes item state. For a cached load
     * it then checks expiry, so stale cached data is replaced by a fresh load. Page 0 always goes
     * through here, even while another request is running.
     */
    protected open fun tryFetchInitPage() {
        val isCache = isCachedPageLoadEnabled(uri)
        setIsFetching(true)
        subscription?.unsubscribe()
        subscription =
            pageModelUsecase.getInitPageData(isCache).subscribe({ pageGridViewModel ->
                BrushLatencyReportingUtil.trackLatency(uri, LatencyTrackingLeg.RENDERING)
                // Likes are applied before posting, so the first render already shows them.
                addLikesToModels(pageGridViewModel)
                refinementsManager?.updateUnfilteredData(pageGridViewModel)
                gridPageModel.postValue(pageGridViewModel)
                refreshModelStateProviders()
                if (isCache) {
                    tryFetchPageOnCacheExpired()
                }
            }, { error ->
                gridPageModel.postValue(null)
                // The flag is cleared in both the error and the completion callbacks because Rx
                // delivers only one of them. The page is set to null on error, so observers see
                // that there is no page.
                setIsFetching(false)
                Log.error(TAG, "Error fetching initial page for $uri: $error")
            }, { setIsFetching(false) })
    }

    /**
     * Keeps only rows whose metadata is a TrackMetadata with a non-blank asin and asks LikesHelper
     * for their states in the same order. It then marks a row liked where the state at its index
     * is LIKE. For rows [a1, header, a2] with states [LIKE, NONE], only the a1 row is set. It only
     * ever sets isLiked to true.
     */
    private fun addLikesToModels(pageGridViewModel: PageGridViewModel?) {
        if (!AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            return
        }
        val trackModels = pageGridViewModel?.models?.filter {
            it is DescriptiveRowItemModel && it.metadata is TrackMetadata &&
                !(it.metadata as TrackMetadata).asin.isNullOrBlank()
        }
        // mapNotNull keeps the list aligned by index with trackModels, because the filter already
        // dropped null or blank asins.
        val asins = trackModels?.mapNotNull { ((it as DescriptiveRowItemModel).metadata as TrackMetadata).asin }
        val likesList = LikesHelper.getLikesStateForTrackAsins(asins = asins)
        trackModels?.indices!!.forEach { index ->
            if (likesList[index] == LikesService.LikeState.LIKE) {
                (trackModels[index] as DescriptiveRowItemModel).isLiked = true
            }
        }
    }

    companion object {
        private val TAG = BrushViewModel::class.java.simpleName
    }

    /**
     * Returns early when there is no next token (the last page was reached), a request is running,
     * no page is loaded yet, or the requested index is not past the loaded one. With pageIndex 2,
     * a request for 2 is ignored and a request for 3 fetches.
     */
    private fun tryFetchNextPage(index: Int) {
        val nextPageToken = gridPageModel.value?.nextPageToken
        val pageIndex = gridPageModel.value?.pageIndex
        if (nextPageToken == null || isFetching.get() || pageIndex == null || index <= pageIndex
        ) {
            return
        }
        setIsFetching(true)
        val model = gridPageModel.value ?: return
        nextPageSubscription?.unsubscribe()
        nextPageSubscription =
            pageModelUsecase.getMorePageData(index, nextPageToken, isArtistUpsell, model, refinementLists)
                .subscribe({ pageViewModel ->
                    addLikesToModels(pageViewModel)
                    gridPageModel.postValue(pageViewModel)
                    refreshModelStateProviders()
                }, { throwable ->
                    setIsFetching(false)
                    Log.error(TAG, "Error fetching paginated data for " + uri + ": " + throwable)
                }, { setIsFetching(false) })
    }

    /**
     * Kotlin runs property initializers in textual order, so this runs after uri is set and before
     * the init block at the end of the class.
     */
    private val pageModelUsecase: PageModelUseCase = getPageModelUseCase(application, this.uri, nextPageToken, isArtistUpsell, refinementLists)
    private var isArtistUpsell: Boolean = isArtistUpsell

    /**
     * Refetches the page if the cached page data has expired.
     */
    private fun tryFetchPageOnCacheExpired() {
        // Checks whether the stored page data has expired. If it has, it reloads the initial page
        // with the default argument of getInitPageData and posts any non-null result.
        pageModelUsecase.isPageDataExpired().subscribe { shouldUpdate ->
            if (!shouldUpdate) return@subscribe
            setIsFetching(true)
            refreshPageSubscription?.unsubscribe()
            refreshPageSubscription = pageModelUsecase.getInitPageData().subscribe({ pageViewModel ->
                    // If data is returned, indicate that the page should refresh
                    if (pageViewModel != null) {
                        gridPageModel.postValue(pageViewModel)
                    }
                }, { throwable ->
                    setIsFetching(false)
                    Log.error(
                        TAG,
                        "Error fetching refreshed page on cache expired for: $throwable"
                    )
                }, { setIsFetching(false) })
        }
    }

    /**
     * Read in the superclass init block, so a subclass override runs before the subclass's own
     * fields are initialized and should not depend on them.
     */
    protected open val shouldPerformInitialFetch: Boolean
        get() = true

    /**
     * This view model registers itself as the provider's listener; updates arrive in
     * onStateChanged.
     */
    val libraryStateProvider: LibraryStateProvider = LibraryStateProvider(application)

    private val downloadStateModelProvider: GroupDownloadStateModelProvider = GroupDownloadStateModelProvider(application)

    /**
     * Shared by the library state manager, the state use cases, the equalizer manager and the
     * download listener, so all of them act on the same page.
     */
    override val pageStateManager: PageStateManager = PageStateManager()

    /**
     * requestLibraryState on this manager recomputes item state for the whole page; the update
     * calls change single items.
     */
    private val libraryState: ContentModelLibraryStateManager = ContentModelLibraryStateManager(
        pageStateManager, libraryStateProvider)

    /**
     * Must run before the first fetch, so the first posted page is observed.
     */
    private fun initPageStateManager() {
        pageStateManager.observePageData(gridPageModel)
        pageStateManager.observeOnCleared(mOnClearedSubject)
    }

    /**
     * Requests library state once the use case reports that it is initialized; the observable is
     * both subscribed and observed on the io scheduler.
     */
    private fun initLibraryStateObservation() {
        libraryStateProvider.setListener(this)

        libraryStateUseCase = LibraryStateUseCase(pageStateManager)
        libraryStateUseCase?.observeOnCleared(mOnClearedSubject)
        libraryStateSubscription = libraryStateUseCase?.observeLibraryStateInitialization()!!.observeOn(Schedulers.io()).subscribeOn(
                Schedulers.io()
            ).subscribe { _ -> libraryState.requestLibraryState() }
    }

    private fun initFollowStateUseCase() {
        followStateUseCase = FollowStateUseCase(pageStateManager)
    }

    /**
     * Without refinement support the manager stays null, so getRefinementManager returns null and
     * setDownloadChangedListener does nothing.
     */
    private fun initRefinementsManager(supportRefinements: Boolean) {
        if (!supportRefinements) return
        refinementsManager = BaseViewsRefinementManager(ContainerRefinementDataProvider())
        refinementsManager?.observePageData(gridPageModel)
    }

    private fun initPodcastStatesUseCase() {
        podcastStatesUseCase = PodcastStatesUseCase(pageStateManager)
    }

    /**
     * Loads the initial page when pageIndex is 0, otherwise the page at pageIndex.
     */
    @Synchronized
    fun fetchData(pageIndex: Int) {
        // Page 0 restarts the initial load and cancels any running initial request. Other indexes
        // go through the pagination guards.
        if (pageIndex == 0) {
            tryFetchInitPage()
        } else {
            tryFetchNextPage(pageIndex)
        }
    }

    @Synchronized
    override fun fetchInitPage(pageSize: Int) {
        // pageSize is ignored; the use case decides how much a page holds.
        fetchData(0)
    }

    @Synchronized
    override fun fetchMorePage(pageIndex: Int, pageSize: Int) {
        // Skips fetchData but takes the same instance lock.
        tryFetchNextPage(pageIndex)
    }

    @Synchronized
    fun fetchNewData() {
        // The lock guards only the launch; the body runs later on the default dispatcher. It
        // invalidates the cached data, reloads the initial page, and posts and refreshes state
        // only for a non-null result.
        defaultScope.launch {
            pageModelUsecase.invalidateCachedPageData().subscribe()
            setIsFetching(true)
            newDataPageSubscription?.unsubscribe()
            newDataPageSubscription = pageModelUsecase.getInitPageData().subscribe({ pageViewModel ->
                    pageViewModel?.let { model ->
                        gridPageModel.postValue(model)
                        refreshModelStateProviders()
                    }
                }, { throwable ->
                    setIsFetching(false)
                    Log.error(TAG, "Error fetching new page data: $throwable")
                }, { setIsFetching(false) })
        }
    }

    @Synchronized
    override fun fetchUpdates(pageSize: Int, diffUtilFactory: BaseViewsDiffUtilFactory, fetchType: FetchType?) {
    }

    /**
     * Fetches the page filtered by the given browse id.
     */
    fun fetchFilteredPageData(browseId: String) {
        defaultScope.launch {
            setIsFetching(true)
            newDataPageSubscription?.unsubscribe()
            // This shares newDataPageSubscription with fetchNewData and the V3 filter, so starting
            // any of them cancels the others' pending result. A null result is ignored.
            newDataPageSubscription = pageModelUsecase.getFilteredPageData(browseId).subscribe({ pageViewModel ->
                        pageViewModel?.let { gridPageModel.postValue(pageViewModel) }
                    }, { throwable ->
                        setIsFetching(false)
                        Log.error(TAG, "Error fetching new page data: $throwable")
                    }, { setIsFetching(false) })
        }
    }

    /**
     * The refinementLists parameter shadows the field; the default passes null, not the
     * constructor's lists.
     */
    fun fetchFilteredPageDataBrushV3(callback: FilteredPageCallback, refinementLists: Map<String, List<String>>? = null) {
        defaultScope.launch {
            setIsFetching(true)
            newDataPageSubscription?.unsubscribe()
            // The callback hears that the filter was applied before the request starts. It then
            // gets onFilterResponse(false) on error or true on completion, and neither if a later
            // request unsubscribes this one first.
            callback.onFilterRequestApplied()
            newDataPageSubscription = pageModelUsecase.getFilteredPageDataBrushV3(refinementLists).subscribe({ pageViewModel ->
                        pageViewModel?.let { gridPageModel.postValue(pageViewModel) }
                    }, { throwable ->
                        callback.onFilterResponse(false)
                        setIsFetching(false)
                        Log.error(TAG, "Error fetching new page data: $throwable")
                    }, {
                        callback.onFilterResponse(true)
                        setIsFetching(false)
                    })
        }
    }

    /**
     * Builds the podcast bootstrap with the given fragment activity.
     */
    fun getPodcastBootstrap(fragmentActivity: FragmentActivity): Bootstrap {
        // Builds a new Bootstrap on every call from the activity's application context;
        // FragmentActivity is an Activity, so the cast always succeeds.
        return Bootstrap(
            null,
            fragmentActivity.applicationContext,
            UserInfo(),
            ActionBarInfo,
            FragmentInfo,
            NetworkSettings(),
            DownloadSettings(fragmentActivity),
            PodcastSharingProvider(),
            FeatureGateProviderImpl(),
            false,
            PodcastDynamicMessaging(fragmentActivity as Activity),
            CarModeUserPresetHandlerImpl(),
            AdvertisingPreferencesProviderImpl()
        )
    }

    /**
     * Gets a list of podcast followed shows.
     */
    fun getPodcastFollowedShows(fragmentActivity: FragmentActivity): LiveData<List<PodcastShow>> {
        // Each getter creates a fresh bootstrap and Podcast instance and returns the LiveData of
        // one of its components.
        val liveData = getPodcastBootstrap(fragmentActivity).let {
            Podcast.create(it).follows.podcastFollowedShows
        }
        return liveData
    }

    /**
     * Gets a list of jump back in episodes.
     */
    fun getPodcastJumpBackInEpisodes(fragmentActivity: FragmentActivity): LiveData<List<PodcastEpisode>> {
        val liveData = getPodcastBootstrap(fragmentActivity).let {
            Podcast.create(it).jumpBackIns.podcastJumpBackInEpisodes
        }
        return liveData
    }

    /**
     * Gets a list of podcast saved episodes.
     */
    fun getPodcastSavedEpisodes(fragmentActivity: FragmentActivity): LiveData<List<PodcastEpisode>> {
        val liveData = getPodcastBootstrap(fragmentActivity).let {
            Podcast.create(it).saves.podcastSavedEpisodes
        }
        return liveData
    }

    /**
     * Get podcast playback state.
     */
    fun getPodcastPlaybackState(): Int {
        val result = Podcast.getPlayback().playbackState
        return result
    }

    /**
     * Replaces the followed podcast shows in the page model.
     */
    fun updatePodcastFollowedShows(
        podcastShows: List<PodcastShow>?,
        pageModel: PageGridViewModel
    ) {
        // The use case rewrites the given page model in place, then the states use case is told
        // that follow state changed; the saved and jump-back-in methods below follow the same
        // pattern.
        pageModelUsecase.replacePodcastFollowedShows(podcastShows, pageModel)
        podcastStatesUseCase?.podcastFollowStateUpdate()
    }

    /**
     * Replaces the jump back in episodes in the page model.
     */
    fun updatePodcastJumpBackInEpisodes(
        podcastEpisodes: List<PodcastEpisode>?,
        pageModel: PageGridViewModel
    ) {
        pageModelUsecase.replacePodcastJumpBackInEpisodes(podcastEpisodes, pageModel)
        podcastStatesUseCase?.podcastJumpBackInStateUpdate()
    }

    /**
     * Replaces the saved episodes in the page model.
     */
    fun updatePodcastSavedEpisodes(podcastEpisodes: List<PodcastEpisode>?, pageModel: PageGridViewModel) {
        pageModelUsecase.replacePodcastSavedEpisodes(podcastEpisodes, pageModel)
        podcastStatesUseCase?.podcastSavedStateUpdate()
    }

    /**
     * Update track download state.
     */
    fun updateTracksDownloadState(trackList: List<BaseViewModel>?) {
        downloadStateModelProvider.fetchCachedTracksDownloadState(trackList)
    }

    override fun getRefinementManager(): BaseViewsRefinementManager? {
        return refinementsManager
    }

    /**
     * postValue delivers on the main thread later, so right after a post this can still report the
     * earlier value.
     */
    override fun hasPageData(): Boolean {
        return gridPageModel.value != null
    }

    override val pageModelLiveData: MutableLiveData<PageGridViewModel> get() {
        return gridPageModel
    }

    /**
     * Recomputes item state only; it does not refetch the page.
     */
    override fun refresh() {
        refreshModelStateProviders()
    }

    override fun getLibrarySyncStateLiveData(): MutableLiveData<LibrarySyncState> {
        return librarySyncStateLiveData
    }

    override fun getLibrarySyncEventLiveData(): MutableLiveData<LibrarySyncEvent> {
        return librarySyncEventLiveData
    }

    override fun getHasConnectionLiveData(): MutableLiveData<Boolean> {
        return connectedLiveData
    }

    /**
     * With no provider registered, both start and stop do nothing.
     */
    open fun startObservingNetworkEvents() {
        networkInfoProvider?.addNetworkChangeListener(this)
    }

    open fun stopObservingNetworkEvents() {
        networkInfoProvider?.removeNetworkChangeListener(this)
    }

    override fun onEvent(value: NetworkInfo) {
        // Compared against the current values to skip posting when nothing changed.
        if (value != networkLiveData.getValue()) {
            networkLiveData.postValue(value)
        }
        if (value.isConnected != connectedLiveData.getValue()) {
            connectedLiveData.postValue(value.isConnected)
        }
    }

    /**
     * Every sync state is forwarded. Only SYNC_COMPLETED and CLEAR_CACHE_COMPLETED events are
     * forwarded, and each of them also triggers a library state recompute; all other events are
     * dropped.
     */
    open fun startObservingLibrarySyncEvents() {
        libraryStateUpdater.startObservingLibraryStateEvents()
        librarySyncStateSubscription = libraryStateUpdater.libraryStateObserver.subscribe { state ->
                librarySyncStateLiveData.postValue(
                    state
                )
            }
        librarySyncEventSubscription = libraryStateUpdater.libraryEventObserver.subscribe { type ->
                if (type == LibrarySyncEvent.SYNC_COMPLETED || type == LibrarySyncEvent.CLEAR_CACHE_COMPLETED) {
                    librarySyncEventLiveData.postValue(type)
                    libraryState.requestLibraryState()
                }
            }
    }

    /**
     * Fields are nulled so a later start begins with fresh subscriptions; onCleared calls this.
     */
    open fun stopObservingLibrarySyncEvents() {
        libraryStateUpdater.stopObservingLibraryStateEvents()
        librarySyncStateSubscription?.unsubscribe()
        librarySyncStateSubscription = null
        librarySyncEventSubscription?.unsubscribe()
        librarySyncEventSubscription = null
    }

    /**
     * When likes-everywhere is enabled, ownershipState is read as a like flag, so any non-zero
     * value means liked and downloadState is ignored. Otherwise the value is turned into owned and
     * in-library flags and stored with the raw download state.
     */
    override fun onStateChanged(item: SearchItem, ownershipState: Int, downloadState: Int) {
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            this.libraryState.updateLikeState(item, ownershipState != 0)
            return
        }
        val status = ContentOwnershipStatus.fromValue(ownershipState)
        this.libraryState.updateLibraryState(
            item,
            LibraryStateData(
                status.isOwned(),
                status.isInLibrary(),
                downloadState
            )
        )
    }

    /**
     * Tracks and albums register the same listener object; the album variant scopes it to one
     * group asin.
     */
    fun registerDownloadStateListenerForTracks() {
        downloadStateModelProvider.registerDownloadStateModelListenerForTrack(downloadStateModelProviderListener)
    }

    fun registerDownloadStateListener(groupAsin: String) {
        downloadStateModelProvider.registerDownloadStateModelListenerForAlbum(downloadStateModelProviderListener, groupAsin)
    }

    fun unregisterDownloadStateListener() {
        downloadStateModelProvider.unregisterDownloadStateModelListener()
    }

    /**
     * Used after every posted page and on resume; relies on equalizerStateManager being assigned
     * in init.
     */
    fun refreshModelStateProviders() {
        libraryState.requestLibraryState()
        equalizerStateManager.onRefresh()
    }

    /**
     * Converts the download state the same way as the per-track listener path, but for a single
     * eligible model.
     */
    fun updateModelEligibility(model: Eligible, downloadStateModel: DownloadStateModel) {
        libraryState.updateEligibilityModel(
            model,
            LibraryStateData(downloadState = TrackDownloadStateModelConverter().convert(downloadStateModel))
        )
    }

    fun setOnLibraryStateChanged(callback: Function0<Unit>) {
        onLibraryStateChanged = callback
    }

    /**
     * Does nothing until a page has been posted. After that, each resume checks for expired cached
     * data and recomputes item state.
     */
    fun onResume() {
        if (gridPageModel.value == null) return
        tryFetchPageOnCacheExpired()
        refreshModelStateProviders()
    }

    /**
     * Fires the cleared signal first, then cancels the coroutine job so pending launches cannot
     * store new subscriptions. It then deregisters the external listeners and unsubscribes each
     * stored request.
     */
    override fun onCleared() {
        super.onCleared()
        mOnClearedSubject.onNext(null)
        viewModelJob.cancel()
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener)
        PreferenceUpdateProvider.deregisterReceiver(mPreferenceUpdateReceiver)
        libraryStateProvider.setListener(null)
        subscription?.unsubscribe()
        subscription = null
        nextPageSubscription?.unsubscribe()
        nextPageSubscription = null
        refreshPageSubscription?.unsubscribe()
        refreshPageSubscription = null
        newDataPageSubscription?.unsubscribe()
        newDataPageSubscription = null
        playStateSubscription?.unsubscribe()
        playStateSubscription = null
        libraryStateSubscription?.unsubscribe()
        libraryStateSubscription = null
        equalizerStateManager.onDestroy()
        unregisterDownloadStateListener()
        stopObservingNetworkEvents()
        stopObservingLibrarySyncEvents()
    }

    fun setDownloadChangedListener(listener: OnFilterChangedListener) {
        refinementsManager?.changedListener = listener
    }

    @Synchronized
    protected fun setIsFetching(status: Boolean) {
        // compareAndSet changes the value only when it differs. Setting true while it is already
        // true, or false while false, leaves it unchanged, which gives the same result as a plain
        // set.
        isFetching.compareAndSet(status.not(), status)
    }

    private fun isCachedPageLoadEnabled(pageUri: String): Boolean {
        // Any uri containing "home" anywhere gets cached loading.
        return if (pageUri.contains("home")) true else false
    }

    private fun getPageModelUseCase(
        application: Application,
        pageUri: String,
        nextPageToken: String?,
        isArtistUpsell: Boolean,
        refinementLists: Map<String, List<String>>?
    ): PageModelUseCase {
        // "home" is checked first, so a uri containing both "home" and "find" gets the home
        // variant. Only the fallback branch receives isArtistUpsell and refinementLists.
        return when {
            pageUri.contains("home") -> {
                PageModelUseCase.Builder(application, pageUri)
                    .withBootStrap()
                    .withRecentlyPlayed()
                    .withNextPageToken(nextPageToken)
                    .build()
            }
            pageUri.contains("find") -> {
                PageModelUseCase.Builder(application, pageUri)
                    .withBootStrap()
                    .withRecentSearches()
                    .withNextPageToken(nextPageToken)
                    .build()
            }
            else -> {
                PageModelUseCase.Builder(application, pageUri)
                    .withBootStrap()
                    .withNextPageToken(nextPageToken)
                    .withArtistUpsell(isArtistUpsell)
                    .withRefinementsLists(refinementLists)
                    .build()
            }
        }
    }

    /**
     * Assigned in init before the first fetch starts, so a page or listener that calls
     * refreshModelStateProviders always finds it set.
     */
    private lateinit var equalizerStateManager: LibraryEqualizerStateManager

    /**
     * This block runs after every property initializer above, because it comes last in the class.
     */
    init {
        this.refinementLists = refinementLists
        this.activeFilterModelBrowseId = activeFilterModelBrowseId
        initPageStateManager()
        initLibraryStateObservation()
        initFollowStateUseCase()
        initPodcastStatesUseCase()
        initRefinementsManager(supportRefinements)
        // Assigned before the fetch below, because a finished fetch calls
        // refreshModelStateProviders, which uses this manager.
        equalizerStateManager = LibraryEqualizerStateManager(
            this@BrushViewModel.getApplication<Application>().applicationContext,
            pageStateManager,
            Playback.getInstance().getPlaybackController(ControlSource.APP_UI)
        )
        // A filter id wins: the unfiltered initial page is not loaded, and
        // shouldPerformInitialFetch is not consulted.
        if (activeFilterModelBrowseId != null) {
            fetchFilteredPageData(activeFilterModelBrowseId)
        } else if (shouldPerformInitialFetch) {
            fetchData(0)
        }
        // Registered after the first fetch has started, so an account or preference change from
        // now on triggers another initial load.
        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener)
        PreferenceUpdateProvider.registerReceiver(mPreferenceUpdateReceiver)
        startObservingNetworkEvents()
        startObservingLibrarySyncEvents()
    }
}
