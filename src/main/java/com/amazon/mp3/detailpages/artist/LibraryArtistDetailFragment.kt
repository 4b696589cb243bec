/*
 * Shows one artist's library detail page: a header with play and shuffle actions, rows of the
 * artist's tracks, refinement pills for filtering, and a fading hero-image backdrop. Arguments
 * read in onCreate feed a LibraryArtistDetailDao inside a PageDataRepository, which
 * initPageModelProvider hands to a LibraryArtistDetailViewModel; each page model that arrives
 * through updatePageModel is also stored in trackInformationFetcher, which later supplies the
 * tracks for playback. Refinement changes go through detailPageRefinementManager to
 * handleRefinementsUpdated, which re-filters the rows or, when no filter is left selected, leaves
 * for the catalog artist page. onActivityCreated passes the current action bar and refinement
 * managers to detailPageRefinementManager, so refinementsManager must already be set by
 * initPageModelProvider for it to take effect there.
 */
package com.amazon.mp3.detailpages.artist

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.catalog.fragment.LibraryBaseViewsFragment
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsBinderProvider
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtil
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.dao.LibraryArtistDetailDao
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.provider.LibraryContentEnabilityProvider
import com.amazon.mp3.catalog.fragment.viewmodel.BaseViewsRefinementManager
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelFactoryProvider
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.detailpages.actions.DefaultTrackInformationFetcher
import com.amazon.mp3.detailpages.actions.GenericBaseViewModelFetcher
import com.amazon.mp3.detailpages.actions.PlayCollectionAction
import com.amazon.mp3.dmsfcore.providers.DMSFNavigationProvider
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.providers.ArtistClickHandler
import com.amazon.mp3.providers.CatalogEnabilityProvider
import com.amazon.mp3.providers.DefaultAddToLibraryProvider
import com.amazon.mp3.providers.DefaultLikesProvider
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.IdGenerator
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.view.refinements.DetailPageRefinementManager
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.skyfire.ui.utils.FadingBackdropHelper
import com.amazon.music.views.library.binders.ActionIconOnClickListener
import com.amazon.music.views.library.binders.RefinementPillBinder
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.ArtistDetailHeaderModel
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.utils.BaseViewContainerModelUtil
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.ui.foundations.views.BaseButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import kotlin.random.Random

/**
 * catalogFragment, when given, is the screen shown by navigateToCatalogDP instead of a DMSF
 * navigation. The fragment also acts as the info provider for its own action bar manager, as the
 * filter listener and as the refinement callback.
 */
class LibraryArtistDetailFragment @JvmOverloads constructor(val catalogFragment: Fragment? = null) : LibraryBaseViewsFragment(), BaseViewsFilterActionBarManager.InfoProvider, OverflowMenuReceiver, OnFilterChangedListener, RefinementCallback {
    /**
     * Set from the ARTIST_ASIN argument; it picks the page id used in emitUiPageViewMetric, and
     * navigateToCatalogDP does nothing without it.
     */
    private var asin: String? = null
    /**
     * Parsed from the content URI in onCreate, after the base class has been created, and passed
     * on to DMSF navigation.
     */
    private var artistId: Long? = null
    private var catalogArtistName: String? = null
    private var followerCount: String? = null
    private var actionBarManager: BaseViewsFilterActionBarManager? = null
    private var actionBarProvider: ActionBarProvider? = null
    private var backgroundArtworkOverlayLayout: ViewGroup? = null
    private var backgroundImageView: ImageView? = null
    private var refinementsManager: BaseViewsRefinementManager? = null
    /**
     * Only VisualRowItemModel rows count as tracks; its pageModel is replaced on every
     * updatePageModel so playback reads the rows currently shown.
     */
    private val trackInformationFetcher: DefaultTrackInformationFetcher by lazy {
        DefaultTrackInformationFetcher(
            GenericBaseViewModelFetcher { model: BaseViewModel -> model is VisualRowItemModel }
        )
    }
    /**
     * Every refinement change reported by this manager reruns handleRefinementsUpdated; its action
     * bar manager, refinement manager and callback handler are set in onActivityCreated.
     */
    private val detailPageRefinementManager = DetailPageRefinementManager { this.handleRefinementsUpdated() }
    /**
     * Comes from the SELECTED_FILTER argument, or is set to DOWNLOADED by switchToOffline before
     * data exists; while non-empty, no network is required and setupViews preselects this filter.
     */
    private var initialFilterSelection: String? = null
    /**
     * Kept so that its download-state listener can be unregistered before a replacement view model
     * registers its own.
     */
    private var viewModel: LibraryArtistDetailViewModel? = null

    /**
     * Uses `all`, so a page with no track rows counts as fully downloaded.
     */
    private fun areAllDownloaded(): kotlin.Boolean =
        retrieveTrackMetadataList().all { it.downloadState == 0 }

