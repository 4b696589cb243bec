/*
 * Runs a paged list screen whose content, binders, diff factory and menu handlers come from
 * subclasses, and wires them into one RecyclerView. onCreate waits for a stylesheet to build the
 * binder configuration, and onActivityCreated registers LiveData observers and asks for the first
 * page. Each model the observer receives is stored, handled as an initial, further or updated
 * page, and then displayViewState picks a list, an empty layout or a no-network dialog. Views are
 * built only once both a non-empty model and a stylesheet exist, so whichever arrives second
 * triggers setupViews. Scrolling near the end requests more pages, and account changes re-request
 * the first page.
 */
package com.amazon.mp3.catalog.fragment

import android.content.Context
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.card.prime.ContextMenuHandler
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment
import com.amazon.mp3.catalog.fragment.adapter.BaseRecyclerViewProvider
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsBinderConfiguration
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.catalog.fragment.adapter.DefaultRecyclerViewProvider
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelProvider
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil
import com.amazon.mp3.dialog.NoNetworkEmptyPageDialog
import com.amazon.mp3.library.provider.LibraryStateProvider
import com.amazon.mp3.providers.DefaultAddToLibraryProvider
import com.amazon.mp3.providers.DefaultCachedArtworkProvider
import com.amazon.mp3.providers.DefaultContentEligibilityProvider
import com.amazon.mp3.providers.DefaultTrackDownloadButtonProvider
import com.amazon.mp3.providers.MetadataContextMenuHandler
import com.amazon.mp3.providers.MissingSDCardHandler
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.FastScrollerHelper
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp4.R
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.account.AccountStateChangeListener
import com.amazon.music.account.AccountStateField
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.latency.LatencyEventDescriptor
import com.amazon.music.metrics.mts.event.definition.latency.LatencyTracker
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.TrackDownloadButtonProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.EndlessScrollListener
import com.amazon.music.views.library.recyclerview.SimpleItemTouchHelperCallback
import com.amazon.music.views.library.recyclerview.indexer.FastScroller
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.BauhausLoadingView
import com.amazon.music.views.library.views.DefaultPageHeaderView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements ContextMenuSupportingFragment so views can open menus routed through this fragment,
 * and NoNetworkEmptyPageDialog.Listener so the no-network dialog can report go-offline and cancel
 * actions back to it.
 */
abstract class AbstractBaseViewsFragment : Fragment(), ContextMenuSupportingFragment, NoNetworkEmptyPageDialog.Listener {
    private val TAG = AbstractBaseViewsFragment::class.java.simpleName

    /**
     * Latest model delivered by the page-model observer; null until the first emission.
     * hasValidModels, createRootView and the onLoad methods all read it.
     */
    protected var pageModel: PageGridViewModel? = null
    /**
     * Set on each openContextMenuForView and left in place after the menu opens, so the later
     * onCreateContextMenu and onContextItemSelected callbacks forward to the handler of the most
     * recent open.
     */
    private var activeContextMenuHandler: ContextMenuHandler? = null
    /**
     * Assigned from getContextMenuProvider in initBinderConfiguration and passed into the binder
     * configuration.
     */
    protected var contextMenuHandler: MetadataContextMenuHandler? = null
    protected var rowButtonOnClickProvider: RowButtonOnClickProvider? = null
    protected var enabilityProvider: ContentEnabilityProvider? = null
    protected var libraryStateProvider: LibraryStateProvider? = null
    /**
     * Stays null until a context and stylesheet are both available; while null,
     * getRecyclerViewProvider returns null and views cannot be set up.
     */
    protected var viewsConfiguration: BaseViewsBinderConfiguration? = null

    /**
     * Ensures the LOAD_COMPLETE latency leg is tracked at most once per fragment instance, even
     * though the observer fires for every page.
     */
    private var initialPageLoadSent = false
    /**
     * Forwarded to updateAdapter when an updated (not initial, not further) page arrives.
     */
    protected var shouldUseDiffUtilForReorders: Boolean = false

