/*
 * Shows the user's library albums as a grid with refinement pills, a filter action bar and an
 * empty state. The data comes from a RefinablePageDataRepository over a LibraryAlbumsDao, which is
 * given both the cloud ("cirrus") and the local ("cirrus-local") album URIs. initPageModelProvider
 * builds the view model from that repository and registers this fragment as its filter, loading
 * and download-state listener. Pill clicks, empty-state buttons and filter resets go to the
 * RefinableViewModel. setupViews must run once the recycler view exists, because the info
 * provider, the action bar manager and the pill binder are all built from it.
 */
package com.amazon.mp3.catalog.fragment

import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.item.Album
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsBinderProvider
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtil
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.dao.LibraryAlbumsDao
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.RefinablePageDataRepository
import com.amazon.mp3.catalog.fragment.provider.InfoProviderLibraryImpl
import com.amazon.mp3.catalog.fragment.provider.LibraryContentEnabilityProvider
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelFactoryProvider
import com.amazon.mp3.catalog.fragment.viewmodel.RefinableViewModel
import com.amazon.mp3.catalog.fragment.viewmodel.RefinementLoadingListener
import com.amazon.mp3.detailpages.playlist.LibraryAlbumsViewModel
import com.amazon.mp3.eux.EUXDestinationLauncher
import com.amazon.mp3.fragment.contextmenu.AlbumContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.navigation.DeeplinkIntentKey
import com.amazon.mp3.providers.LibraryContextMenuProvider
import com.amazon.mp3.providers.MetadataContextMenuHandler
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.extensions.getRefinementsModel
import com.amazon.mp3.util.extensions.resetRefinementFilterModels
import com.amazon.mp3.view.refinements.BaseViewsRefinementOverflowManager
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.binders.ActionIconOnClickListener
import com.amazon.music.views.library.binders.RefinementPillBinder
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.models.EmptyStateButtonType
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.EmptyStateActionProvider
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.ui.foundations.views.BaseButton
import kotlin.jvm.JvmStatic

/**
 * Implements the refinement, filter, overflow and empty-state callbacks itself, so it can pass
 * `this` to the binders, the overflow manager and the view model instead of creating separate
 * listener objects.
 */
