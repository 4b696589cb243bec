/*
 * Shows the user's library artists as a refinable grid with a filter action bar, refinement pills
 * and an empty state. getPageDataRepository wraps a LibraryArtistsDao, given both the cloud and
 * local artist URIs plus default refinements, in a RefinablePageDataRepository, and
 * initPageModelProvider turns that into the page view model and registers this fragment as its
 * filter, loading and download listener. Pill clicks, filter resets and empty-state buttons all
 * reset the endless scroll listener and then go to the RefinableViewModel. setupViews must assign
 * libraryInfoProvider and actionBarProvider before the action bar manager is built, because it
 * reads both lateinit fields. refinementsModel, captured on the first page load, is the model a
 * full reset clears.
 */
package com.amazon.mp3.catalog.fragment

import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.item.Artist
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsBinderProvider
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtil
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.datasource.dao.LibraryArtistsDao
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.RefinablePageDataRepository
import com.amazon.mp3.catalog.fragment.provider.InfoProviderLibraryImpl
import com.amazon.mp3.catalog.fragment.provider.LibraryContentEnabilityProvider
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelFactoryProvider
import com.amazon.mp3.catalog.fragment.viewmodel.RefinableViewModel
import com.amazon.mp3.catalog.fragment.viewmodel.RefinementLoadingListener
import com.amazon.mp3.detailpages.artist.LibraryArtistViewModel
import com.amazon.mp3.eux.EUXDestinationLauncher
import com.amazon.mp3.fragment.headerbar.OverflowMenuReceiver
import com.amazon.mp3.fragment.viewmodel.OnFilterChangedListener
import com.amazon.mp3.library.provider.MediaProvider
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
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable
import com.amazon.ui.foundations.views.BaseButton

/**
 * Acts as the pill callback, empty-state handler, filter listener and refinement loading listener
 * for its own view model, so most callbacks land back here.
 */