    protected var root: ViewGroup? = null
        private set
    protected var loadingView: View? = null
        private set
    /**
     * Visibility is toggled together with loadingView and recyclerView so only one of the three
     * shows at a time.
     */
    private var emptyLayout: View? = null
    protected var recyclerView: RecyclerView? = null
        private set
    /**
     * Created on the first showNetworkErrorDialog call and reused afterwards, so isShowing checks
     * refer to one instance.
     */
    private var noConnectionDialog: NoNetworkEmptyPageDialog? = null
    private var trackDownloadButtonProvider: TrackDownloadButtonProvider? = null
    protected var endlessScrollListener: EndlessScrollListener? = null
    /**
     * Built once in setupViews; a null value marks views as not yet set up, which onLoadMorePage
     * relies on.
     */
    protected var recyclerViewProvider: BaseRecyclerViewProvider? = null

    /**
     * Looked up from the current root view on each read. It is null before the view exists, or
     * while shouldShowFastScroller is false.
     */
    protected val fastScroller: FastScroller?
        get() = if (shouldShowFastScroller()) {
            root?.findViewById<FastScroller>(R.id.fastScroller)
        } else {
            null
        }

    /**
     * Set by the StyleSheetProvider observer in onCreate. setupViews dereferences it with !!, so
     * every caller checks it for null first.
     */
    protected var styleSheet: StyleSheet? = null
        private set