    /**
     * Recomputed on each read by searching the current page model for its ArtistDetailHeaderModel;
     * null when there is no page model yet or no header row.
     */
    private val artistHeroImageUrl: String?
        get() {
            val pageModel = pageModel ?: return null
            val artistHeader =
                BaseViewContainerModelUtil.findChildByType(
                    pageModel as BaseViewContainerModel<BaseViewModel>,
                    ArtistDetailHeaderModel::class.java
                )
            return artistHeader?.heroImageUrl
        }

    /**
     * A null isOwned counts as not owned; as with areAllDownloaded, an empty track list yields
     * true.
     */
    private val isAllOwnedContent: kotlin.Boolean
        get() = retrieveTrackMetadataList().all { it.isOwned == true }

    /**
     * Read once when the fragment is constructed, so a later change of the capability is not seen
     * by this instance.
     */
    private val isTrackDownloadEnabled: kotlin.Boolean =
        AmazonApplication.getCapabilities().isTrackDownloadFeatureAvailable

    /**
     * Builds a new map on every read, so getBinderList gets fresh listeners each time. The artist
     * metadata is captured at that moment: if the header is missing then, both listeners stay
     * inert for that binder. LinkedHashMap keeps PLAY ahead of SHUFFLE in iteration order.
     */
    private val pageHeaderOnClickListenerMap: MutableMap<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>
        get() {
            val artistMetadata = retrieveArtistMetadata()
            val map: MutableMap<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener> =
                LinkedHashMap()
            map[PageHeaderActionIconModel.ActionType.PLAY] =
                object : ActionIconOnClickListener {
                    override fun onClick(context: Context, contentMetadata: ContentMetadata?) {
                        if (artistMetadata != null) {
                            onClickPlayback(
                                artistMetadata, PageHeaderActionIconModel.ActionType.PLAY
                            )
                        }
                    }
                }
            map[PageHeaderActionIconModel.ActionType.SHUFFLE] =
                object : ActionIconOnClickListener {
                    override fun onClick(context: Context, contentMetadata: ContentMetadata?) {
                        if (artistMetadata != null) {
                            onClickPlayback(
                                artistMetadata, PageHeaderActionIconModel.ActionType.SHUFFLE
                            )
                        }
                    }
                }
            return map
        }

    private val playbackPageType: PlaybackPageType
        get() = PlaybackPageType.ARTIST_DETAIL

    override val artworkUrl: String?
        get() = null

    /**
     * Without a views configuration no rows can be bound, so the page stays blank. The header
     * binder receives the click map and the ownership flag as computed now from the current page
     * model.
     */
    override fun getBinderList(): List<UniversalBinder<*, *>> {
            val metadataClickListener = getMetadataClickListener()
            val viewsConfiguration = viewsConfiguration
            if (viewsConfiguration == null) {
                Log.error(TAG, "viewsConfiguration is null, returning empty list of binders")
                return emptyList()
            }
            val rowClickHandler: ArtistClickHandler =
                ArtistClickHandler(requireActivity(), null, null, metadataClickListener)
            return BaseViewsBinderProvider.BinderListBuilder(viewsConfiguration)
                .withHeaderRowItems()
                .withVisualRowItems(null, isTrackDownloadEnabled)
                .withArtistDetailHeader(rowClickHandler, pageHeaderOnClickListenerMap, false, true, isAllOwnedContent)
                .withRefinements(detailPageRefinementManager)
                .build()
        }

    /**
     * Nightwing-only subscribers get catalog rules; everyone else gets library rules, built with
     * the application context, or with the global application's when the fragment is detached.
     */
    override fun getContentEnabilityProvider(): ContentEnabilityProvider? {
            if (UserSubscriptionUtil.isNightwingOnly()) {
                return CatalogEnabilityProvider()
            }
            val context = context?.applicationContext ?: AmazonApplication.getApplication()
                .applicationContext
            return LibraryContentEnabilityProvider(context, getActivity())
        }

    /**
     * A new factory is returned per call, and it diffs lists with the plain BaseViewsDiffUtil.
     */
    override fun getDiffUtilFactory(): BaseViewsDiffUtilFactory = object : BaseViewsDiffUtilFactory {
            override fun getBaseViewsDiffUtil(oldList: List<BaseViewModel>, newList: List<BaseViewModel>):
                BaseViewsDiffUtil = BaseViewsDiffUtil(oldList, newList)
        }

    override val emptyLayoutID: kotlin.Int?
        get() {
            return null
        }

    override fun getInflatedRootView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewGroup {
        // The cast below needs the root of library_artist_fragment_detail to be a
        // ConstraintLayout, or it throws ClassCastException.
        val layout = inflater.inflate(R.layout.library_artist_fragment_detail, container, false)
        return layout as ConstraintLayout
    }

    override fun getPageDataRepository(): PageDataRepository? {
            // With no content URI there is no repository, and initPageModelProvider then leaves
            // the page model provider unchanged.
            val finalUri = getContentUri() ?: return null
            val dao =
                LibraryArtistDetailDao(requireContext(), finalUri, getPageLoadLatencyCode(), followerCount, catalogArtistName)
            return PageDataRepository(dao)
        }

