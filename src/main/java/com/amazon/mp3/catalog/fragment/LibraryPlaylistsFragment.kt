/*
 * Shows the user's library playlists as a refinable list with a filter action bar, refinement
 * pills, an empty state and a header add button that starts playlist creation. Data flows from
 * getPageDataRepository, which wraps a LibraryPlaylistsDao over the two source URIs, into
 * initPageModelProvider, which builds a LibraryPlaylistsViewModel and registers this fragment as
 * its filter and loading listener. Pill clicks and filter resets first reset endless scrolling and
 * then go to the view model with a fresh diff util factory. Playlist creation results come back
 * through an activity-scoped view model observed in onCreate; the playlist is saved and then
 * opened either in a create experiment or in the editor.
 */
package com.amazon.mp3.catalog.fragment

import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.mp3.activity.NetworkErrorDialogActivity
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsBinderProvider
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtil
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.dao.LibraryPlaylistsDao
import com.amazon.mp3.catalog.fragment.datasource.dao.RefinablePageViewModelDao
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.RefinablePageDataRepository
import com.amazon.mp3.catalog.fragment.helper.CreatePlaylistHelper
import com.amazon.mp3.catalog.fragment.provider.InfoProviderLibraryImpl
import com.amazon.mp3.catalog.fragment.provider.LibraryContentEnabilityProvider
import com.amazon.mp3.catalog.fragment.viewmodel.CreatePlaylistResultViewModel
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelFactoryProvider
import com.amazon.mp3.catalog.fragment.viewmodel.RefinableViewModel
import com.amazon.mp3.catalog.fragment.viewmodel.RefinementLoadingListener
import com.amazon.mp3.detailpages.playlist.LibraryPlaylistsViewModel
import com.amazon.mp3.eux.EUXDestinationLauncher
import com.amazon.mp3.fragment.contextmenu.AbstractPlaylistContextMenuListener
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.library.activity.NumberOfPlaylistsLimitReachedActivity
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.playlist.CreatePlaylistDialogFragment
import com.amazon.mp3.providers.LibraryContextMenuProvider
import com.amazon.mp3.providers.MetadataContextMenuHandler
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
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.binders.ActionIconOnClickListener
import com.amazon.music.views.library.binders.RefinementPillBinder
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.models.EmptyStateButtonType
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.EmptyStateActionProvider
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.ui.foundations.views.BaseButton
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the refinement, filter, empty-state and overflow callback for its own page, so the
 * binders and view model call back into this instance rather than into separate listener objects.
 */