    /**
     * Registered in onStart and removed in onStop; account changes to any field other than the
     * three checked are ignored.
     */
    protected open val mAccountStateChangeListener = AccountStateChangeListener { changedFields ->
        if (changedFields.contains(AccountStateField.USER_BENEFITS) ||
            changedFields.contains(AccountStateField.USER_MUSIC_TERRITORY_OF_RESIDENCE) ||
            changedFields.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)) {

            // reload the content whenever the user's benefits, country or explicit filter setting changes
            CoroutineScope(Dispatchers.Main).launch {
                showLoadingView()
                // getInitialData repeats the network checks, so a reload with no connection leads
                // to the dialog instead of a fetch.
                getInitialData(getPageSize())
            }
        }
    }

    /**
     * May return null until initPageModelProvider has run; getPageModel calls that first when it
     * does.
     */
    protected abstract fun getPageModelProvider(): PageViewModelProvider?

    abstract fun getPageDataRepository(): PageDataRepository?

    abstract fun getPageType(): PageType

    abstract fun getMissingSDCardProvider(): MissingSDCardHandler?

    abstract fun getBinderList(): List<UniversalBinder<*, *>>

    /**
     * Used only when an updated page replaces the adapter contents, to compute the differences.
     */
    abstract fun getDiffUtilFactory(): BaseViewsDiffUtilFactory

    abstract fun getContextMenuProvider(): MetadataContextMenuHandler?

    protected abstract fun getContentEnabilityProvider(): ContentEnabilityProvider?

    protected abstract fun requireNetworkConnection(): Boolean

    /**
     * Called from onCreate only when there is no saved state, so restored fragments do not emit it
     * again.
     */
    abstract fun emitUiPageViewMetric()

    /**
     * Called through refreshPageGridViewModel when getPageModelProvider returns null.
     */
    abstract fun initPageModelProvider(activity: FragmentActivity)

    /**
     * The default null leaves shouldBlockPlaybackAndDownload with no track list to pass on.
     */
    protected open fun getTrackList(): List<BaseViewModel>? {
        return null
    }

    /**
     * Falls back to the application context so the go-offline action still works when the fragment
     * is no longer attached.
     */
    override fun goOfflineClickAction() {
        val context = if (context != null) {
            requireContext()
        } else {
            AmazonApplication.getApplication().applicationContext
        }

        NoNetworkEmptyPageDialog.defaultGoOfflineAction(context)
    }

    /**
     * Cancelling the dialog leaves the screen by popping the activity's back stack.
     */
    override fun onNoNetworkDialogCanceled() {
        activity?.supportFragmentManager?.popBackStack()
    }

    protected open fun shouldBlockDataFetch(): Boolean {
        // Blocks only when the subclass requires a network and none is available; otherwise
        // fetches are allowed.
        return (requireNetworkConnection() && !ConnectivityUtil.hasAnyInternetConnection(context))
    }

    protected open fun shouldBlockPlaybackAndDownload(metadata: ContentMetadata,
                                                      isSourceLocal: Boolean,
                                                      isShuffled: Boolean): Boolean {
        // The track list is derived by keeping only content models, taking their metadata, then
        // keeping only TrackMetadata entries; a null getTrackList makes the whole argument null.
        return FreeTierPlaybackUtil.shouldBlockPlaybackAndDownload(
            getContentEnabilityProvider(),
            metadata,
            getTrackList()?.filterIsInstance(BaseViewContentModel::class.java)?.map { it.metadata }?.filterIsInstance(TrackMetadata::class.java),
            isSourceLocal)
    }

    /**
     * Created lazily so that it is only initialized once.
     */
    protected open val libraryStateProviderInstance: LibraryStateProvider?
        get() {
            if (libraryStateProvider == null) {
                // With no context the field stays null, and the next read tries again.
                libraryStateProvider = context?.let { LibraryStateProvider(it) }
            }
            return libraryStateProvider
        }

    /**
     * Created lazily so that it is only initialized once.
     */
    private fun getTrackDownloadProvider(activity: FragmentActivity): TrackDownloadButtonProvider? {
        if (trackDownloadButtonProvider == null) {
            // Built with the activity passed on the first call; later calls return that same
            // instance whatever activity they pass.
            trackDownloadButtonProvider = DefaultTrackDownloadButtonProvider(activity, getPageType())
        }
        return trackDownloadButtonProvider
    }

    /**
     * Whether a non-empty model list exists
     */
    private val hasValidModels: Boolean
        get() = pageModel != null && pageModel!!.models != null && pageModel!!.models.isNotEmpty()

    protected open fun getRecyclerViewProvider(context: Context, styleSheet: StyleSheet): BaseRecyclerViewProvider? {
        // Returns null until viewsConfiguration exists; each call creates a new ItemTouchHelper
        // with a fresh callback.
        return viewsConfiguration?.let { DefaultRecyclerViewProvider(context, styleSheet, it.adapterProvider, ItemTouchHelper(SimpleItemTouchHelperCallback())) }
    }

    /**
     * Created lazily so that it is only initialized once.
     */
    protected open fun getRowButtonOnClickProvider(activity: FragmentActivity): RowButtonOnClickProvider? {
        if (rowButtonOnClickProvider == null) {
            // Depends on libraryStateProviderInstance, which may be null when no context is
            // attached.
            rowButtonOnClickProvider = DefaultAddToLibraryProvider(activity, libraryStateProviderInstance)
        }
        return rowButtonOnClickProvider
    }

    protected open fun getMetadataClickListener(): ContentMetadataOnClickListener? {
        // Creates a new listener on every call; initBinderConfiguration calls it each time the
        // stylesheet emits.
        return DefaultMetadataClickListener(this, getPageType())
    }

    /**
     * Ties the adapter provider to this fragment's lifecycleScope, and its observable mode to
     * useOptimizedAdapterObservable.
     */
    protected open fun getAdapterProvider(): BaseViewModelAdapterProvider = BaseViewModelAdapterProvider(this, lifecycleScope = lifecycleScope, useOptimizedObservable = useOptimizedAdapterObservable())

    /**
     * Inflated without attaching to the container; the fragment framework attaches the returned
     * root itself.
     */
    protected open fun getInflatedRootView(inflater: LayoutInflater, container: ViewGroup?) = inflater.inflate(R.layout.base_views_layout, container, false) as ViewGroup

    protected open fun getLoadingViewId() = R.id.loading_spinner

    /**
     * Size requested for the first page, by retrievePageData and by account-change reloads.
     */
    open fun getPageSize(): Int {
        return 20
    }

    protected open fun useOptimizedAdapterObservable(): Boolean {
        return true
    }

    /**
     * Passed to the active context menu handler when it builds a menu or handles a selected item.
     */
    protected open fun getSourceId(): String {
        return "cirrus"
    }

    /**
     * Returns without changes if the context or stylesheet is missing. It runs on every stylesheet
     * emission, so the configuration and adapter provider are rebuilt each time the stylesheet
     * changes.
     */
    protected fun initBinderConfiguration() {
        val context = context ?: return
        val styleSheet = styleSheet ?: return
        val activity = activity

        contextMenuHandler = getContextMenuProvider()

        // The image loader is tagged with the context, tying its requests to this screen's
        // context.
        val builder = PicassoImageLoader.builder(context, Picasso.get())
            .withTag(context)
        viewsConfiguration = BaseViewsBinderConfiguration(
            context,
            this,
            styleSheet,
            builder.build(),
            getAdapterProvider(),
            DefaultCachedArtworkProvider(activity, styleSheet),
            getContentEnabilityProvider(),
            DefaultContentEligibilityProvider(),
            contextMenuHandler,
            activity?.let { getRowButtonOnClickProvider(it) },
            getMetadataClickListener(),
            getMissingSDCardProvider(),
            activity?.let { getTrackDownloadProvider(it) }
        )
    }

    /**
     * True when either local models are non-empty or the provider already holds page data. For
     * example, a recreated view with a null pageModel but a provider that kept its data returns
     * true, so no new fetch is made.
     */
    protected fun hasFetchedData(): Boolean {
        if (!hasValidModels) {
            val pageViewModelProvider = getPageModelProvider()
            if (pageViewModelProvider?.hasPageData() != true) {
                return false
            }
        }

        return true
    }

    /**
     * The order matters: the provider must exist before observers are registered on its LiveData,
     * and the observers must be in place before data is requested so the result is not missed.
     */
    open fun getPageModel() {
        if (getPageModelProvider() == null && activity != null) {
            refreshPageGridViewModel(requireActivity())
        }

        registerLiveDataObservers()

        retrievePageData()
    }

    protected open fun refreshPageGridViewModel(activity: FragmentActivity) {
        initPageModelProvider(activity)
    }

    protected open fun registerLiveDataObservers() {
        initPageDataObserver()
        initNetworkDataObserver()
    }

    /**
     * Shows the spinner and requests the first page only when nothing has been fetched yet.
     */
    protected open fun retrievePageData() {
        if (!hasFetchedData()) {
            showLoadingView()
            getInitialData(getPageSize())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        root = getInflatedRootView(inflater, container)

        // These lookups run on every view creation, so the fields always point into the current
        // root.
        loadingView = root?.findViewById(getLoadingViewId())
        recyclerView = root?.findViewById(R.id.recyclerView)
        emptyLayout = root?.findViewById(R.id.empty_layout)

        // Adds the subclass's empty child before any state is shown, so showEmptyView can reveal
        // it later.
        initEmptyView()
        showLoadingView()

        // When the fragment instance outlives its view, models and stylesheet can already be
        // present here, so the list is rebuilt at once instead of waiting for the observers.
        if (hasValidModels && styleSheet != null) {
            showRecyclerView()
            setupViews()
        }

        return root
    }

    /**
     * Rebinds the row button provider into an existing configuration, then starts loading;
     * viewLifecycleOwner is available here because onCreateView has run.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let {
            viewsConfiguration?.rowButtonOnClickProvider = getRowButtonOnClickProvider(it)
        }

        getPageModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed against the fragment lifecycle rather than the view, so emissions keep arriving
        // while the view is absent; styleViews then has no effect on a null loadingView.
        StyleSheetProvider.getStyleSheet().observe(this, {
            styleSheet = it
            styleViews(it)
            initBinderConfiguration()

            if (hasValidModels) {
                // Setup Views now that we've set some models & have a stylesheet
                setupViews()
            }
        })

        // The UI page view event should only be emitted once when the screen is loaded
        // Do not emit the event if the activity's state is getting restored
        // to avoid multiple page view emissions
        if (savedInstanceState == null) {
            emitUiPageViewMetric()
        }
    }

    private fun dismissNoNetworkDialog() {
        // Dismisses only a dialog that is currently showing.
        if (noConnectionDialog != null && noConnectionDialog!!.isShowing()) {
            noConnectionDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the provider to refresh on every resume, not only the first.
        getPageModelProvider()?.refresh()
    }

    override fun onStart() {
        super.onStart()
        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener)
    }

    override fun onStop() {
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener)
        super.onStop()
    }

    /**
     * True only when the network is required, there are no models to show and no connection is
     * available; with models present, stale content stays visible instead.
     */
    private fun shouldShowNoNetworkDialog(): Boolean {
        return (requireNetworkConnection() && !hasValidModels &&
                !ConnectivityUtil.hasAnyInternetConnection(context))
    }

    /**
     * Marks the flag before tracking, so a null latency code still uses up the single attempt.
     */
    private fun sendLatencyLoadCompleteEvent() {
        if (!initialPageLoadSent) {
            initialPageLoadSent = true
            val latencyCode = getPageLoadLatencyCode()
            latencyCode?.let {
                LatencyTracker.track(
                    LatencyEventDescriptor(LatencyTrackingLeg.LOAD_COMPLETE, it)
                )
            }
        }
    }

    /**
     * Returning null turns off all latency legs: REQUEST, RENDERING and LOAD_COMPLETE.
     */
    protected open fun getPageLoadLatencyCode(): PageLoadLatencyCode? {
        return null;
    }

    /**
     * Without a stylesheet the views wait for the onCreate observer to call setupViews.
     */
    protected open fun onLoadInitPage() {
        if (styleSheet != null) {
            setupViews()
        }
    }

    /**
     * If views were never set up, for example because the stylesheet arrived after the models,
     * they are built first; then the page's models are handed to the adapter.
     */
    protected open fun onLoadMorePage() {
        if (hasValidModels && recyclerViewProvider == null && styleSheet != null) {
            setupViews()
        }

        pageModel?.let { it ->
            recyclerViewProvider?.addItemsToAdapter(it.models)
        }
    }

    protected open fun onLoadUpdatedPage() {
        pageModel?.let { it ->
            recyclerViewProvider?.updateAdapter(it.models, getDiffUtilFactory(), shouldUseDiffUtilForReorders)
        }
    }

    /**
     * Converts the range to a start and count; for 3..7 the adapter is told start 3, count 5.
     */
    protected open fun onLoadPageRangeChanged(indicesChanged: IntRange) {
        pageModel?.let { pageModel ->
            pageModel.models?.let {
                recyclerViewProvider?.updateAdapterForRange(it, indicesChanged.first, indicesChanged.count())
            }
        }
    }

    /**
     * Called from the endless scroll listener; does nothing while fetching is blocked.
     */
    protected open fun getMoreData(pageIndex: Int, pageSize: Int) {
        if (!shouldBlockDataFetch()) {
            getPageModelProvider()?.fetchMorePage(pageIndex, pageSize)
        }
    }

    /**
     * The dialog case is checked first. With models already shown and no connection,
     * shouldBlockDataFetch is still true, so nothing is requested and the current content stays.
     */
    protected open fun getInitialData(pageSize: Int) {
        if (shouldShowNoNetworkDialog()) {
            showNetworkErrorDialog()
        } else if (!shouldBlockDataFetch()) {
            val latencyCode = getPageLoadLatencyCode()
            latencyCode?.let {
                LatencyTracker.track(
                    LatencyEventDescriptor(LatencyTrackingLeg.REQUEST, it)
                )
            }

            getPageModelProvider()?.fetchInitPage(pageSize)
        }
    }

    /**
     * Old observers are removed first so repeated calls do not stack. A restored connection while
     * the dialog is showing dismisses it and retries loading; a lost connection with no models
     * shows the dialog.
     */
    protected fun initNetworkDataObserver() {
        getPageModelProvider()?.let { pageViewModelProvider ->
            pageViewModelProvider.getHasConnectionLiveData().removeObservers(
                viewLifecycleOwner
            )
            pageViewModelProvider.getHasConnectionLiveData().observe(viewLifecycleOwner,
                { hasConnection ->
                    if (hasConnection && noConnectionDialog != null && noConnectionDialog!!.isShowing()) {
                        dismissNoNetworkDialog()
                        retrievePageData()
                    } else if (shouldShowNoNetworkDialog()) {
                        showNetworkErrorDialog()
                    }
                })
        }
    }

    /**
     * Removing earlier observers keeps each model emission handled once even when this is called
     * again for a new view.
     */
    protected fun initPageDataObserver() {
        getPageModelProvider()?.pageModelLiveData?.removeObservers(viewLifecycleOwner)

        getPageModelProvider()?.pageModelLiveData?.observe(viewLifecycleOwner,
            { model ->
                val latencyCode = getPageLoadLatencyCode()
                latencyCode?.let {
                    LatencyTracker.track(
                        LatencyEventDescriptor(LatencyTrackingLeg.RENDERING, it)
                    )
                }

                // No adapter means the list was never built, so the emission is treated as an
                // initial page.
                val isAdapterReset = (recyclerView?.adapter == null)
                // A greater page index counts as a further page: current 0 and incoming 1 gives a
                // further page, while equal indices give an updated page; a null index counts as
                // 0.
                updatePageModel(model, isAdapterReset, (pageModel?.pageIndex ?: 0) < (model?.pageIndex ?: 0))
                sendLatencyLoadCompleteEvent()
            })
    }

    /**
     * The model is stored before dispatch so the onLoad methods read the new page, and the view
     * state is chosen last from that same model.
     */
    protected open fun updatePageModel(pageGridViewModel: PageGridViewModel?, isInitialPage : Boolean, isMorePage: Boolean) {
        pageModel = pageGridViewModel

        when {
            isInitialPage -> onLoadInitPage()
            isMorePage -> onLoadMorePage()
            else -> onLoadUpdatedPage()
        }

        displayViewState()
    }

    /**
     * The no-network dialog takes priority over the empty view and the list.
     */
    protected fun displayViewState() {
        if (shouldShowNoNetworkDialog()) {
            showNetworkErrorDialog()
        } else {
            if (shouldShowEmptyView()) {
                showEmptyView()
            } else {
                showRecyclerView()
            }
        }
    }

    /**
     * Returning null leaves the empty layout without a child.
     */
    protected open fun getEmptyChildView(root: ViewGroup): View? {return null}

    protected open fun initEmptyView() {
        val emptyLayout = emptyLayout as? ViewGroup
        emptyLayout?.let {
            addEmptyChildView(getEmptyChildView(emptyLayout), emptyLayout)
        }
    }

    /**
     * A RelativeLayout child is centered in its parent; click handling is cleared so taps on the
     * empty view do nothing.
     */
    protected open fun addEmptyChildView(emptyView: View?, emptyLayout: ViewGroup) {
        if (emptyView != null) {
            if (emptyView is RelativeLayout) {
                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                emptyView.layoutParams = layoutParams
            }

            emptyView.isClickable = false
            emptyView.setOnClickListener(null)

            emptyLayout.addView(emptyView)
        }
    }

    protected open fun shouldShowFastScroller() : Boolean { return false }

    /**
     * The provider is created only once; styleSheet must already be non-null, which callers check.
     */
    protected open fun setupViews() {
        val context = context
        if (context != null && recyclerViewProvider == null) {
            recyclerViewProvider = getRecyclerViewProvider(context, styleSheet!!)
        }

        createRootView()
    }

    /**
     * Returns quietly when there is no model or recycler view. Each call builds a new endless
     * scroll listener and replaces the field.
     */
    protected fun createRootView() {
        val pageModel = this.pageModel ?: return
        val models = pageModel.models
        val recyclerView = this.recyclerView ?: return

        recyclerViewProvider?.createRootView(models, pageModel.tileType, recyclerView, recyclerView.parent as ViewGroup)
        recyclerViewProvider?.setAdapter(recyclerView,models, getBinderList())

        recyclerView.layoutManager?.let {layoutManager ->
            endlessScrollListener = object : EndlessScrollListener(layoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    getMoreData(page, totalItemsCount)
                }
            }
            endlessScrollListener?.let { listener ->
                recyclerView.addOnScrollListener(listener)
            }
        }

        // The fast scroller spans the fragment view minus any page header currently laid out; for
        // a 1800-pixel view and a 300-pixel header it gets 1500, and with no header child it takes
        // the full height.
        FastScrollerHelper.initFastScroller(fastScroller, recyclerView) { scroller ->
            val layoutParams = scroller.layoutParams

            val header = recyclerView.children.firstOrNull { it is DefaultPageHeaderView }
            val headerHeight = header?.measuredHeight ?: 0

            view?.let {
                layoutParams.height = it.measuredHeight - headerHeight
            }

            scroller.layoutParams = layoutParams
        }
    }

    protected open fun showLoadingView() {
        showLoadingView(true)
    }

    /**
     * The list can stay visible under the spinner when hideList is false.
     */
    protected fun showLoadingView(hideList: Boolean) {
        loadingView?.visibility = View.VISIBLE
        emptyLayout?.visibility = View.GONE
        if (hideList) {
            recyclerView?.visibility = View.GONE
        }
    }

    protected open fun showRecyclerView() {
        loadingView?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    protected open fun shouldShowEmptyView(): Boolean {
        return !hasValidModels
    }

    /**
     * Redirects to the dialog when it should show and an activity exists; otherwise shows only the
     * empty layout.
     */
    protected open fun showEmptyView() {
        if (shouldShowNoNetworkDialog() && null != activity) {
            showNetworkErrorDialog(requireActivity())
        } else {
            loadingView?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        }
    }

    protected fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    protected fun styleViews(styleSheet: StyleSheet) {
        (loadingView as? BauhausLoadingView)?.initStyle(styleSheet)
    }

    /**
     * With no activity it falls back to showEmptyView, which checks the activity again and so does
     * not call back here.
     */
    protected open fun showNetworkErrorDialog() {
        if (activity == null) {
            // Can't display no network dialog on top of a nullish activity
            showEmptyView()
        } else {
            showNetworkErrorDialog(requireActivity())
        }
    }

    /**
     * Synchronized on the fragment; the dialog is shown only when not already showing, and every
     * content view is hidden behind it.
     */
    @Synchronized
    protected open fun showNetworkErrorDialog(activity: FragmentActivity) {
        if (noConnectionDialog == null) {
            noConnectionDialog = NoNetworkEmptyPageDialog(this)
        }

        if (noConnectionDialog != null && !noConnectionDialog!!.isShowing()) {
            Log.info(TAG, "Display no network connection error dialog to customer")

            noConnectionDialog?.show(activity.supportFragmentManager, "NoConnectionDialog")
        }

        loadingView?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
    }

    /**
     * Releases the adapter provider's resources before the fragment is destroyed.
     */
    override fun onDestroy() {
        recyclerViewProvider?.cleanupAdapterProvider()
        super.onDestroy()
    }

    /**
     * The view is registered only for this call, so long-presses elsewhere do not open menus; the
     * handler stays set for the selection callback that follows.
     */
    @Synchronized
    override fun openContextMenuForView(contextMenuHandler: ContextMenuHandler?, view: View?) {
        if (view != null) {
            activeContextMenuHandler = contextMenuHandler
            registerForContextMenu(view)
            activity?.openContextMenu(view)
            unregisterForContextMenu(view)
        }
    }

    /**
     * Returns false with no handler, so other components may handle the item.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        return if (activeContextMenuHandler == null) {
            false
        } else activeContextMenuHandler!!.onContextMenuItemSelected(item, getSourceId())
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        activeContextMenuHandler?.onCreateContextMenu(menu, getSourceId())
    }

    /**
     * Builds a click event whose interaction type falls back to TAP when null; each other optional
     * value is added only when non-null.
     */
    protected fun sendUiClickMetric(actionType: ActionType,
                                    interactionType: InteractionType? = InteractionType.TAP,
                                    pageType: PageType? = null,
                                    pageSubType: String? = null,
                                    entityId: String? = null,
                                    entityIdType: EntityIdType? = null,
                                    entityType: EntityType? = null,
                                    entityPosition: Int? = null,
                                    url: String? = null,
                                    blockRef: String? = null,
                                    refMarker: String? = null,
                                    contentInfo: List<Map<String, String>>? = null) {

        val clickEventBuilder = UiClickEvent.builder(actionType)
            .withInteractionType(interactionType ?: InteractionType.TAP)
            .withEventTime(System.currentTimeMillis())

        pageType?.let{
            clickEventBuilder.withPageType(it)
        }

        pageSubType?.let{
            clickEventBuilder.withPageSubType(it)
        }

        entityId?.let{
            clickEventBuilder.withEntityId(it)
        }

        entityIdType?.let{
            clickEventBuilder.withEntityIdType(it)
        }

        entityType?.let{
            clickEventBuilder.withEntityType(it)
        }

        entityPosition?.let{
            clickEventBuilder.withEntityPos(it)
        }

        url?.let{
            clickEventBuilder.withUrl(url)
        }

        blockRef?.let{
            clickEventBuilder.withRefMarker(refMarker)
        }

        contentInfo?.let{
            clickEventBuilder.withContentInfo(contentInfo)
        }

        MetricsHolder.getManager().handleEvent(clickEventBuilder.build())
    }

    /**
     * Builds a page view event from the page type's metric value and the current screen view type,
     * adding each optional value only when non-null.
     */
    protected fun sendUiPageViewMetric(pageType: PageType,
                                       pageSubType: String? = null,
                                       detailPageItemId: String? = null,
                                       detailPageItemIdType: String? = null,
                                       externalReference: String? = null,
                                       associateTag: String? = null,
                                       blockRef: String? = null,
                                       loadTime: Long? = null) {

        val pageViewEventBuilder = UiPageViewEvent.builder(pageType.metricValue)
            .withEventTime(System.currentTimeMillis())
            .withViewType(ScreenUtil.getScreenViewType(context))

        pageSubType?.let{
            pageViewEventBuilder.withPageSubType(it)
        }

        detailPageItemId?.let{
            pageViewEventBuilder.withDetailPageItemId(it)
        }

        detailPageItemIdType?.let{
            pageViewEventBuilder.withDetailPageItemIdType(it)
        }

        externalReference?.let{
            pageViewEventBuilder.withExternalReference(it)
        }

        associateTag?.let{
            pageViewEventBuilder.withAssociateTag(it)
        }

        blockRef?.let{
            pageViewEventBuilder.withBlockRef(it)
        }

        loadTime?.let{
            pageViewEventBuilder.withLoadTime(it)
        }

        // The event is handed to the shared metrics manager as soon as it is built.
        MetricsHolder.getManager().handleEvent(pageViewEventBuilder.build())
    }
}