    override fun getPageLoadLatencyCode(): PageLoadLatencyCode = PageLoadLatencyCode.LIBRARY_ARTIST_DETAIL

    override fun getPageType(): PageType = PageType.DETAIL_ARTIST

    /**
     * Returns a fresh mutable copy on each read, and an empty list when no refinement manager
     * exists, so callers may change it freely.
     */
    override val refinementFilterModels: MutableList<FilterModel>
        get() = refinementsManager?.retrieveRefinementListModel()?.getFilterModels()?.toMutableList() ?: mutableListOf()

    override val refinementListModel: ExposedRefinementListModel?
        get() {
            // Reads the adapter item at the position of the first ExposedRefinementListModel row;
            // null when there is no such row or no UniversalAdapter.
            val position = findPositionOfRefinementList() ?: return null
            val adapter: UniversalAdapter = recyclerView?.adapter as? UniversalAdapter ?: return null
            val item = adapter.items?.get(position)
            return item as? ExposedRefinementListModel
        }

    override val title: String?
        get() = retrieveArtistMetadata()?.name

    /**
     * The qualified super calls here and below select the default implementations from
     * BaseViewsFilterActionBarManager.InfoProvider.
     */
    override fun shouldDisplayContextMenuOverflowButton(): kotlin.Boolean {
        return super<BaseViewsFilterActionBarManager.InfoProvider>.shouldDisplayContextMenuOverflowButton()
    }

    override fun shouldDisplayFilterAndContextButtons(): kotlin.Boolean {
        return false
    }

    override fun shouldDisplayFilterButton(
        adapter: RecyclerView?,
        actionBarHeight: kotlin.Int
    ): kotlin.Boolean {
        return super<BaseViewsFilterActionBarManager.InfoProvider>.shouldDisplayFilterButton(adapter, actionBarHeight)
    }

    override fun shouldDisplayTitle(): kotlin.Boolean {
        return true
    }

    override fun shouldHideRefinementsOnLoad(): kotlin.Boolean {
        return super<BaseViewsFilterActionBarManager.InfoProvider>.shouldHideRefinementsOnLoad()
    }

    override fun shouldOverrideResetFilters(): kotlin.Boolean {
        // A reset is treated as deselecting the LIBRARY filter, so the same offline rule in
        // shouldOverrideSelectionChange decides whether a reset is blocked.
        return shouldOverrideSelectionChange(RefinementFilterType.LIBRARY.name, false)
    }

    /**
     * Returns true, blocking the change and showing a network error, only while offline when the
     * change deselects the single remaining refinement. An empty selection makes
     * handleRefinementsUpdated call navigateToCatalogDP, which needs a connection. Example:
     * offline with one pill selected, deselecting it is blocked; with two selected it passes.
     */
    override fun shouldOverrideSelectionChange(filterType: String, selected: kotlin.Boolean): kotlin.Boolean {
        if (getActivity() != null && !ConnectivityUtil.hasAnyInternetConnection(getActivity()) &&
            !selected && refinementsManager?.selectedRefinementCount() == 1
        ) {
            getActivity()?.let { showNetworkErrorDialog(it) }
            return true
        }
        return false
    }

    private fun findPositionOfRefinementList(): Int? {
        // indexOfFirst gives -1 when no refinement row exists; that is mapped to null so callers
        // can use the elvis operator.
        val position = (recyclerView?.adapter as? UniversalAdapter)
            ?.items?.indexOfFirst { item -> item is ExposedRefinementListModel }

        return if (position == -1) null else position
    }

    private fun getTrackStartPosition(shuffleOn: kotlin.Boolean, musicTracks: List<MusicTrack>): Int {
        // Example: with 5 tracks, shuffle starts at a random index from 0 to 4, otherwise at 0;
        // with no tracks it gives -1.
        return if (musicTracks.isEmpty()) -1 else if (shuffleOn) Random.nextInt(musicTracks.size) else 0
    }

    override fun emitUiPageViewMetric() {
        val pageIdName: String
        // Prefers the catalog ASIN as page id and falls back to the library artist id, naming the
        // id type to match.
        val pageId: String? =
            if (this.asin != null) {
                pageIdName = "ASIN"
                this.asin
            } else {
                pageIdName = "ARTIST_ID"
                artistId.toString()
            }
        sendUiPageViewMetric(getPageType(), null, pageId, pageIdName)
    }

    override val contentMetadata: ContentMetadata?
        get() {
        return retrieveArtistMetadata()
    }

    override val filterButtonClickDestination: kotlin.Int? get() {
        // Unlike findPositionOfRefinementList, this gives -1 rather than null when the adapter has
        // no refinement row.
        return (recyclerView?.adapter as? UniversalAdapter)?.items?.indexOfFirst { item -> item is ExposedRefinementListModel }
    }

