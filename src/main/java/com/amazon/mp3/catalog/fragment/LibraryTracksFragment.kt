/*
 * Shows the library's tracks as a paged, filterable list and starts playback from it. A
 * RefinablePageDataRepository over a LibraryTracksDao feeds a LibraryTracksViewModel, which is
 * built in initPageModelProvider and returns pages through updatePageModel and the onLoad… hooks.
 * Scroll positions become visible-index ranges that are debounced through a PublishSubject and
 * passed to the view model's scrolledToIndex, but only when pagination is enabled. Refinement
 * pills, filter resets and empty-state buttons are all routed to the RefinableViewModel. The
 * cached libraryTracksViewModel field stays null until initPageModelProvider runs, so calls made
 * through it before then do nothing.
 */
package com.amazon.mp3.catalog.fragment

import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.item.MusicTrack
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsBinderProvider
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtil
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.dao.LibraryTracksDao
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.RefinablePageDataRepository
import com.amazon.mp3.catalog.fragment.provider.InfoProviderLibraryImpl
import com.amazon.mp3.catalog.fragment.provider.LibraryContentEnabilityProvider
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelFactoryProvider
import com.amazon.mp3.catalog.fragment.viewmodel.RefinableViewModel
import com.amazon.mp3.detailpages.actions.DefaultTrackInformationFetcher
import com.amazon.mp3.detailpages.actions.BaseViewModelFetcher
import com.amazon.mp3.detailpages.actions.GenericBaseViewModelFetcher
import com.amazon.mp3.detailpages.track.LibraryTracksViewModel
import com.amazon.mp3.detailpages.track.ScrollDirection
import com.amazon.mp3.detailpages.track.ScrollPayload
import com.amazon.mp3.eux.EUXDestinationLauncher
import com.amazon.mp3.fragment.contextmenu.OnAddLibraryContentListener
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.harley.LibraryAccessProviderImpl
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.providers.DefaultAddToLibraryProvider
import com.amazon.mp3.providers.DefaultLikesProvider
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.util.extensions.getRefinementsModel
import com.amazon.mp3.util.extensions.resetRefinementFilterModels
import com.amazon.mp3.view.refinements.BaseViewsRefinementOverflowManager
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.binders.ActionIconOnClickListener
import com.amazon.music.views.library.binders.LargeIconOnClickListener
import com.amazon.music.views.library.binders.RefinementPillBinder
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.EmptyStateButtonType
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.EmptyStateActionProvider
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.ui.foundations.views.BaseButton
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Acts as its own filter listener, empty-state action provider and refinement callback, so the
 * binders and view model call back into this fragment.
 */