class LibraryPlaylistsFragment : LibraryBaseViewsFragment(), RefinementLoadingListener,
    RefinementCallback, OnFilterChangedListener, EmptyStateActionProvider,
    OverflowMenuReceiver {

    /**
     * Obtained in onCreate from the activity's view model store, so the instance is shared with
     * anything else scoped to that activity.
     */
    private var createPlaylistResultViewModel: CreatePlaylistResultViewModel? = null
    /**
     * Passed into InfoProviderLibraryImpl in setupViews; the local variable of the same name there
     * shadows it and never writes to this field.
     */
    private var actionBarHeight = 0
    /**
     * Registered as a lifecycle observer; it is removed before being replaced in setupViews and
     * again in onDestroy so no old manager keeps observing.
     */
    private var actionBarManager: BaseViewsFilterActionBarManager? = null
    /**
     * Must be set before initializeActionBarManager reads it, otherwise the lateinit access
     * throws.
     */
    private lateinit var actionBarProvider: ActionBarProvider
    private lateinit var libraryInfoProvider: BaseViewsFilterActionBarManager.InfoProvider
    private var libraryPlaylistsViewModel: LibraryPlaylistsViewModel? = null
    private var playlistContextMenuListener: AbstractPlaylistContextMenuListener? = null
    /**
     * Assigned inside a stylesheet subscription, so it stays null until the first stylesheet is
     * emitted and is passed to onRefinementClicked as it stands.
     */
    private var refinementOverflowManager: BaseViewsRefinementOverflowManager? = null
    /**
     * Captured from the adapter after the first page loads; onFiltersReset uses it to clear the
     * selected refinements.
     */
    private var refinementsModel: ExposedRefinementListModel? = null

    /**
     * A null argument is ignored and the previously stored provider is kept.
     */
    override fun setActionBarProvider(actionBarProvider: ActionBarProvider?) {
        if (actionBarProvider != null) {
            this.actionBarProvider = actionBarProvider
        }
    }

    /**
     * Order matters: the info provider and action bar provider must exist before the manager is
     * built, and the manager must exist before it gets the adapter provider and is asked for its
     * height.
     */
    override fun setupViews() {
        super.setupViews()
        libraryInfoProvider = InfoProviderLibraryImpl(actionBarHeight, recyclerView)
        setActionBarProvider(requireActivity() as ActionBarProvider)
        // Removes the observer of any manager from an earlier setupViews call so repeated setup
        // does not leave a stale observer on the lifecycle.
        actionBarManager?.let { lifecycle.removeObserver(it) }
        initializeActionBarManager()
        initializeRefinementOverflowManager()
        actionBarManager?.let {
            lifecycle.addObserver(it)
        }
        // When viewsConfiguration is null no pill binder is created and the action bar gets no
        // adapter provider.
        viewsConfiguration?.run {
            val refinementPillBinder = RefinementPillBinder(styleSheet, this@LibraryPlaylistsFragment)
            actionBarManager?.setAdapterProviderForActionBarView(adapterProvider, refinementPillBinder, libraryInfoProvider.refinementFilterModels)
        }
        // Falls back to 0 when no manager exists, so the list content is offset only by a real
        // action bar height.
        val actionBarHeight = actionBarManager?.actionBarHeight ?: 0

        (activity as? ActionBarOverlayable)?.setContentOffset(recyclerView, actionBarHeight)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one.
        initLibraryStateObserver()
    }

    override fun onDestroy() {
        super.onDestroy()
        actionBarManager?.let {
            lifecycle.removeObserver(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model can outlive the view, so its listeners are cleared here to stop callbacks
        // into a destroyed view.
        libraryPlaylistsViewModel?.clearListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The reset button is optional; it is only styled and wired if the inflated layout
        // contains it.
        root?.findViewById<BaseButton>(R.id.resetFilterButton)?.let { button ->
            initEmptyViewResetFiltersButton(button)
        }
    }

    private fun initEmptyViewResetFiltersButton(buttonView: BaseButton) {
        // The subscription is kept in subscriptions, and the button is restyled on each stylesheet
        // emission; if the builder or withText returns null the styling is skipped.
        subscriptions.add(
            StyleSheetProvider.getStyleSheetObservable().subscribe { stylesheet ->
                (stylesheet.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID))?.run {
                    withText(resources.getString(R.string.dmusic_reset_all_filters))?.run {
                        applyStyle(buttonView)
                    }
                }
            }
        )
        // The click handler is set right away, so the button resets filters even before any
        // stylesheet arrives.
        buttonView.setOnClickListener { onFiltersReset() }
    }

    override fun onChildFilterClick(filterModel: FilterModel) {
        // Do nothing
    }

    override fun onClick(model: RefinementPillModel, view: View?) {
        // Endless scrolling is reset first so paging restarts for the refined result set; the cast
        // makes this a no-op when the provider is not refinable.
        endlessScrollListener?.reset()
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.onRefinementClicked(
            refinementOverflowManager,
            getDiffUtilFactory(),
            getPageType(),
            model,
            view
        )
    }

    override fun onEmptyStateButtonClicked(buttonType: EmptyStateButtonType) {
        // EXPLORE and BUY open destinations, while RESET clears the filters the same way the reset
        // button does.
        when (buttonType) {
            is EmptyStateButtonType.EXPLORE -> EUXDestinationLauncher(context).launchPlaylists()
            is EmptyStateButtonType.RESET -> onFiltersReset()
            is EmptyStateButtonType.BUY -> EUXDestinationLauncher(context).launchStore()
        }
    }

    /**
     * Clears the exposed refinement models before asking the view model to reload, so the pills
     * and the data agree on the empty selection.
     */
    override fun onFiltersReset() {
        refinementsModel?.run {
            this.resetRefinementFilterModels()
        }
        endlessScrollListener?.reset()
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.onFilterReset(getDiffUtilFactory())
    }

    /**
     * Unlike the no-argument overload, this does not reset endless scrolling or the exposed
     * refinement models.
     */
    override fun onFiltersReset(filterModel: FilterCollectionModel) {
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.onFilterReset(filterModel)
    }

    override fun onLoadInitPage() {
        super.onLoadInitPage()
        val universalAdapter = recyclerView?.adapter as? UniversalAdapter
        // Null when the adapter is not a UniversalAdapter, in which case onFiltersReset skips
        // clearing the refinement models.
        refinementsModel = universalAdapter?.getRefinementsModel()
    }

    override fun onLoadUpdatedPage() {
        // When the last fetch reported which indices changed, only that range is refreshed;
        // otherwise the base class runs its full update.
        val info = libraryPlaylistsViewModel?.checkLastPageFetchInfo()?.indicesChanged
        info?.let { onLoadPageRangeChanged(it) } ?: super.onLoadUpdatedPage()
    }

    override fun shouldOverrideSelectionChange(filterIds: String, isSelect: Boolean): Boolean {
        // The explicit super qualifier selects the OnFilterChangedListener default, which Kotlin
        // requires when more than one supertype declares the member.
        return super<OnFilterChangedListener>.shouldOverrideSelectionChange(filterIds, isSelect)
    }

    override fun shouldOverrideResetFilters(): Boolean {
        return super<OnFilterChangedListener>.shouldOverrideResetFilters()
    }

    /**
     * Replaces the base page model with a LibraryPlaylistsViewModel built from this fragment's
     * repository and default refinements, then wires listeners on it.
     */
    override fun initPageModelProvider(activity: FragmentActivity) {
        super.initPageModelProvider(activity)
        (getPageDataRepository() as? RefinablePageDataRepository<Playlist, DatabaseSource<Playlist>>)?.let {
            setPageModelProvider(PageViewModelFactoryProvider.getViewModel(
                this,
                PageViewModelFactoryProvider.LibraryPlaylistsViewModelFactory(
                    activity.application,
                    it,
                    getDefaultSelectedRefinements()
                )
            ))
        }
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.let {
            it.setFilterListener(this)
        }
        // The previous view model's download listener is unregistered before the field is
        // replaced, so a repeated init does not leave two listeners.
        libraryPlaylistsViewModel?.unregisterDownloadStateListener()
        libraryPlaylistsViewModel = getPageModelProvider() as? LibraryPlaylistsViewModel
        libraryPlaylistsViewModel?.run {
            registerDownloadStateListener(getContentUri())
            loadingListener = this@LibraryPlaylistsFragment
            // getContentEnabilityProvider builds a new provider on each call, so this view model
            // gets its own instance.
            this@LibraryPlaylistsFragment.getContentEnabilityProvider()?.let {
                setContentEnabilityProvider(it)
            }
        }
    }

    override fun getInflatedRootView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewGroup {
        // attachToRoot is false, so the caller decides where the returned view is added.
        return inflater.inflate(R.layout.fragment_detail, container, false) as ViewGroup
    }

    override fun getBinderList(): List<UniversalBinder<*, *>> {
        return viewsConfiguration?.run {
            // This inner return exits getBinderList directly; the emptyList fallback applies only
            // when viewsConfiguration is null.
            return BaseViewsBinderProvider.BinderListBuilder(this)
                .withDefaultHeader(getPageHeaderOnClickListenerMap(), getPageType())
                .withRefinements(this@LibraryPlaylistsFragment)
                .withVisualRowItems()
                .withEmptyView(this@LibraryPlaylistsFragment)
                .build()
        } ?: emptyList()
    }

    /**
     * Only the ADD action icon is mapped, and it starts the same createPlaylist checks as any
     * other creation path here.
     */
    private fun getPageHeaderOnClickListenerMap(): MutableMap<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener> {
        val map: MutableMap<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener> = LinkedHashMap()
        map[PageHeaderActionIconModel.ActionType.ADD] = object : ActionIconOnClickListener {
            override fun onClick(
                context: Context,
                contentMetadata: ContentMetadata?
            ) {
                createPlaylist()
            }
        }
        return map
    }

    override fun shouldUseCachedSource(): Boolean = true
    override fun getLoadingViewId() = R.id.detail_loading_spinner

    override val emptyLayoutID: Int?
        get() = null

    override fun getPageLoadLatencyCode(): PageLoadLatencyCode {
        return PageLoadLatencyCode.LIBRARY_PLAYLISTS
    }

    /**
     * While loading, the spinner is shown through showLoadingView(false); when loading ends, the
     * normal view state is shown again.
     */
    override fun displayRefinementLoading(loading: Boolean) {
        if (loading) {
            showLoadingView(false)
            return
        }
        displayViewState()
    }

    /**
     * The handler is created once, only when an activity is present, and is returned only while
     * the activity is non-null, even if a handler was already created.
     */
    override fun getContextMenuProvider(): MetadataContextMenuHandler? {
        val currentActivity = activity
        if (currentActivity != null && contextMenuHandler == null) {
            contextMenuHandler = LibraryContextMenuProvider(
                currentActivity,
                this, getPageType(), trackContextMenuListener, playlistContextMenuListener
            )
        }
        return currentActivity?.let {
            contextMenuHandler
        }
    }

    override fun getPageType(): PageType {
        // A local source reports the offline playlists page type and any other source the cloud
        // one; metrics and the context menu provider both use this value.
        return if (isSourceLocal()) PageType.OFFLINE_LIBRARY_PLAYLISTS else PageType.CLOUD_LIBRARY_PLAYLISTS
    }

    override fun emitUiPageViewMetric() {
        sendUiPageViewMetric(getPageType())
    }

    /**
     * Returns a new stateless factory on each call; each diff compares exactly the two lists it is
     * handed.
     */
    override fun getDiffUtilFactory(): BaseViewsDiffUtilFactory {
        return object : BaseViewsDiffUtilFactory {
            override fun getBaseViewsDiffUtil(
                oldList: List<BaseViewModel>,
                newList: List<BaseViewModel>
            ): BaseViewsDiffUtil {
                return BaseViewsDiffUtil(oldList, newList)
            }
        }
    }

    /**
     * A new repository is built on each call, with URIs for both the "cirrus" and "cirrus-local"
     * sources plus the default refinements.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getPageDataRepository(): PageDataRepository {
        return RefinablePageDataRepository(
            LibraryPlaylistsDao(
                context,
                libraryPlaylistsUrl("cirrus"),
                libraryPlaylistsUrl("cirrus-local"),
                getPageLoadLatencyCode(),
                getDefaultSelectedRefinements()
            )
        )
    }

    /**
     * The playlist context menu listener is created here so getContextMenuProvider can pass it on;
     * if activity is null at attach time it stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.also {
            playlistContextMenuListener = object : AbstractPlaylistContextMenuListener(it) {
                override fun getContextMenuPageType(): ContextMenuPageType {
                    return ContextMenuPageType.LIBRARY
                }

                // After the base deletion finishes, the callback asks the page model for updates
                // with 20 as the first argument so the list reflects the removal.
                override fun deleteContent(index: Int, item: AbstractItem) {
                    super.deleteContent(
                        index,
                        item
                    ) {
                        getPageModelProvider()?.fetchUpdates(
                            20,
                            getDiffUtilFactory()
                        )
                    }
                }

                override fun removeDeletePlaylistMenuItem(menu: ContextMenu?) {
                    // Both the cloud delete item and the device delete item are removed when
                    // deletion is not supported.
                    if (!shouldSupportDeletePlaylist()) {
                        menu?.removeItem(R.id.MenuPlaylistDelete)
                        menu?.removeItem(R.id.MenuPlaylistContextDeleteDevice)
                    }
                }

                override fun removeDownloadPlaylistMenuItem(menu: ContextMenu?) {
                    // do not remove the download menu item
                }

                override fun onRenameCompleted(playlistName: String, playlist: Playlist) {
                    // The page state manager applies updatePlaylistName to its models, so the
                    // renamed row updates in place without a refetch.
                    getPageModelProvider()?.pageStateManager?.apply {
                        updateModelState(playlist, playlistName, ::updatePlaylistName)
                    }
                }
            }
        }
    }

    /**
     * Returns true when the model shows the given playlist, matched by luid, and false otherwise;
     * only a TableRowItemModel has its text and metadata title changed. For example, a matching
     * grid model returns true but keeps its old title.
     */
    fun updatePlaylistName(
        model: BaseViewModel,
        playlist: Playlist,
        title: String
    ): Boolean {
        if (model is BaseViewContentModel) {
            val metaData = model.metadata
            if (metaData is PlaylistMetadata) {
                if (metaData.luid == playlist.luid) {
                    // If the displayed content matches the item we're trying to change
                    if (model is TableRowItemModel) {
                        model.updatePrimaryText(title)
                        // update the baseViews playlist metadata
                        metaData.title = title
                    }
                    return true
                }
            }
        }
        return false
    }

    override fun isDisplayingOnlyLibraryContent(): Boolean = true

    /**
     * The base update runs first so availability is recomputed on the page model it has just
     * applied.
     */
    override fun updatePageModel(
        pageGridViewModel: PageGridViewModel?,
        checkForEmpty: Boolean,
        updateAdapter: Boolean
    ) {
        super.updatePageModel(pageGridViewModel, checkForEmpty, updateAdapter)
        libraryPlaylistsViewModel?.updateAvailabilityState()
    }

    /**
     * Downloaded-only selects the "cirrus-local" source, anything else selects "cirrus".
     */
    override fun downloadSelectionChanged(isDownloadedOnly: Boolean) {
        updateSource(if (isDownloadedOnly) "cirrus-local" else "cirrus")
    }

    /**
     * Falls back to the application-wide context when the fragment has no context, so a provider
     * is always returned.
     */
    override fun getContentEnabilityProvider(): ContentEnabilityProvider? {
        return LibraryContentEnabilityProvider(
            context?.applicationContext ?: AmazonApplication.getApplication().applicationContext,
            activity
        )
    }

    /**
     * Rebuilt on every setupViews call; the three calls configure which parts the action bar
     * shows.
     */
    private fun initializeActionBarManager() {
        actionBarManager = BaseViewsFilterActionBarManager(this, libraryInfoProvider, recyclerView, actionBarProvider)
        actionBarManager?.run {
            shouldShowFilterButton()
            shouldShowExposedRefinementList()
            shouldShowPageComponentInTopAppBar()
        }
    }

    /**
     * Each stylesheet emission builds a new overflow manager that replaces the previous one.
     */
    private fun initializeRefinementOverflowManager() {
        subscriptions.add(
            StyleSheetProvider.getStyleSheetObservable().subscribe { stylesheet ->
                refinementOverflowManager =
                    BaseViewsRefinementOverflowManager(
                        this@LibraryPlaylistsFragment,
                        stylesheet,
                        this@LibraryPlaylistsFragment
                    )
            },
        )
    }

    /**
     * Uses filters from the arguments when any are present; otherwise a local source defaults to
     * DOWNLOADED and TITLE, and any other source to TITLE only. For example, arguments with an
     * empty filter set on a cloud source give just TITLE.
     */
    private fun getDefaultSelectedRefinements(): Set<RefinementFilterType> {
        val args = arguments
        var enabledFilters: Set<RefinementFilterType>? = null
        if (args != null) {
            enabledFilters = RefinementFilterType.getEnabledRefinementFilters(args)
        }
        val hasEnabledFilters = enabledFilters != null && enabledFilters.isNotEmpty()
        enabledFilters = when {
            !hasEnabledFilters && isSourceLocal() -> setOf(RefinementFilterType.DOWNLOADED, RefinementFilterType.TITLE)
            !hasEnabledFilters -> setOf(RefinementFilterType.TITLE)
            else -> enabledFilters!!
        }
        return enabledFilters
    }

    /**
     * Checks run in order: no connection while on the "cirrus" source shows the network error,
     * then the playlist limit is checked, and only then is the dialog shown and the attempt metric
     * sent.
     */
    private fun createPlaylist() {
        if (!ConnectivityUtil.hasAnyInternetConnection(context) && getSourceId() == "cirrus") {
            val intent = NetworkErrorDialogActivity.getStartIntent(activity)
            startActivity(intent)
        } else if (PlaylistUtil.maxNumberOfPlaylistsReached(activity)) {
            val intent = NumberOfPlaylistsLimitReachedActivity.getStartIntent()
            startActivity(intent)
        } else {
            // create the dialog fragment
            CreatePlaylistDialogFragment.create(getPageType())
                .build()
                .show(
                    requireActivity().supportFragmentManager,
                    CreatePlaylistDialogFragment::class.java.simpleName
                )
            // track the attempt by the user
            sendUiClickMetric(ActionType.CREATE_PLAYLIST_ATTEMPT, pageType = getPageType())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity() as ViewModelStoreOwner
        createPlaylistResultViewModel =
            ViewModelProvider(activity).get(CreatePlaylistResultViewModel::class.java)

        // Results are handled only while the view is started or resumed, so updates arriving in
        // other states are skipped.
        val observer = Observer<CreatePlaylistHelper.PlaylistInfo?> { playlistInfo ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED || viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.STARTED) {
                // Only info without a playlist id is saved here; info that already carries an id
                // is not handled by this observer.
                if (playlistInfo?.mPlaylistId == null) {
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        val playlistName =
                            playlistInfo?.mPlaylistName ?: return@launch

                        val createPlaylistHelper = CreatePlaylistHelper(
                            requireActivity()
                        )

                        // sourceIdString takes priority, and getSourceId is used only when it is
                        // null.
                        val result = createPlaylistHelper.savePlaylist(
                            playlistName,
                            sourceIdString ?: getSourceId()
                        )

                        // Tracks are handled only when saving produced a playlist URI.
                        if (result?.mPlaylistUri != null) {
                            handleAddTracksToPlaylist(
                                result,
                                playlistInfo
                            )
                        }
                    }
                }
            }
        }
        // Observed with the fragment as lifecycle owner, so the observer lives longer than each
        // view; hence the view state check inside it.
        createPlaylistResultViewModel?.getPlaylistInfoLiveData()?.observe(this, observer)
    }

    /**
     * Chooses between the create experiment and the regular playlist editor for a newly saved
     * playlist.
     */
    fun handleAddTracksToPlaylist(
        createPlaylistResult: CreatePlaylistHelper.PlaylistCreationResult,
        result: CreatePlaylistHelper.PlaylistInfo
    ) {
        val subscription = UserSubscriptionUtil.getUserSubscription()
        val isFreeTierUserPlaylistEditingEnabled = AmazonApplication.getCapabilities()
            .isFreeTierUserPlaylistEditingEnabled

        // A user is in the editable group when they have a subscription and isHawkfireHome is
        // false.
        val isEditableSubscriptionGroup = !subscription.isHawkfireHome && subscription.hasSubscription()

        // The experiment is shown only for non-local sources when the user is in the editable
        // group or the capability is enabled; every other case opens the editor.
        if ((isEditableSubscriptionGroup || isFreeTierUserPlaylistEditingEnabled) && !isSourceLocal()) {
            val createPlaylistHelper =
                CreatePlaylistHelper(
                    requireActivity()
                )
            createPlaylistHelper.showPlaylistCreateExperiment(
                createPlaylistResult.mPlaylistLuid,
                result.mPlaylistName ?: "",
                createPlaylistResult.mPlaylistUri
            )
        } else {
            PlaylistUtil.startEditPlaylist(activity, createPlaylistResult.mPlaylistUri, true)
        }
    }

    companion object {
        @JvmStatic
        fun getUri(): Uri = libraryPlaylistsUrl("cirrus")
        /**
         * Shared by getUri and getPageDataRepository so both build playlist URIs the same way for
         * a given source id.
         */
        private fun libraryPlaylistsUrl(source: String): Uri = MediaProvider.Playlists.getFilterContentUri(source, "")
    }
}