class LibraryArtistsFragment : LibraryBaseViewsFragment(), RefinementLoadingListener, OverflowMenuReceiver,
    OnFilterChangedListener, EmptyStateActionProvider, RefinementCallback {

    /**
     * Only handed to InfoProviderLibraryImpl; the content offset at the end of setupViews uses a
     * local value read from the action bar manager instead.
     */
    private var actionBarHeight: Int = 0
    /**
     * Built inside a stylesheet subscription, so it is null until the first stylesheet arrives,
     * and onClick passes whatever value it holds at that moment.
     */
    private var refinementOverflowManager: BaseViewsRefinementOverflowManager? = null
    /**
     * Registered as a lifecycle observer in setupViews; removed before it is replaced and again in
     * onDestroy.
     */
    private var actionBarManager: BaseViewsFilterActionBarManager? = null
    /**
     * Lateinit: initializeActionBarManager reads it, so setupViews must assign it first or the
     * read throws.
     */
    private lateinit var libraryInfoProvider: BaseViewsFilterActionBarManager.InfoProvider
    /**
     * Set only when the page model provider is a LibraryArtistViewModel; while it is null, the
     * download, availability and last-fetch calls below are skipped.
     */
    private var libraryArtistViewModel: LibraryArtistViewModel? = null
    /**
     * Captured from the adapter in onLoadInitPage; stays null before that, which makes
     * onFiltersReset skip clearing the pills.
     */
    private var refinementsModel: ExposedRefinementListModel? = null
    /**
     * Lateinit and only assigned from a non-null argument, so it stays unset until
     * setActionBarProvider receives one.
     */
    private lateinit var actionBarProvider: ActionBarProvider

    override fun getInflatedRootView(inflater: LayoutInflater, container: ViewGroup?) =
        inflater.inflate(R.layout.fragment_detail, container, false) as ViewGroup

    override fun getLoadingViewId() = R.id.detail_loading_spinner
    override fun isDisplayingOnlyLibraryContent() = true
    override fun emitUiPageViewMetric() = sendUiPageViewMetric(getPageType())
    /**
     * No separate empty layout; the empty state comes from the withEmptyView binder in
     * getBinderList.
     */
    override val emptyLayoutID: Int? get() = null
    override fun shouldUseCachedSource(): Boolean = true

    override fun getPageLoadLatencyCode(): PageLoadLatencyCode {
        return PageLoadLatencyCode.LIBRARY_ARTISTS
    }

    override fun getPageType(): PageType {
        // The same source check picks the metrics page type, the header type and the type passed
        // with pill clicks.
        return if (isSourceLocal()) PageType.OFFLINE_LIBRARY_ARTISTS else PageType.CLOUD_LIBRARY_ARTISTS
    }

    override fun getContentEnabilityProvider(): ContentEnabilityProvider {
        // Falls back to the application-wide context when the fragment has no context, for example
        // when detached.
        return LibraryContentEnabilityProvider(context?.applicationContext ?: AmazonApplication.getApplication().applicationContext, activity)
    }

    override fun getPageDataRepository(): PageDataRepository {
        // Builds a new DAO and repository on each call; the DAO gets both source URIs so
        // downloadSelectionChanged can switch between them.
        return RefinablePageDataRepository(LibraryArtistsDao(context, getUri("cirrus"), getUri("cirrus-local"), getPageLoadLatencyCode(), getDefaultSelectedRefinements()))
    }

    override fun getBinderList(): List<UniversalBinder<*, *>> {
        val configuration = viewsConfiguration
        // With no viewsConfiguration the list is empty, so no rows bind at all.
        return configuration?.run {
            BaseViewsBinderProvider.BinderListBuilder(this)
                .withDefaultHeader(getPageHeaderOnClickListenerMap(), getPageType())
                .withRefinements(this@LibraryArtistsFragment)
                .withVisualRowItems()
                .withEmptyView(this@LibraryArtistsFragment)
                .build()
        } ?: emptyList()
    }

    private fun getPageHeaderOnClickListenerMap(): Map<PageHeaderActionIconModel.ActionType, ActionIconOnClickListener>{
        // Supplies no listeners, so the header's action icons get no click handling.
        return mutableMapOf()
    }

    /**
     * Returns a new factory on each call; every diff is a plain BaseViewsDiffUtil over the old and
     * new model lists.
     */
    override fun getDiffUtilFactory(): BaseViewsDiffUtilFactory = object : BaseViewsDiffUtilFactory{
        override fun getBaseViewsDiffUtil(
            oldList: List<BaseViewModel>,
            newList: List<BaseViewModel>,
        ): BaseViewsDiffUtil = BaseViewsDiffUtil(oldList, newList)
    }

    /**
     * The super qualifier picks the OnFilterChangedListener default, because several supertypes
     * declare this member.
     */
    override fun shouldOverrideSelectionChange(key: String, value: Boolean): Boolean = super<OnFilterChangedListener>.shouldOverrideSelectionChange(key, value)

    override fun shouldOverrideResetFilters(): Boolean = super<OnFilterChangedListener>.shouldOverrideResetFilters()

    override fun onClick(model: RefinementPillModel, view: View?) {
        // Resetting scroll state first keeps paging counters from the previous result set out of
        // the refined list.
        endlessScrollListener?.reset()
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.onRefinementClicked(
            refinementOverflowManager, getDiffUtilFactory(), getPageType(), model, view
        )
    }

    override fun onEmptyStateButtonClicked(buttonType: EmptyStateButtonType) {
        // Button types not matched below are ignored.
        when (buttonType) {
            is EmptyStateButtonType.EXPLORE -> {
                EUXDestinationLauncher(context).launchHome()
            }

            is EmptyStateButtonType.RESET -> {
                // Goes through the same full reset as the empty view's reset button.
                onFiltersReset()
            }

            is EmptyStateButtonType.BUY -> {
                EUXDestinationLauncher(context).launchStore()
            }

            else -> Unit
        }
    }

    override fun displayRefinementLoading(displayLoading: Boolean) {
        // true shows the loading view; false redraws whatever state the page currently holds.
        if (displayLoading) {
            showLoadingView(false)
        } else {
            displayViewState()
        }
    }

    override fun onFiltersReset() {
        // Order matters: clear the pill selections, reset paging, then ask the view model to
        // reload with no filters.
        refinementsModel?.resetRefinementFilterModels()
        endlessScrollListener?.reset()
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.onFilterReset(getDiffUtilFactory())
    }

    override fun onChildFilterClick(filterModel: FilterModel) {
    }

    /**
     * Unlike the no-argument reset, this leaves refinementsModel and the scroll listener
     * untouched.
     */
    override fun onFiltersReset(model: FilterCollectionModel) {
        (getPageModelProvider() as? RefinableViewModel<*, *>)?.onFilterReset(model)
    }

    // The offline library falls back to the downloaded filter when no refinements were passed in.
    private fun getDefaultSelectedRefinements(): Set<RefinementFilterType>? {
        // With no fragment arguments, refinements is null.
        val refinements = arguments?.let {
            RefinementFilterType.getEnabledRefinementFilters(it)
        }
        // For example, a local source with no arguments gives {DOWNLOADED}, while a cloud source
        // with none returns the null or empty value unchanged.
        return if (refinements.isNullOrEmpty() && isSourceLocal()) setOf(RefinementFilterType.DOWNLOADED) else refinements
    }

    override fun downloadSelectionChanged(downloadSelected: Boolean) {
        // The strings match the source names passed to getUri for the cloud and local URIs.
        updateSource(if (downloadSelected) "cirrus-local" else "cirrus")
    }

    private fun initEmptyViewResetFiltersButton(filtersResetButton: BaseButton) {
        // Restyles the button on every stylesheet emission; the subscription is kept in
        // subscriptions.
        subscriptions.add(StyleSheetProvider.getStyleSheetObservable().subscribe { styleSheet: StyleSheet ->
            styleSheet
                .getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)
                ?.withText(resources.getString(R.string.dmusic_reset_all_filters))
                ?.applyStyle(filtersResetButton)
        })
        // Does the same reset as the RESET empty-state button.
        filtersResetButton.setOnClickListener { view: View? -> onFiltersReset() }
    }

    override fun setActionBarProvider(actionBarProvider: ActionBarProvider?) {
        // A null argument keeps the previously stored provider.
        actionBarProvider?.let {
            this.actionBarProvider = it
        }
    }

    override fun onLoadInitPage() {
        super.onLoadInitPage()
        // Read after super has loaded the page; it stays null when the adapter is not a
        // UniversalAdapter.
        refinementsModel = (recyclerView?.adapter as? UniversalAdapter)?.getRefinementsModel()
    }

    override fun onLoadUpdatedPage() {
        // When the view model reports the indices changed by the last fetch, only that range is
        // refreshed; with no view model, fetch info or indices, super does a full update.
        libraryArtistViewModel?.checkLastPageFetchInfo()?.indicesChanged?.run {
            onLoadPageRangeChanged(this)
        } ?: super.onLoadUpdatedPage()
    }

    override fun updatePageModel(model: PageGridViewModel?, isFirstPage: Boolean, isMorePage: Boolean) {
        super.updatePageModel(model, isFirstPage, isMorePage)
        // Refreshes availability after every page model update, first page or later.
        libraryArtistViewModel?.updateAvailabilityState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the last action bar manager so the lifecycle no longer calls it.
        actionBarManager?.run { lifecycle.removeObserver(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listener cleanup is tied to the view; initPageModelProvider registers them again.
        libraryArtistViewModel?.clearListeners()
    }

    private fun initializeActionBarManager() {
        // Needs libraryInfoProvider and actionBarProvider, which setupViews sets just before
        // calling this.
        actionBarManager = BaseViewsFilterActionBarManager(
            this,
            libraryInfoProvider,
            recyclerView,
            actionBarProvider
        ).apply {
            shouldShowFilterButton()
            shouldShowExposedRefinementList()
            shouldShowPageComponentInTopAppBar()
        }
    }

    private fun initializeRefinementOverflowManager() {
        subscriptions.add(
            StyleSheetProvider.getStyleSheetObservable()
                .subscribe {
                    // Replaced on each emission, so later pill clicks use the manager built from
                    // the newest stylesheet.
                    refinementOverflowManager =
                        BaseViewsRefinementOverflowManager(this, it, this)
                })
    }

    override fun initPageModelProvider(activity: FragmentActivity) {
        (getPageDataRepository() as? RefinablePageDataRepository<Artist, DatabaseSource<Artist>>)?.let {
            // Runs only when the repository is a RefinablePageDataRepository; its generic
            // arguments are not checked at runtime.
            setPageModelProvider(PageViewModelFactoryProvider.getViewModel(
                this,
                PageViewModelFactoryProvider.LibraryArtistViewModelFactory(
                    activity.application,
                    it,
                    getDefaultSelectedRefinements()
                )
            ))
        }

        (getPageModelProvider() as? RefinableViewModel<*, *>)?.setFilterListener(this)
        // Unregisters from the previous view model before replacing it, so a second initialization
        // leaves no old download listener behind.
        libraryArtistViewModel?.unregisterDownloadStateListener()
        libraryArtistViewModel = getPageModelProvider() as? LibraryArtistViewModel
        libraryArtistViewModel?.registerDownloadStateListener(getContentUri())
        // Routes refinement loading changes to displayRefinementLoading.
        libraryArtistViewModel?.loadingListener = this
        getContentEnabilityProvider()?.let {
            libraryArtistViewModel?.setContentEnabilityProvider(
                it
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just once.
        initLibraryStateObserver()
    }

    override fun setupViews() {
        super.setupViews()
        // Rebuilt on each setupViews call with the current recyclerView.
        libraryInfoProvider =
            InfoProviderLibraryImpl(actionBarHeight, recyclerView)
        // Hard cast: the host activity must implement ActionBarProvider or this throws
        // ClassCastException.
        setActionBarProvider(requireActivity() as ActionBarProvider)

        // Removes the old observer before replacement so repeated setupViews calls do not stack
        // observers.
        actionBarManager?.let { lifecycle.removeObserver(it) }
        initializeActionBarManager()
        initializeRefinementOverflowManager()

        actionBarManager?.let {
            lifecycle.addObserver(it)
        }

        viewsConfiguration?.let {
            val refinementPillBinder = RefinementPillBinder(it.styleSheet, this)
            val baseViewModelAdapterProvider: BaseViewModelAdapterProvider =
                it.adapterProvider
            // Action bar pills use the page's adapter provider and a pill binder calling back into
            // this fragment, fed by the info provider's filter models.
            actionBarManager?.setAdapterProviderForActionBarView(baseViewModelAdapterProvider,
                refinementPillBinder,
                libraryInfoProvider.refinementFilterModels)
        }

        // Offset is 0 when there is no action bar manager; the content is offset only if the
        // activity is ActionBarOverlayable.
        val actionBarHeight = actionBarManager?.actionBarHeight ?: 0
        (activity as? ActionBarOverlayable)?.setContentOffset(recyclerView, actionBarHeight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only layouts that contain the reset button get it wired.
        root?.findViewById<BaseButton>(R.id.resetFilterButton)?.let {
            initEmptyViewResetFiltersButton(it)
        }
    }

    companion object {
        @JvmStatic
        fun getUri(): Uri = getUri("cirrus")

        @JvmStatic
        fun getUri(source: String): Uri = MediaProvider.Artists.getFilterContentUri(source, "")
    }
}