    /**
     * Override methods
     */
    override fun getRowButtonOnClickProvider(activity: FragmentActivity): RowButtonOnClickProvider? {
        // The provider is created once and cached in the inherited field: a likes provider when
        // likes-everywhere is enabled, otherwise an add-to-library provider using the track
        // context menu listener.
        if (rowButtonOnClickProvider == null) {
            if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
                rowButtonOnClickProvider = DefaultLikesProvider(activity, libraryStateProviderInstance, null, true, getPageType())
            } else {
                rowButtonOnClickProvider = DefaultAddToLibraryProvider(activity, libraryStateProviderInstance, trackContextMenuListener)
            }
        }
        return rowButtonOnClickProvider
    }

    override fun goOfflineClickAction() {
        // The offline check runs on a background dispatcher, and the result is acted on back on
        // the main thread because both branches touch views. An artist with offline content
        // switches to the downloaded filter; otherwise the base behaviour runs.
        GlobalScope.launch(Dispatchers.Default) {
            val isAvailableOffline = (AmazonApplication.getLibraryItemFactory() as CirrusSourceLibraryItemFactory)
                .isArtistAvailableOffline(getContentUri())
            withContext(Dispatchers.Main) {
                if (isAvailableOffline) {
                    switchToOffline()
                } else {
                    super.goOfflineClickAction()
                }
            }
        }
    }

    override fun initPageModelProvider(activity: FragmentActivity) {
        val repository = getPageDataRepository()
        if (repository != null) {
            setPageModelProvider(PageViewModelFactoryProvider.getViewModel(
                this,
                PageViewModelFactoryProvider.LibraryArtistDetailViewModelFactory(activity.application, repository)
            ))
            // The old view model's listener is removed first, so a repeated init does not leave
            // two download-state listeners active.
            viewModel?.unregisterDownloadStateListener()
            viewModel = getPageModelProvider() as? LibraryArtistDetailViewModel
            viewModel?.registerDownloadStateListener(getContentUri())
            viewModel?.setDownloadChangedListener(this)
        }
        // Without a provider that implements BaseViewsRefinementManager.Provider,
        // refinementsManager stays as it was, and the refinement calls made on it with ?. do
        // nothing.
        if (getPageModelProvider() is BaseViewsRefinementManager.Provider) {
            refinementsManager = (getPageModelProvider() as BaseViewsRefinementManager.Provider).getRefinementManager()
        } else {
            Log.error(
                TAG,
                "pageModelProvider is not an instance of BaseViewsRefinementManager.Provider. No refinement manager provided. Refinements disabled"
            )
        }
    }

    override fun isDisplayingOnlyLibraryContent(): kotlin.Boolean {
        return true
    }

    override fun getMetadataClickListener(): ContentMetadataOnClickListener {
        return object : ContentMetadataOnClickListener {
            override fun onContentClicked(contentMetadata: ContentMetadata) {
                // Only track clicks act here. A track the enability provider blocks goes to its
                // unavailable handler; otherwise the view model plays it from this artist's
                // content URI. The PLAY_SONG metric is sent in both cases.
                if (contentMetadata is TrackMetadata) {
                    val mContentAccessProvider = getContentEnabilityProvider()
                    if (mContentAccessProvider != null && !mContentAccessProvider.isContentAccessAvailable(
                            contentMetadata
                        )
                    ) {
                        mContentAccessProvider.handleContentAccessUnavailable(contentMetadata)
                    } else {
                        viewModel?.handleTrackItemClickPlayback(context, contentMetadata, getContentUri(), trackInformationFetcher)
                    }
                    sendUiClickMetric(
                        ActionType.PLAY_SONG,
                        null,
                        getPageType(),
                        null,
                        contentMetadata.asin,
                        EntityIdType.ASIN,
                        null,
                        contentMetadata.trackPosition,
                        null,
                        contentMetadata.viewId
                    )
                }
            }

            /**
             * Clicks on whole content lists are ignored on this page.
             */
            override fun onContentListClicked(
                contentMetadataList: List<ContentMetadata>,
                positionToStart: kotlin.Int,
                contentListTitle: String?
            ) {
            }
        }
    }

    /**
     * Lifecycle methods
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Removing the previous observer before creating a new manager keeps repeated calls from
        // registering two managers with the lifecycle.
        actionBarManager?.let { lifecycle.removeObserver(it) }
        initializeActionBarManager()
        val manager = actionBarManager
        if (manager != null) {
            lifecycle.addObserver(manager)
        }
        initializeRefinementOverflowManager()
        // These are references copied now; a manager created later is not seen by
        // detailPageRefinementManager until this runs again.
        detailPageRefinementManager.actionBarManager = actionBarManager
        detailPageRefinementManager.refinementsManager = refinementsManager
        detailPageRefinementManager.additionalCallbackHandler = this
    }

    override fun onChildFilterClick(filterModel: FilterModel) {
    }

    override fun onClick(model: RefinementPillModel, view: View?) {
        val itemModel = model.content
        // Only single pills wrapping a filter model produce a metric; collection pills and pills
        // without content send nothing.
        if (itemModel != null && !itemModel.isCollection()) {
            val filterModel = itemModel.itemModel ?: return
            BaseViewsRefinementManager.sendRefinementUiClickMetric(filterModel, this.getPageType())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Argument fields are assigned before super.onCreate, so they are already set if the base
        // class calls overridden hooks such as requireNetworkConnection or getPageDataRepository
        // during creation.
        this.asin = getArguments()?.getString("ARTIST_ASIN")
        this.initialFilterSelection = getArguments()?.getString("SELECTED_FILTER")
        this.followerCount = getArguments()?.getString("ARTIST_FOLLOWER_COUNT")
        this.catalogArtistName = getArguments()?.getString("ARTIST_NAME")

        super.onCreate(savedInstanceState)

        // Done after the base onCreate, parsing the artist id out of the content URI argument.
        this.artistId = MediaProvider.Artists.getArtistId(getContentUri())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // root is filled by the base onCreateView; the backdrop image and its overlay are found in
        // it for later binding.
        backgroundImageView = root?.findViewById(R.id.artwork)
        backgroundArtworkOverlayLayout = root?.findViewById(R.id.artworkOverlayLayout)

        return root
    }

    override fun onDestroy() {
        // The action bar observer is removed and the callback handler cleared, so the refinement
        // manager no longer calls back into a destroyed fragment.
        super.onDestroy()
        val manager = actionBarManager
        if (manager != null) {
            lifecycle.removeObserver(manager)
        }
        detailPageRefinementManager.additionalCallbackHandler = null
    }

    override fun onFiltersReset() {
        Log.debug(TAG, "reset all refinement filters")
        showRecyclerView()
    }

    override fun onFiltersReset(model: FilterCollectionModel) {
    }

    override fun onNoNetworkDialogCanceled() {
        // Once data exists, the dialog simply reveals the empty view or the list depending on the
        // current filter result. Before any data, the base handling runs only when no initial
        // filter was requested.
        if (hasFetchedData()) {
            if (shouldShowEmptyView()) {
                showEmptyView()
            } else {
                showRecyclerView()
            }
        } else {
            if (initialFilterSelection.isNullOrEmpty()) {
                super.onNoNetworkDialogCanceled()
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The reset button is optional in the layout; when present it gets its style and click
        // behaviour.
        root?.findViewById<BaseButton>(R.id.resetFilterButton)?.let {
            initEmptyViewResetFiltersButton(it)
        }
    }

    override fun requireNetworkConnection(): kotlin.Boolean {
        // A preselected filter or a local source lets the page load without a connection.
        return initialFilterSelection.isNullOrEmpty() && !isSourceLocal()
    }

    override fun setActionBarProvider(provider: ActionBarProvider?) {
        actionBarProvider = provider
    }

    override fun setupViews() {
        super.setupViews()
        val configuration = viewsConfiguration
        if (configuration != null) {
            // The pill binder sends pill events to detailPageRefinementManager, so pills in the
            // action bar share the same refinement path.
            val pillBinder = RefinementPillBinder(configuration.styleSheet, detailPageRefinementManager)
            val provider = configuration.adapterProvider
            val refinementFilterModels = refinementFilterModels
            // The initial filter is applied before the models go to the action bar, so its pill
            // already shows as selected there.
            initialFilterSelection?.let {
                updateFilterSelected(it, refinementFilterModels)
            }
            actionBarManager?.setAdapterProviderForActionBarView(provider, pillBinder, refinementFilterModels)
        }
        // The list is offset by the action bar height, 0 when there is no manager, so rows start
        // below an overlaying bar.
        val actionBarHeight = actionBarManager?.actionBarHeight ?: 0
        (activity as? ActionBarOverlayable)?.setContentOffset(recyclerView, actionBarHeight)

        bindBackgroundImage()
    }

    override fun shouldBlockPlaybackAndDownload(
        metadata: ContentMetadata,
        isSourceLocal: kotlin.Boolean,
        isShuffled: kotlin.Boolean
    ): kotlin.Boolean {
        // Blocking is decided by FreeTierPlaybackUtil from the current enability provider and
        // every track row on the page; isShuffled takes no part.
        val trackMetadataList: List<TrackMetadata> = retrieveTrackMetadataList()
        return FreeTierPlaybackUtil.shouldBlockPlaybackAndDownload(
            getContentEnabilityProvider(),
            metadata,
            trackMetadataList,
            isSourceLocal
        )
    }

    override fun shouldDisplayPageComponentsInTopAppBar(actionBarHeight: kotlin.Int): kotlin.Boolean {
        // True once the refinement row has scrolled under the action bar; false without a
        // LinearLayoutManager or without a refinement row.
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return false
        val adapterRefinementPosition = findPositionOfRefinementList() ?: return false
        return BaseViewsFilterActionBarManager.isTargetViewUnderActionBarView(adapterRefinementPosition, actionBarHeight, layoutManager)
    }

    override fun shouldShowEmptyView(): kotlin.Boolean {
        val context = context ?: return false
        // Calling the private overload also switches between empty view and list; a null list,
        // when there is no refinement manager, shows the list and yields false.
        val filteredTrackModels = refinementsManager?.getFilteredDataList(context)
        return shouldShowEmptyView(filteredTrackModels)
    }

    override fun showEmptyView() {
        super.showEmptyView()

        // In the empty state the overlay is shown and the backdrop fades against it instead of
        // against the list.
        backgroundArtworkOverlayLayout?.visibility = View.VISIBLE
        bindEmptyViewBackgroundImage()
    }

    override fun showRecyclerView() {
        super.showRecyclerView()
        backgroundArtworkOverlayLayout?.visibility = View.GONE
    }

    override fun updatePageModel(
        pageModel: PageGridViewModel?,
        isInitialPage: kotlin.Boolean,
        isMorePage: kotlin.Boolean
    ) {
        super.updatePageModel(pageModel, isInitialPage, isMorePage)
        // The fetcher gets each new model so that play, shuffle and track clicks use the rows that
        // are currently loaded.
        trackInformationFetcher.pageModel = pageModel
        setContextMenuProviderForActionBar()
    }

    /**
     * Private methods
     */
    private fun bindBackgroundImage() {
        // The recycler view is passed as the scroll source for the fading backdrop in the normal
        // list state.
        val artworkUrl = this.artistHeroImageUrl
        val styleSheet = styleSheet
        if (styleSheet != null) {
            bindBackgroundImageView(styleSheet, backgroundImageView, artworkUrl, recyclerView)
        }
    }

    private fun bindBackgroundImageView(
        styleSheet: StyleSheet,
        artworkView: ImageView?,
        backgroundImageUrl: String?,
        recyclerView: RecyclerView? = null,
        overlay: View? = null
    ) {
        // Does nothing without an image view or URL. A recycler view takes precedence; otherwise
        // an overlay is required. Example: the empty view passes recyclerView null and the overlay
        // layout, so the second branch runs.
        if (artworkView == null || backgroundImageUrl == null) return
        if (recyclerView != null) {
            val backdrop = FadingBackdropHelper(artworkView, recyclerView, styleSheet)
            backdrop.setBackdropURL(backgroundImageUrl)
        } else {
            if (overlay == null) return
            val backdrop = FadingBackdropHelper(artworkView, overlay, styleSheet)
            backdrop.setBackdropURL(backgroundImageUrl)
        }
    }

    private fun bindEmptyViewBackgroundImage() {
        val artworkUrl = this.artistHeroImageUrl
        val styleSheet = styleSheet

        styleSheet?.let {
            // recyclerView keeps its default null here, which forces the overlay branch of
            // bindBackgroundImageView.
            bindBackgroundImageView(it, backgroundImageView, artworkUrl, overlay = backgroundArtworkOverlayLayout)
        }
    }

    private fun handleRefinementsUpdated() {
        // Clearing every filter leaves the library view for the catalog artist page rather than
        // showing the unfiltered library list.
        if (refinementsManager != null && refinementsManager!!.areFilterSelectionsEmpty()) {
            navigateToCatalogDP()
            return
        }
        // Applies the filters, switches between empty view and list by the result, then asks the
        // page model provider for updates with the plain diff util factory.
        context?.let { shouldShowEmptyView(refinementsManager?.applyRefinementFilters(it)) }
        getPageModelProvider()?.fetchUpdates(20, getDiffUtilFactory())
    }

    private fun initEmptyViewResetFiltersButton(resetFiltersButton: BaseButton) {
        // The style is applied each time the style sheet LiveData emits, for as long as the view
        // lifecycle lasts.
        StyleSheetProvider.getStyleSheet().observe(
            viewLifecycleOwner,
            Observer { styleSheet: StyleSheet? ->
                val buttonStyleBuilder = styleSheet?.getButtonBuilder(
                    ButtonSizeKey.MEDIUM,
                    ButtonStyleKey.SOLID
                )
                if (buttonStyleBuilder != null) {
                    val buttonLabel = resources.getString(R.string.dmusic_reset_all_filters)
                    buttonStyleBuilder.withText(buttonLabel)?.applyStyle(resetFiltersButton)
                }
            }
        )
        // Resetting filters from the empty view leaves for the catalog artist page, the same
        // outcome as clearing every pill.
        val resetFilters = { navigateToCatalogDP() }
        resetFiltersButton.setOnClickListener { resetFilters() }
    }

    private fun initializeActionBarManager() {
        // Replaces any previous manager; the old lifecycle observer must be removed first, as
        // onActivityCreated does.
        actionBarManager = BaseViewsFilterActionBarManager(this, this, recyclerView, actionBarProvider)
        actionBarManager!!.shouldShowFilterButton()
        actionBarManager!!.shouldShowExposedRefinementList()
        actionBarManager!!.shouldShowPageComponentInTopAppBar()
    }

    private fun initializeRefinementOverflowManager() {
        // Runs only while attached, and reinitialises the overflow manager on each style sheet
        // emission.
        context?.let {
            StyleSheetProvider.getStyleSheet().observe(
                this.viewLifecycleOwner,
                Observer<StyleSheet> { styleSheet -> detailPageRefinementManager.initializeOverflowManager(this, styleSheet) }
            )
        }
    }

    private fun navigateToCatalogDP() {
        // Offline, only an error dialog is shown. Online, an ASIN is required: with
        // catalogFragment and a MusicHomeActivity host, this page is popped and the catalog
        // fragment shown; otherwise DMSF opens the artist page and pops this page when it
        // completes, and a failed open shows the error dialog.
        if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
            showNetworkErrorDialog()
        } else {
            val asin = asin ?: return
            var navigated = false
            if (catalogFragment != null) {
                val musicHomeActivity = context as? MusicHomeActivity
                musicHomeActivity?.fragmentController?.popBackStack()
                if (musicHomeActivity != null) {
                    musicHomeActivity.changeScreenFragment(catalogFragment, true, true, false)
                    navigated = true
                }
            }
            if (!navigated) {
                // Fall back to DMSF navigation when the catalog fragment can't be shown
                val onCompletionRunnable = Runnable { (context as? MusicHomeActivity)?.fragmentController?.popBackStack() }
                val success = DMSFNavigationProvider.openArtistDetailPage(asin, artistId, onCompletionRunnable)
                if (!success) {
                    showNetworkErrorDialog()
                }
            }
        }
    }

    internal fun onClickPlayback(
        artistMetadata: ArtistMetadata,
        action: PageHeaderActionIconModel.ActionType
    ) {
        var trackShuffle = false
        var upsellReason: UpsellReason? = null
        // PLAY and SHUFFLE each map to their own upsell reason, and only SHUFFLE turns on shuffle;
        // any other action keeps no reason and no shuffle.
        when (action) {
            PageHeaderActionIconModel.ActionType.PLAY -> upsellReason = UpsellReason.PLAY
            PageHeaderActionIconModel.ActionType.SHUFFLE -> {
                trackShuffle = true
                upsellReason = UpsellReason.SHUFFLE_ALL
            }
            else -> {}
        }

        // The source is passed as local, and a blocked request shows a blocking upsell for the
        // artist instead of playing.
        if (shouldBlockPlaybackAndDownload(artistMetadata, true, trackShuffle)) {
            UpsellUtil.showBlockingUpsell(activity, artistMetadata.asin, upsellReason, UpsellSourceEntity.ARTIST)
        } else {
            startPlayback(artistMetadata, trackShuffle)
        }
    }

    private fun retrieveArtistMetadata(): ArtistMetadata? {
        // Same header lookup as artistHeroImageUrl; null until a page model with an artist header
        // has loaded.
        val pageModel = pageModel ?: return null
        val artistHeader =
            BaseViewContainerModelUtil.findChildByType(pageModel as BaseViewContainerModel<BaseViewModel>, ArtistDetailHeaderModel::class.java)
        return artistHeader?.metadata
    }

    private fun retrieveTrackMetadataList(): List<TrackMetadata> {
        // Keeps only visual rows whose metadata is a track, casting after the filter; no page
        // model gives an empty list.
        return pageModel?.models?.filter {
            it is VisualRowItemModel && it.metadata is TrackMetadata
        }?.map { (it as VisualRowItemModel).metadata as TrackMetadata } ?: emptyList()
    }

    private fun setContextMenuProviderForActionBar() {
        val contentMetadata = contentMetadata
        val contextMenuProvider = getContextMenuProvider()
        // The action bar menu is set only when both the artist metadata and a context menu
        // provider exist; otherwise any earlier provider stays.
        if (contentMetadata != null && contextMenuProvider != null) {
            actionBarManager?.setActionBarContextMenuProvider(contentMetadata, contextMenuProvider)
        }
    }

    private fun shouldShowEmptyView(filteredTrackModels: List<BaseViewModel>?): kotlin.Boolean {
        // Only a non-null empty list counts as empty: it shows the empty view and forces the
        // refinement list visible so filters can still be changed. Example: the Downloaded filter
        // matching 0 tracks shows the empty view; null or any rows show the list.
        if (filteredTrackModels != null && filteredTrackModels.size == 0) {
            showEmptyView()
            actionBarManager?.shouldShowExposedRefinementList(true)
            return true
        }
        actionBarManager?.shouldShowExposedRefinementList()
        showRecyclerView()
        return false
    }

    private fun startPlayback(artistMetadata: ArtistMetadata, shuffle: kotlin.Boolean) {
        // All tracks load on the IO scheduler and are handled on the main thread. Nothing happens
        // if the fragment was detached meanwhile or the artist has no name. The track ASINs form
        // the filter handed to the now-playing activity, starting at the index from
        // getTrackStartPosition.
        val playCollectionAction = PlayCollectionAction(trackInformationFetcher, playbackPageType)
        trackInformationFetcher.getAllTracks().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { musicTracks ->
            if (!isAdded) return@subscribe
            val trackAsins = musicTracks.map { it.asin }.toMutableList()

            val currentTrackFilter = trackInformationFetcher.getFilterByIds(trackAsins)
            artistMetadata.name?.let { collectionName ->
                playCollectionAction.startNowPlayingActivity(
                    requireActivity(),
                    areAllDownloaded(),
                    artistMetadata.asin,
                    collectionName,
                    ContentPlaybackUtils.appendTracksIfNeeded(getContentUri()),
                    getTrackStartPosition(shuffle, musicTracks),
                    shuffle,
                    true,
                    Observable.just(currentTrackFilter)
                )
            }
        }
    }

    internal fun switchToOffline() {
        // With data loaded, filters are reset and DOWNLOADED is selected in place. Before any
        // data, DOWNLOADED is kept as the initial selection so the offline rules of
        // requireNetworkConnection apply, and the data is fetched.
        if (hasFetchedData()) {
            this.refinementsManager?.resetRefinementFilters()

            val filterModels = refinementFilterModels
            updateFilterSelected(RefinementFilterType.DOWNLOADED.name, filterModels)
            this.actionBarManager?.refreshActionBarFilters()
        } else {
            initialFilterSelection = RefinementFilterType.DOWNLOADED.name
            retrievePageData()
        }
    }

    private fun updateFilterSelected(filterId: String, filterModels: MutableList<FilterModel>) {
        // Matches by browseId; an unknown id changes nothing. A match is marked selected, mirrored
        // into the visible pill, recorded in the refinement manager, and then the page is
        // re-filtered through handleRefinementsUpdated.
        val itemModelToSet = filterModels.firstOrNull { filterModel -> filterModel.itemModel?.browseId == filterId }
            ?.itemModel

        itemModelToSet?.apply {
            selected = true

            refinementListModel?.refinementList?.apply {
                firstOrNull { it.content?.itemModel?.browseId == filterId }?.updateFilterModel(itemModelToSet)
            }

            refinementsManager?.updateSelectedFilterSet(itemModelToSet)

            handleRefinementsUpdated()
        }
    }

    companion object {
        private val TAG = LibraryArtistDetailFragment::class.java.getSimpleName()
        private fun generateArtistUri(extras: Bundle): Uri? {
            // The source defaults to cirrus. An ARTIST_ID of -1 means absent, and the id is then
            // generated from ARTIST_NAME; with neither, no URI is built and null is returned.
            val sourceId = extras.getString("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus")

            var artistId: Long = extras.getLong("ARTIST_ID", -1)
            if (artistId == -1L) {
                val artistName = extras.getString("ARTIST_NAME")
                if (artistName != null) {
                    artistId = IdGenerator.generateArtistId(artistName)
                }
            }

            var contentUri: Uri? = null
            if (artistId != -1L) {
                contentUri = MediaProvider.Artists.getContentUri(sourceId, artistId)
            } else {
                Log.error(TAG, "artistId was not populated successfully, failed to build contentUri")
            }

            return contentUri
        }

        @JvmOverloads
        @JvmStatic
        fun newInstance(
            extras: Bundle,
            catalogFragment: Fragment? = null
        ): LibraryArtistDetailFragment {
            // An existing content URI in the extras is kept; otherwise one is generated and
            // written into the caller's own bundle, possibly as null.
            val fragment = LibraryArtistDetailFragment(catalogFragment)
            if (!extras.containsKey("com.amazon.mp3.library.EXTRA_CONTENT_URI")) {
                extras.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", generateArtistUri(extras))
            }
            fragment.setArguments(extras)
            return fragment
        }

        @JvmStatic
        fun shouldDisplayBauhausLibraryPage(context: Context, contentUri: Uri?): kotlin.Boolean {
            // A null or empty URI gives a null source, which then only passes when offline.
            val source = if (contentUri == null || Uri.EMPTY == contentUri) null else MediaProvider.getSource(contentUri)
            return shouldDisplayBauhausLibraryPage(context, source)
        }

        @JvmStatic
        fun shouldDisplayBauhausLibraryPage(context: Context, source: String?): kotlin.Boolean {
            // Needs the capability flag, and then either no connection or a cirrus-local source.
            return AmazonApplication.getCapabilities().isBauhausLibraryArtistDPEnabled &&
                (!ConnectivityUtil.hasAnyInternetConnection(context) || source == "cirrus-local")
        }
    }
}