class LibraryAlbumsFragment :
    LibraryBaseViewsFragment(),
    RefinementLoadingListener,
    OverflowMenuReceiver,
    OnFilterChangedListener,
    EmptyStateActionProvider,
    RefinementCallback {

    /**
     * Assigned in setupViews; reading it before that throws, which is why it is only read there
     * and in initializeActionBarManager, after the assignment.
     */
    private lateinit var libraryInfoProvider: BaseViewsFilterActionBarManager.InfoProvider
    /**
     * Set by casting the page model provider; when the cast fails it is null and every
     * download-state, availability and last-page call below is skipped.
     */
    private var libraryAlbumsViewModel: LibraryAlbumsViewModel? = null

    private var actionBarManager: BaseViewsFilterActionBarManager? = null
    /**
     * Replaced on every style sheet emission, so it is null until the first emission and is still
     * passed to onRefinementClicked in that case.
     */
    private var refinementOverflowManager: BaseViewsRefinementOverflowManager? = null
    /**
     * Built in onAttach only when an activity is present; getContextMenuProvider caches its
     * handler, so the handler keeps the value this field had when it was first created.
     */
    private var albumContextMenuProviderListener: AlbumContextMenuProvider.AlbumContextMenuProviderListener? = null
    /**
     * Starts at 0 and is handed to InfoProviderLibraryImpl each time setupViews builds the info
     * provider.
     */
    private var actionBarHeight = 0
    /**
     * Written only through setActionBarProvider with a non-null value; initializeActionBarManager
     * reads it, so setupViews sets it before building the manager.
     */
    private lateinit var actionBarProvider: ActionBarProvider
    /**
     * Taken from the adapter after the first page loads, so onFiltersReset can clear the pill
     * selections; stays null if the adapter is not a UniversalAdapter.
     */
    private var refinementsModel: ExposedRefinementListModel? = null

    /**
     * Uses the filters enabled in the arguments; a local page with none falls back to DOWNLOADED.
     * For example, no arguments on a local page gives {DOWNLOADED}, while on a cloud page it gives
     * null.
     */
    private fun getDefaultSelectedRefinements(): Set<RefinementFilterType>? {
        val enabledFilters = arguments?.let { RefinementFilterType.getEnabledRefinementFilters(it) }
        return if (enabledFilters.isNullOrEmpty() && isSourceLocal()) setOf(RefinementFilterType.DOWNLOADED) else enabledFilters
    }

    /**
     * true shows the loading spinner while refinements reload; false restores whatever view state
     * applies afterwards.
     */
    override fun displayRefinementLoading(isRefreshing: Boolean) {
        if (isRefreshing) {
            showLoadingView(false)
        } else {
            displayViewState()
        }
    }

    override fun downloadSelectionChanged(isSelected: Boolean) {
        // Uses the same source keys as getUri, so the download toggle switches between the local
        // and cloud album URIs.
        val content = if (isSelected) "cirrus-local" else "cirrus"
        updateSource(content)
    }

    override fun emitUiPageViewMetric() {
        // The page type depends on the source at call time, so the metric reflects whether the
        // page is currently showing local or cloud albums.
        sendUiPageViewMetric(getPageType())
    }

    /**
     * Puts the header, refinement pills (with this fragment as callback), grid rows and empty view
     * in that order; gives no binders while viewsConfiguration is null.
     */
    override fun getBinderList(): List<UniversalBinder<*, *>> {
        val viewsConfig = viewsConfiguration
        return viewsConfig?.let {
            BaseViewsBinderProvider.BinderListBuilder(it)
                .withDefaultHeader(getPageHeaderOnClickListenerMap(), getPageType())
                .withRefinements(this)
                .withVisualRowItems()
                .withEmptyView(this)
                .build()
        } ?: emptyList()
    }

    private fun getPageHeaderOnClickListenerMap(): Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener> {
        // An empty map, so the header gets no action-icon click listeners.
        return LinkedHashMap()
    }

    /**
     * Creates a new provider on each call, using the attached context's application context or the
     * application singleton when detached.
     */
    override fun getContentEnabilityProvider(): ContentEnabilityProvider? {
        return LibraryContentEnabilityProvider(
            context?.applicationContext ?: AmazonApplication.getApplication().applicationContext,
            activity
        )
    }

    /**
     * Created lazily and cached in contextMenuHandler; when the activity is not a BaseActivity it
     * returns null without caching, so a later call tries again.
     */
    override fun getContextMenuProvider(): MetadataContextMenuHandler? {
        if (contextMenuHandler == null) {
            val activity = activity as? BaseActivity ?: return null
            contextMenuHandler = LibraryContextMenuProvider(
                activity,
                this,
                PageType.UNKNOWN,
                trackContextMenuListener,
                null, albumContextMenuProviderListener
            )
        }
        return contextMenuHandler
    }

    /**
     * Each call returns a new factory that builds a plain BaseViewsDiffUtil over the old and new
     * lists.
     */
    override fun getDiffUtilFactory() = object : BaseViewsDiffUtilFactory {
        override fun getBaseViewsDiffUtil(
            oldList: List<BaseViewModel>,
            newList: List<BaseViewModel>
        ): BaseViewsDiffUtil = BaseViewsDiffUtil(
            oldList,
            newList
        )
    }

    override val emptyLayoutID: Int? get() = null

    override fun getInflatedRootView(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        // attachToRoot is false, so the returned view is not yet added to the container.
        return inflater.inflate(R.layout.fragment_detail, container, false) as ViewGroup
    }

    override fun getLoadingViewId(): Int {
        return R.id.detail_loading_spinner
    }

    /**
     * Builds a fresh repository and DAO on each call, so initPageModelProvider always hands the
     * factory a new instance.
     */
    override fun getPageDataRepository(): PageDataRepository = RefinablePageDataRepository(
        LibraryAlbumsDao(
            context,
            getUri("cirrus"),
            getUri("cirrus-local"),
            getPageLoadLatencyCode(),
            getDefaultSelectedRefinements()
        )
    )

    override fun getPageLoadLatencyCode(): PageLoadLatencyCode {
        return PageLoadLatencyCode.LIBRARY_ALBUMS
    }

    override fun getPageType(): PageType {
        return if (isSourceLocal()) PageType.OFFLINE_LIBRARY_ALBUMS
        else PageType.CLOUD_LIBRARY_ALBUMS
    }

    /**
     * super runs first, then the view model is built from the refinable repository and this
     * fragment is attached to it as filter listener.
     */
    override fun initPageModelProvider(activity: FragmentActivity) {
        super.initPageModelProvider(activity)

        (getPageDataRepository() as? RefinablePageDataRepository<Album, DatabaseSource<Album>>)?.let {
            setPageModelProvider(PageViewModelFactoryProvider.getViewModel(
                this@LibraryAlbumsFragment,
                PageViewModelFactoryProvider.LibraryAlbumsViewModelFactory(
                    activity.application,
                    it,
                    getDefaultSelectedRefinements()
                )
            ))
        }
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.setFilterListener(this)
        // The previous view model's download listener is removed before the field is replaced, so
        // a repeated init does not leave an older listener registered.
        libraryAlbumsViewModel?.unregisterDownloadStateListener()
        libraryAlbumsViewModel = getPageModelProvider() as? LibraryAlbumsViewModel
        // Watches download state for the current content URI, and makes this fragment the target
        // of refinement loading callbacks.
        libraryAlbumsViewModel?.registerDownloadStateListener(getContentUri())
        libraryAlbumsViewModel?.loadingListener = this
        getContentEnabilityProvider()?.let { contentEnabilityProvider ->
            libraryAlbumsViewModel?.setContentEnabilityProvider(contentEnabilityProvider)
        }
    }

    override fun isDisplayingOnlyLibraryContent(): Boolean {
        return true
    }

    /**
     * The two remove hooks do nothing, so the delete and download items stay in the menu;
     * add-to-playlist is shown and the page type is LIBRARY.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = activity
        if (activity != null) {
                albumContextMenuProviderListener =
                    object : AlbumContextMenuProvider.AlbumContextMenuProviderListener() {
                        override fun removeDeleteAlbumMenuItem(menu: ContextMenu) {
                        }

                        override fun removeDownloadAlbumMenuItem(menu: ContextMenu) {
                        }

                        override fun shouldDisplayAddToPlaylist(): Boolean {
                            return true
                        }

                        override fun getContextMenuPageType(): ContextMenuPageType {
                            return ContextMenuPageType.LIBRARY
                        }
                    }
        }
    }

    override fun onChildFilterClick(filterModel: FilterModel) {
        // Do nothing
    }

    override fun onClick(model: RefinementPillModel, view: View?) {
        // Resets paging first so that the refined list loads from its first page instead of
        // continuing the old offset.
        endlessScrollListener?.reset()
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.onRefinementClicked(
            refinementOverflowManager,
            getDiffUtilFactory(),
            getPageType(),
            model,
            view
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // setupViews adds this observer again on each call after removing the old one; this
        // removes the last one when the fragment is destroyed.
        actionBarManager?.let {
            lifecycle.removeObserver(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view model's listeners with the view, because they call back into views that
        // are about to be gone.
        libraryAlbumsViewModel?.clearListeners()
    }

    override fun onEmptyStateButtonClicked(buttonType: EmptyStateButtonType) {
        // EXPLORE opens home, RESET runs the same reset as the filter bar, and BUY opens the
        // store; any other button type is ignored.
        if (buttonType is EmptyStateButtonType.EXPLORE) {
            EUXDestinationLauncher(context).launchHome()
        } else if (buttonType is EmptyStateButtonType.RESET) {
            onFiltersReset()
        } else if (buttonType is EmptyStateButtonType.BUY) {
            EUXDestinationLauncher(context).launchStore()
        }
    }

    override fun onFiltersReset() {
        // Pill selections are cleared first, then paging is reset, and only then does the view
        // model reload with a new diff factory.
        refinementsModel?.let { it.resetRefinementFilterModels() }
        endlessScrollListener?.reset()
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.onFilterReset(getDiffUtilFactory())
    }

    override fun onFiltersReset(model: FilterCollectionModel) {
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.onFilterReset(model)
    }

    override fun onLoadInitPage() {
        super.onLoadInitPage()

        // Runs after super so the adapter already holds the first page, which contains the
        // refinement list model.
        refinementsModel = (recyclerView?.adapter as? UniversalAdapter)?.let { it.getRefinementsModel() }
    }

    override fun onLoadUpdatedPage() {
        // When the view model reports which indices changed in the last fetch, only that range is
        // refreshed; otherwise super performs the full update.
        val changed = libraryAlbumsViewModel?.checkLastPageFetchInfo()?.indicesChanged
        if (changed != null) {
            onLoadPageRangeChanged(changed)
        } else {
            super.onLoadUpdatedPage();
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets up the library state observer again on every resume.
        initLibraryStateObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The metric is sent before super, with the ref marker and associate tag from deeplink
        // arguments, or null when they are absent.
        sendUiPageViewMetric(
            getPageType(),
            null,
            null,
            null,
            arguments?.getString(DeeplinkIntentKey.KEY_REF_MARKER.toString()),
            arguments?.getString(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString())
        )
        super.onViewCreated(view, savedInstanceState)
        // Looked up after super, once root exists; no button means no setup.
        root?.findViewById<BaseButton>(R.id.resetFilterButton)
            ?.let { resetButton -> initEmptyViewResetFiltersButton(resetButton) }
    }

    private fun initEmptyViewResetFiltersButton(button: BaseButton) {
        // Restyles the button on every style sheet emission; the subscription is kept in
        // subscriptions. A click always performs the full filter reset.
        subscriptions.add(StyleSheetProvider.getStyleSheetObservable().subscribe { styleSheet ->
            (styleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID))?.apply {
                withText(resources.getString(R.string.dmusic_reset_all_filters))?.applyStyle(button)
            }
        })
        button.setOnClickListener { onFiltersReset() }
    }

    override fun setActionBarProvider(actionBarProvider: ActionBarProvider?) {
        // A null provider is ignored and the previous one is kept.
        actionBarProvider?.let {
            this.actionBarProvider = it
        }
    }

    override fun setupViews() {
        super.setupViews()

        // Must come before initializeActionBarManager, which reads libraryInfoProvider.
        libraryInfoProvider = InfoProviderLibraryImpl(actionBarHeight, recyclerView)
        // The cast throws ClassCastException if the hosting activity is not an ActionBarProvider.
        setActionBarProvider(requireActivity() as ActionBarProvider)
        // The old manager's observer is removed before the field is replaced, so repeated setup
        // does not leave two managers observing the lifecycle.
        actionBarManager?.let { lifecycle.removeObserver(it) }
        initializeActionBarManager()
        initializeRefinementOverflowManager()
        actionBarManager?.let {
            lifecycle.addObserver(it)
        }

        viewsConfiguration?.let {
            // The pill binder and the info provider's refinement filter models go to the manager
            // so the action bar can show the pills.
            val refinementPillBinder = RefinementPillBinder(it.styleSheet, this)
            actionBarManager?.setAdapterProviderForActionBarView(
                it.adapterProvider,
                refinementPillBinder,
                libraryInfoProvider.refinementFilterModels)
        }
        // Without a manager the offset is 0, so content starts at the top.
        val progressOffset = actionBarManager?.actionBarHeight ?: 0
        (activity as? ActionBarOverlayable)?.setContentOffset(recyclerView, progressOffset)
    }

    private fun initializeActionBarManager() {
        actionBarManager = BaseViewsFilterActionBarManager(
            this,
            libraryInfoProvider,
            recyclerView,
            actionBarProvider
        ).apply {
            // Shows the filter button, the exposed refinement list and the page component in the
            // top app bar.
            shouldShowFilterButton()
            shouldShowExposedRefinementList()
            shouldShowPageComponentInTopAppBar()
        }
    }

    private fun initializeRefinementOverflowManager() {
        // Each emission replaces the manager with one built from the newest style sheet.
        subscriptions.add(StyleSheetProvider.getStyleSheetObservable().subscribe { styleSheet ->
            refinementOverflowManager =
                BaseViewsRefinementOverflowManager(this, styleSheet, this)
        })
    }

    override fun shouldOverrideResetFilters(): Boolean {
        // Uses OnFilterChangedListener's default implementation, naming that supertype explicitly.
        return super<OnFilterChangedListener>.shouldOverrideResetFilters();
    }

    override fun shouldOverrideSelectionChange(
        filterId: String,
        selected: Boolean
    ): Boolean {
        // Likewise delegates to OnFilterChangedListener's default for selection changes.
        return super<OnFilterChangedListener>.shouldOverrideSelectionChange(
            filterId,
            selected)
    }

    override fun shouldUseCachedSource(): Boolean {
        return true
    }

    override fun updatePageModel(
        pageGridViewModel: PageGridViewModel?,
        initialPageLoad: Boolean,
        moreLoad: Boolean
    ) {
        // After super applies the page, the view model refreshes album availability for the new
        // items.
        super.updatePageModel(pageGridViewModel, initialPageLoad, moreLoad)
        libraryAlbumsViewModel?.updateAvailabilityState()
    }

    companion object {
        /**
         * Exposed to Java as a static method; always returns the cloud albums URI.
         */
        @JvmStatic
        fun getUri(): Uri {
            return getUri("cirrus")
        }

        private fun getUri(source: String): Uri {
            // Builds the album filter URI for the given source, passing an empty second argument.
            return MediaProvider.Albums.getFilterContentUri(source, "")
        }
    }
}