class LibraryTracksFragment : LibraryBaseViewsFragment(), OverflowMenuReceiver, OnFilterChangedListener,
    EmptyStateActionProvider, RefinementCallback {

    /**
     * Built in onCreate and built again in setupViews with the current recyclerView; its
     * refinementFilterModels supply the pills shown in the action bar.
     */
    private lateinit var libraryInfoProvider: BaseViewsFilterActionBarManager.InfoProvider
    /**
     * Replaced on every setupViews; the old instance is first removed as a lifecycle observer, so
     * only the newest manager observes the lifecycle.
     */
    private var actionBarManager: BaseViewsFilterActionBarManager? = null
    /**
     * Passed to each InfoProviderLibraryImpl this fragment creates.
     */
    private var actionBarHeight = 0
    /**
     * Set only through setActionBarProvider with a non-null value; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionBarProvider: ActionBarProvider

    /**
     * Stays null until the style sheet observable first emits, and is rebuilt on each emission; it
     * is passed along on every refinement pill click.
     */
    private var refinementOverflowManager: BaseViewsRefinementOverflowManager? = null
    /**
     * Typed copy of the page model provider, kept so that its download-state listener can be
     * unregistered on re-initialisation and its listeners cleared in onDestroy.
     */
    private var libraryTracksViewModel: LibraryTracksViewModel? = null
    /**
     * Read once when the fragment is constructed; when false, every scroll payload is dropped by
     * the filter on the page-request stream.
     */
    private val usesPagination = AmazonApplication.getCapabilities().shouldEnablePaginationForBauhausPages()

    /**
     * Taken from the adapter once the initial page has loaded; onFiltersReset resets its filter
     * models.
     */
    private var refinementsModel: ExposedRefinementListModel? = null

    /**
     * Computed again on each read from the fragment arguments.
     */
    private val defaultSelectedRefinements: Set<RefinementFilterType>?
        get() {
            val defaults = arguments?.let { RefinementFilterType.getEnabledRefinementFilters(it) }
            // Example: if the arguments enable no filters and the source is local, the result is
            // {DOWNLOADED}; for the cloud source an empty or null result is returned unchanged.
            return if (defaults.isNullOrEmpty() && isSourceLocal()) setOf(RefinementFilterType.DOWNLOADED) else defaults
        }

    /**
     * A new map with new listeners is built on every access; it is handed to the default header
     * binder.
     */
    private val pageHeaderOnClickListenerMap: Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>
        get() = mapOf(
            PageHeaderActionIconModel.ActionType.PLAY to object : ActionIconOnClickListener {
                override fun onClick(context: Context, contentMetadata: ContentMetadata?) {
                    // For a non-local source where isNightwingOnly is true, a blocking upsell is
                    // shown instead of playback; both header actions report the SHUFFLE_ALL
                    // reason.
                    if (!isSourceLocal() && UserSubscriptionUtil.isNightwingOnly()) {
                        UpsellUtil.showBlockingUpsell(activity, null, UpsellReason.SHUFFLE_ALL, UpsellSourceEntity.TRACK)
                        return
                    }

                    // Plays the whole list in order, starting at index 0.
                    startPlayback(positionToStart = 0)
                }
            },
            PageHeaderActionIconModel.ActionType.SHUFFLE to object : LargeIconOnClickListener() {
                override fun onClick(context: Context, contentMetadata: ContentMetadata?, isLargeIcon: Boolean) {
                    if (!isSourceLocal() && UserSubscriptionUtil.isNightwingOnly()) {
                        UpsellUtil.showBlockingUpsell(activity, null, UpsellReason.SHUFFLE_ALL, UpsellSourceEntity.TRACK)
                        return
                    }

                    // Shuffles the whole list; no start position is given.
                    startPlayback(shuffle = true)
                }
            }
        )

    override fun isDisplayingOnlyLibraryContent(): Boolean {
        return true
    }

    /**
     * Each call returns a new factory that compares the old and new model lists with
     * BaseViewsDiffUtil; filter resets and refinement clicks pass it to the view model.
     */
    override fun getDiffUtilFactory(): BaseViewsDiffUtilFactory = object : BaseViewsDiffUtilFactory {
            override fun getBaseViewsDiffUtil(
                oldList: List<BaseViewModel>,
                newList: List<BaseViewModel>
            ): BaseViewsDiffUtil {
                return BaseViewsDiffUtil(oldList, newList)
            }
        }

    override fun getInflatedRootView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        return inflater.inflate(R.layout.fragment_detail, container, false) as ViewGroup
    }

    override fun getLoadingViewId(): Int = R.id.detail_loading_spinner

    /**
     * Null is returned here; empty pages are handled by the empty-view binder added in
     * getBinderList and by onEmptyStateButtonClicked.
     */
    override val emptyLayoutID: Int?
        get() = null

    override fun getPageLoadLatencyCode(): PageLoadLatencyCode = PageLoadLatencyCode.LIBRARY_TRACKS

    /**
     * The page type follows the active source and is reused for metrics, the header binder and the
     * likes provider.
     */
    override fun getPageType(): PageType = when {
            isSourceLocal() -> PageType.OFFLINE_LIBRARY_SONGS
            else -> PageType.CLOUD_LIBRARY_SONGS
        }

    /**
     * Falls back to the companion constant while no view model is cached.
     */
    override fun getPageSize(): Int = libraryTracksViewModel?.pageSize ?: LibraryTracksViewModel.PAGE_SIZE

    /**
     * Builds a new repository on each call; the DAO receives the URIs of both sources, so it can
     * switch between them, together with the default refinements. initPageModelProvider casts this
     * result.
     */
    override fun getPageDataRepository(): PageDataRepository = RefinablePageDataRepository(
            LibraryTracksDao(
                context,
                getUri("cirrus"),
                getUri("cirrus-local"),
                getPageLoadLatencyCode(),
                defaultSelectedRefinements
            )
        )

    /**
     * Binders are built only when viewsConfiguration exists; otherwise the adapter gets an empty
     * binder list.
     */
    override fun getBinderList(): List<UniversalBinder<*, *>> = viewsConfiguration
            ?.let {
                BaseViewsBinderProvider.BinderListBuilder(it)
                    .withDefaultHeader(pageHeaderOnClickListenerMap, getPageType())
                    .withRefinements(this)
                    .withVisualRowItems()
                    .withEmptyView(this)
                    .build()

            } ?: emptyList()

    /**
     * When the fragment is detached, the application-level context is used instead.
     */
    override fun getContentEnabilityProvider(): ContentEnabilityProvider = LibraryContentEnabilityProvider(
            context?.applicationContext ?: AmazonApplication.getApplication().applicationContext,
            activity
        )

    /**
     * Each tap on a row runs the checks below in order, and the first one that matches wins.
     */
    override fun getMetadataClickListener(): ContentMetadataOnClickListener = object : ContentMetadataOnClickListener {
            override fun onContentClicked(contentMetadata: ContentMetadata) {
                // Only track metadata is resolved to a library track by its URI; any other content
                // yields null for the offline check.
                val track = if (contentMetadata is TrackMetadata) {
                    CirrusSourceLibraryItemFactory(AmazonApplication.getApplication().applicationContext)
                        .getTrack(contentMetadata.uri)
                } else {
                    null
                }
                val provider = getContentEnabilityProvider()
                val hasNetwork = ConnectivityUtil.hasAnyInternetConnection(activity)

                when {
                    // Example: with no connection and a track that is not available offline, the
                    // provider handles the unavailable access; if there is no provider, a
                    // connectivity dialog is shown.
                    !hasNetwork && !LibraryAccessProviderImpl.getInstance(activity).isAvailableOffline(track, true) -> {
                        provider
                            ?.handleContentAccessUnavailable(contentMetadata)
                            ?: ConnectivityUtil.checkConnectivityAndShowDialog(activity)
                    }
                    // A null provider counts as access available.
                    !(provider?.isContentAccessAvailable(contentMetadata) ?: true) -> {
                        provider!!.handleContentAccessUnavailable(contentMetadata)
                    }
                    contentMetadata is TrackMetadata -> {
                        // Starts list playback at the tapped track's position.
                        startPlayback(contentMetadata, contentMetadata.trackPosition)
                    }
                    else -> {
                        // Content that is not a track is ignored.
                        return
                    }
                }
            }

            override fun onContentListClicked(
                contentMetadataList: List<ContentMetadata>,
                positionToStart: Int,
                contentListTitle: String?
            ) { // not used in this fragment
            }
        }

    private val pageRequestSubject: PublishSubject<ScrollPayload> = PublishSubject.create()
    /**
     * With the 100 ms debounce, only the last payload of a burst of scroll events reaches the view
     * model. Observing on the single scheduler runs the scrolledToIndex calls one after another.
     * The subscription is disposed in onDestroy.
     */
    private val pageRequestDisposable: Disposable = pageRequestSubject
        .debounce(100, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.single())
        .filter { usesPagination }
        .subscribe {
            // The page model provider is cast on each emission, so the current view model is used
            // even after re-initialisation.
            it?.let {
                (getPageModelProvider() as? LibraryTracksViewModel)?.scrolledToIndex(
                    it.firstVisibleIndex,
                    it.lastVisibleIndex,
                    it.scrollDirection
                )
            }
        }

    /**
     * Offset recorded at the last page request; getScrollDirection compares against it.
     */
    private var lastVerticalScrollOffset = 0

    /**
     * Example: a previous offset of 400 and a current offset of 900 give DOWN; an equal offset
     * gives null, and no page request is sent.
     */
    private fun getScrollDirection(recyclerView: RecyclerView): ScrollDirection? {
        val scrollOffset = recyclerView.computeVerticalScrollOffset()

        return when {
            scrollOffset > lastVerticalScrollOffset -> ScrollDirection.DOWN
            scrollOffset < lastVerticalScrollOffset -> ScrollDirection.UP
            else -> null
        }
    }

    /**
     * Runs on every scroll state change, including the change to idle, and each one requests the
     * page data for the visible range.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            requestCurrentPageData(recyclerView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The recyclerView may not exist yet at this point; setupViews builds the provider again
        // once the views exist.
        libraryInfoProvider = InfoProviderLibraryImpl(actionBarHeight, recyclerView)
    }

    /**
     * Creates the view model from a new repository, registers this fragment as its filter
     * listener, moves the download-state listener to the new instance and passes it a content
     * enability provider.
     */
    override fun initPageModelProvider(activity: FragmentActivity) {
        (getPageDataRepository() as? RefinablePageDataRepository<MusicTrack, DatabaseSource<MusicTrack>>)
            ?.also { repository ->
                setPageModelProvider(PageViewModelFactoryProvider.getViewModel(
                    this,
                    PageViewModelFactoryProvider.LibraryTracksViewModelFactory(
                        activity.application,
                        repository,
                        defaultSelectedRefinements
                    ) {
                        // Callback handed to the factory that scrolls the list back to the first
                        // row.
                        recyclerView?.scrollToPosition(0)
                    }
                ))
            }

        (getPageModelProvider() as? RefinableViewModel<*, *>)?.setFilterListener(this)

        // Unregisters the previous view model first, so that its listener does not stay registered
        // after the field is replaced.
        libraryTracksViewModel?.unregisterDownloadStateListener()

        // If the provider is not a LibraryTracksViewModel, the field becomes null and no listener
        // is registered.
        libraryTracksViewModel = (getPageModelProvider() as? LibraryTracksViewModel).also {
            it?.registerDownloadStateListener(getContentUri())
        }

        // getContentEnabilityProvider builds a new provider on each call.
        getContentEnabilityProvider()?.let {
            libraryTracksViewModel?.setContentEnabilityProvider(it)
        }
    }

    private fun initEmptyViewResetFiltersButton(button: BaseButton) {
        // The button is styled again on every style sheet emission; the subscription is kept in
        // subscriptions.
        subscriptions.add(
            StyleSheetProvider.getStyleSheetObservable()
                .subscribe {
                    it.getButtonBuilder(
                        ButtonSizeKey.MEDIUM,
                        ButtonStyleKey.SOLID
                    )?.withText(
                        resources.getString(
                            R.string.dmusic_reset_all_filters
                        )
                    )
                        ?.applyStyle(button)
                }
        )
        // Clicking resets every filter through the same path as the empty-state RESET button.
        button.setOnClickListener {
            onFiltersReset()
        }
    }

    /**
     * Needs both actionBarProvider and libraryInfoProvider to be set, which setupViews does before
     * it calls this.
     */
    private fun initializeActionBarManager() {
        actionBarManager =
            BaseViewsFilterActionBarManager(this, libraryInfoProvider, recyclerView, actionBarProvider).also {
                it.shouldShowFilterButton()
                it.shouldShowExposedRefinementList()
                it.shouldShowPageComponentInTopAppBar()
            }
    }

    private fun initializeRefinementOverflowManager() {
        // Does nothing while the fragment is detached; otherwise a new overflow manager is created
        // for each style sheet.
        context?.also {
            subscriptions.add(
                StyleSheetProvider.getStyleSheetObservable().subscribe {
                    refinementOverflowManager = BaseViewsRefinementOverflowManager(this, it, this)
                }
            )
        }
    }

    override fun setupViews() {
        super.setupViews()

        // Built again here because the recyclerView exists once super.setupViews has run.
        libraryInfoProvider = InfoProviderLibraryImpl(actionBarHeight, recyclerView)

        // ActionBar
        setActionBarProvider(requireActivity() as ActionBarProvider)
        // The old manager is removed from the lifecycle before it is replaced, and the new one is
        // added below, so no stale manager keeps receiving lifecycle events.
        actionBarManager?.let { lifecycle.removeObserver(it) }
        initializeActionBarManager()

        // Overflow ActionBar
        initializeRefinementOverflowManager()

        actionBarManager?.also {
            lifecycle.addObserver(it)
        }

        // Connects the action bar's pill list to the same refinement callback (this) and to the
        // filter models of the new info provider.
        viewsConfiguration?.also {
            val binder = RefinementPillBinder(it.styleSheet, this)
            val adapterProvider = it.adapterProvider
            val onPillItemClickListener: List<FilterModel> = libraryInfoProvider.refinementFilterModels
            actionBarManager?.setAdapterProviderForActionBarView(adapterProvider, binder, onPillItemClickListener)
        }

        // With no manager, the content offset is 0.
        val contentOffset = actionBarManager?.actionBarHeight ?: 0

        (activity as? ActionBarOverlayable)?.setContentOffset(recyclerView, contentOffset)

        // Both ordinary scrolling and a stop of the fast scroller lead to requestCurrentPageData.
        recyclerView?.addOnScrollListener(onScrollListener)
        fastScroller?.addScrollStoppedListener {
            recyclerView?.let {
                requestCurrentPageData(it)
            }
        }
    }

    override fun emitUiPageViewMetric() {
        sendUiPageViewMetric(getPageType())
    }

    // Content Resolver
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    override fun shouldUseCachedSource(): Boolean {
        // Always true for this page.
        return true
    }

    override fun downloadSelectionChanged(selected: Boolean) {
        // A selected download toggle switches to the "cirrus-local" source; otherwise the "cirrus"
        // source is used.
        updateSource(if (selected) "cirrus-local" else "cirrus")
    }

    // Row Selection Provider
    override fun getRowButtonOnClickProvider(activity: FragmentActivity): RowButtonOnClickProvider? {
        // Created on the first call and cached, so later calls return the same provider built with
        // the first activity. The casts of trackContextMenuListener throw if it does not implement
        // OnAddLibraryContentListener.
        if (rowButtonOnClickProvider == null) {
            rowButtonOnClickProvider = if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
                DefaultLikesProvider(
                    activity,
                    libraryStateProviderInstance,
                    trackContextMenuListener as OnAddLibraryContentListener,
                    true,
                    getPageType()
                )
            } else {
                DefaultAddToLibraryProvider(
                    activity,
                    libraryStateProviderInstance,
                    trackContextMenuListener as OnAddLibraryContentListener
                )
            }
        }
        return rowButtonOnClickProvider
    }

    // OnFilterListener
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onChildFilterClick(filterModel: FilterModel) {}
    /**
     * Resets the pill models, the endless scroll position and the view model's filters; the diff
     * factory lets the view model compare the lists before and after the reset.
     */
    public override fun onFiltersReset() {
        refinementsModel?.also {
            it.resetRefinementFilterModels()
        }
        endlessScrollListener?.reset()
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.also { viewModel ->
            viewModel.onFilterReset(getDiffUtilFactory())
        }
    }

    /**
     * Reset coming from a filter collection; unlike the reset above, it leaves the endless scroll
     * listener and the pill models untouched.
     */
    override fun onFiltersReset(filterCollectionModel: FilterCollectionModel) {
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.also {
            it.onFilterReset(filterCollectionModel)
        }
    }

    override fun shouldOverrideSelectionChange(facetID: String, isChecked: Boolean): Boolean {
        // Calls OnFilterChangedListener's default implementation without changes.
        return super<OnFilterChangedListener>.shouldOverrideSelectionChange(facetID, isChecked)
    }

    override fun shouldOverrideResetFilters(): Boolean {
        return super<OnFilterChangedListener>.shouldOverrideResetFilters()
    }

    override fun setActionBarProvider(actionBarProvider: ActionBarProvider?) {
        // A null provider is ignored and the previous one is kept.
        if (actionBarProvider != null) {
            this.actionBarProvider = actionBarProvider
        }
    }

    override fun shouldShowFastScroller(): Boolean = true

    override fun onLoadInitPage() {
        super.onLoadInitPage()
        // Read after super.onLoadInitPage, once the adapter holds the first page; the result stays
        // null if the adapter is not a UniversalAdapter.
        refinementsModel = (recyclerView?.adapter as? UniversalAdapter)?.let {
            it.getRefinementsModel()
        }
    }

    override fun onLoadMorePage() {
        // When the view model has pending indices, only that range is rebound and the base class's
        // more-page handling is skipped. Example: indices 100..199 give
        // updateAdapterForRange(models, 100, 100).
        libraryTracksViewModel?.indicesToUpdate?.let { indicesToUpdate ->
            pageModel?.let { currentPageModel ->
                recyclerViewProvider?.updateAdapterForRange(
                    currentPageModel.models,
                    indicesToUpdate.first,
                    indicesToUpdate.count()
                )
                // Tells the view model that the pending range has been applied.
                libraryTracksViewModel?.hasUpdatedPage()
            }
            return
        }
        super.onLoadMorePage()
    }

    override fun onLoadUpdatedPage() {
        // also returns its non-null receiver, so the base update runs only when there is no fetch
        // info or no changed indices.
        libraryTracksViewModel?.checkLastPageFetchInfo()?.indicesChanged?.also {
            onLoadPageRangeChanged(it)
        } ?: super.onLoadUpdatedPage()
    }

    override fun onEmptyStateButtonClicked(emptyStateButtonType: EmptyStateButtonType) {
        // EXPLORE opens home, RESET clears the filters and BUY opens the store.
        when (emptyStateButtonType) {
            is EmptyStateButtonType.EXPLORE -> EUXDestinationLauncher(context).launchHome()
            is EmptyStateButtonType.RESET -> onFiltersReset()
            is EmptyStateButtonType.BUY -> {
                EUXDestinationLauncher(context).launchStore()
            }
        }
    }

    override fun updatePageModel(model: PageGridViewModel?, isInitialPage: Boolean, isMorePage: Boolean) {
        super.updatePageModel(model, isInitialPage, isMorePage)

        // Runs after the base class has stored the new model, so that the availability state and
        // the track fetcher both see the latest page.
        libraryTracksViewModel?.updateAvailabilityState()
        trackInformationFetcher.pageModel = pageModel
    }

    private fun requestCurrentPageData(recyclerView: RecyclerView) {
        // Any other layout manager yields nulls, and the request is skipped.
        val (firstVisibleIndex, lastVisibleIndex) =
            when (val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager) {
                is LinearLayoutManager -> {
                    Pair(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                }
                is GridLayoutManager -> {
                    Pair(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                }
                else -> Pair(null, null)
            }

        if (firstVisibleIndex != null && lastVisibleIndex != null) {
            // No payload is emitted when the offset has not changed.
            getScrollDirection(recyclerView)?.let {
                pageRequestSubject.onNext(ScrollPayload(firstVisibleIndex, lastVisibleIndex, it))
            }

            // Updated whenever the visible range is known, even if no payload was emitted.
            lastVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()
        }
    }

    /**
     * Row taps pass metadata and a position, Play passes position 0 and Shuffle passes
     * shuffle=true; all are routed to the view model with the current source's URI.
     */
    private fun startPlayback(
        contentMetadata: ContentMetadata? = null,
        positionToStart: Int? = null,
        shuffle: Boolean = false
    ) {
        // Does nothing, and sends no metric, while the fragment is detached.
        context?.let {
            (getPageModelProvider() as? LibraryTracksViewModel)?.handlePlayback(
                it, getUri(getSourceId()), contentMetadata, positionToStart, shuffle
            )
            // Non-shuffle playback, row taps included, is reported as PLAY_ALL.
            sendUiClickMetric(
                if (shuffle) ActionType.PLAY_SHUFFLE_ALL else ActionType.PLAY_ALL,
                null,
                getPageType(),
                null,
                null,
                EntityIdType.CD_OBJECT_ID,
                null,
                -1
            )
        }

    }

    /**
     * Created on first use; only models whose content metadata is track metadata are fetched.
     */
    private val trackInformationFetcher by lazy {
        val trackFilter = { model: BaseViewModel ->
            model is BaseViewContentModel && model.metadata is TrackMetadata
        }
        DefaultTrackInformationFetcher(
            GenericBaseViewModelFetcher(trackFilter) as BaseViewModelFetcher
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the debounced page-request stream so it no longer calls into the view model.
        pageRequestDisposable.dispose()
        actionBarManager?.also {
            lifecycle.removeObserver(it)
        }
        libraryTracksViewModel?.clearListeners()
        recyclerView?.removeOnScrollListener(onScrollListener)
    }

    companion object {
        private val TAG = LibraryTracksFragment::class.java.simpleName

        @JvmStatic
        fun getUri(): Uri {
            // Always returns the "cirrus" source URI with an empty filter.
            return MediaProvider.Tracks.getFilterContentUri("cirrus", "")
        }

        /**
         * Same as above, for any given source.
         */
        private fun getUri(source: String): Uri {
            return MediaProvider.Tracks.getFilterContentUri(source, "")
        }
    }

    override fun onClick(model: RefinementPillModel, view: View?) {
        // Resets endless scrolling before the view model applies the refinement, so paging starts
        // over for the refined list.
        endlessScrollListener?.reset()
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.onRefinementClicked(
            refinementOverflowManager,
            getDiffUtilFactory(),
            getPageType(),
            model,
            view
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one.
        initLibraryStateObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up after the view exists; if the layout has no reset button, nothing is set up.
        root?.findViewById<BaseButton>(R.id.resetFilterButton)?.also {
            initEmptyViewResetFiltersButton(it)
        }
    }
}
