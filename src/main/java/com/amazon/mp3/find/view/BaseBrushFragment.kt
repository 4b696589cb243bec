/*
 * Renders a paged grid of brush content into a RecyclerView, with subclasses supplying the view
 * model, brush views, hotspot presenter and context-menu provider. onCreate builds the view-model
 * wrapper and watches the stylesheet, onCreateView inflates and wires the spinner, swipe refresh,
 * list and empty layout, and onActivityCreated creates the scroll helper and providers, sets up
 * the action bar, then starts observing page data. Each emitted page goes through updatePageModel,
 * which either registers a download-state listener, updates titles and builds or updates the brush
 * views, or shows the empty view, and then reports rendering complete once the list is laid out.
 * Scroll positions are saved on pause and when the view is destroyed, and restored when an initial
 * page builds new views. Subscriptions are cleared on stop and disposed on destroy.
 */
package com.amazon.mp3.find.view

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.actionbar.view.BauhausFilterActionBarView
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.mp3.brush.BrushViews
import com.amazon.mp3.brush.HotSpotPresenter
import com.amazon.mp3.card.prime.ContextMenuHandler
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment
import com.amazon.mp3.catalog.fragment.BrowseViewsFactory
import com.amazon.mp3.catalog.fragment.BrushFragment
import com.amazon.mp3.catalog.fragment.helper.BrushPageScrollHelper
import com.amazon.mp3.catalog.fragment.viewmodel.GroupDownloadStateModelProvider
import com.amazon.mp3.find.util.BrushViewModelWrapper
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation
import com.amazon.mp3.library.adapter.LibraryPagerAdapter
import com.amazon.mp3.prime.browse.PrimeMusicPagerFragment
import com.amazon.mp3.providers.DefaultAddToLibraryProvider
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.find.uicontentview.SearchContentViewManager
import com.amazon.music.find.viewmodels.BasePageGridViewModel
import com.amazon.music.find.viewmodels.FindPageGridViewModelContext
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.squareup.picasso.Picasso

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * T is the page grid view model that the subclass builds in createViewModel; the two interfaces
 * let a pager and a context-menu host drive this fragment.
 */
abstract class BaseBrushFragment<T : BasePageGridViewModel> : Fragment(), ContextMenuSupportingFragment, PrimeMusicPagerFragment {
    /**
     * Set in onCreate; nearly every later callback reads it, so it must exist before onCreateView
     * and onActivityCreated run.
     */
    protected lateinit var mViewModelWrapper: BrushViewModelWrapper<T>

    protected lateinit var mContentViewManager: SearchContentViewManager

    protected lateinit var mBackgroundArtworkLayout: ImageView

    private var mBackgroundArtworkOverlayLayout: ViewGroup? = null

    /**
     * Built for the first page and for any initial page; later pages only refresh its adapter.
     */
    private var mBrushViews: BrushViews? = null

    /**
     * Created once per view in setupBrushViews and nulled in onDestroyView, so the next view gets
     * a presenter bound to its new RecyclerView.
     */
    private var mHotspotPresenter: HotSpotPresenter? = null

    /**
     * Taken from the host activity in onCreate, or an empty map when the activity has none, and
     * handed to every hotspot presenter this fragment creates.
     */
    private lateinit var hotSpotExperienceVault: HashMap<String, String>

    /**
     * Filled asynchronously by the stylesheet observer; while it is null, setupBrushViews draws
     * nothing.
     */
    protected var mStyleSheet: StyleSheet? = null
        private set

    /**
     * Resolved in initDefaultViews from the arguments and, when present, shown in the action bar
     * instead of the page title.
     */
    protected var mStandaloneTitle: String? = null
        private set

    protected lateinit var mLoadingView: View

    protected var mActionBarView: BauhausActionBarView? = null

    protected lateinit var mRecyclerView: RecyclerView

    protected lateinit var mEmptyLayout: View

    /**
     * Starts from the navigation argument read in onCreateView and is replaced by the title of
     * each page that has valid data.
     */
    protected var mToolbarTitle: String? = null

    protected lateinit var root: ViewGroup

    protected var mRowButtonOnClickProvider: RowButtonOnClickProvider? = null

    protected var mContextMenuProvider: BrushContextMenuProvider? = null

    protected lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    private var mDownloadStateModelProviderListener: GroupDownloadStateModelProvider.BauhausDefaultListener? = null

    protected lateinit var mBrushPageScrollHelper: BrushPageScrollHelper

    /**
     * Set by the pager and called each time setupBrushViews builds a new list.
     */
    protected var mOnListViewCreatedListener: LibraryPagerAdapter.OnListViewCreatedListener? = null
        private set

    /**
     * Key under which BrushPageScrollHelper keeps this page's saved scroll position.
     */
    abstract fun getBrushScrollIdentifier(): String

    /**
     * Milliseconds for a delayed redraw of the list after new views are built; null skips the
     * redraw.
     */
    protected abstract fun getInvalidateRecycleViewDelayedDuration(): Long?

    protected abstract fun setBottomBarTab()

    /**
     * Reads through the wrapper, so accessing it before onCreate throws because the lateinit
     * wrapper is still unset.
     */
    val viewModel: T
        get() = mViewModelWrapper.getViewModel()

    override fun setOnListViewCreatedListener(listener: LibraryPagerAdapter.OnListViewCreatedListener?) {
        mOnListViewCreatedListener = listener
    }

    /**
     * Holds subscriptions registered via addDisposable; onStop clears it so it can take new ones,
     * and onDestroy disposes it for good.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Null disposables are ignored; once the composite is disposed, RxJava disposes anything added
     * to it immediately.
     */
    protected fun addDisposable(disposable: Disposable?){
        if (disposable != null) {
            mCompositeDisposable.add(disposable)
        }
    }

    protected abstract fun createBrushViews(pageGridViewModel: PageGridViewModel): BrushViews

    /**
     * Called from setupBrushViews only when no presenter exists for the current view; a null
     * result leaves hotspots off until the next initial page.
     */
    abstract fun createHotSpotPresenter(
        recyclerView: RecyclerView?,
        pageModel: PageGridViewModel?,
        hotSpotExperienceVault: HashMap<String, String>?,
        resources: Resources?,
        context: Context?,
        styleSheet: StyleSheet?
    ): HotSpotPresenter?

    protected abstract fun createViewModel(savedInstanceState: Bundle?): T

    /**
     * May return null, in which case context menus are not created and item selections return
     * false.
     */
    protected abstract fun createContextMenuProvider(activity: FragmentActivity): BrushContextMenuProvider?

    protected open fun afterRenderingCompleted(pageGridViewModelContext: FindPageGridViewModelContext?) = Unit

    /**
     * The default gives an add-to-library provider backed by the wrapper's library state.
     */
    protected open fun createRowButtonOnClickProvider(activity: FragmentActivity): RowButtonOnClickProvider? {
        return DefaultAddToLibraryProvider(activity, mViewModelWrapper.getLibraryStateProvider())
    }

    protected open fun createActionBarView(fragmentActivity: FragmentActivity, title: String?, subTitle: String?): BauhausActionBarView? {
        return BauhausActionBarView(fragmentActivity, title, subTitle)
    }

    /**
     * The listener reports the page it was built with, so each valid page replaces the previous
     * listener with one bound to that page.
     */
    private fun createDownloadStateModelProviderListener(pageGridViewModel: PageGridViewModel) {
        mDownloadStateModelProviderListener = object : GroupDownloadStateModelProvider.BauhausDefaultListener() {
            override fun getPageModel(): PageGridViewModel? {
                return pageGridViewModel
            }

            override fun getPageStateManager(): PageStateManager {
                return mViewModelWrapper.getPageStateManager()
            }
        }
    }

    /**
     * Does nothing when no presenter exists.
     */
    protected fun dismissHotSpots() {
        val presenter = mHotspotPresenter
        presenter?.dismissHotspots()
    }

    /**
     * Builds a brush fragment for the uri, carrying the paging token and bundle, and has the home
     * activity swap it in; a null uri does nothing, and the host must be a MusicHomeActivity.
     */
    protected fun handleBrushUri(uri: String?, nextToken: String?, bundle: Bundle?) {
        uri?.let{
            val fragment: BrushFragment = BrushFragmentNavigation.Builder(it).withToken(nextToken).withBundle(bundle).createFragment()
            (activity as MusicHomeActivity?)!!.changeScreenFragment(fragment, true, true, true)
        }
    }

    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * Parses the link and passes it to the deeplinks manager; a null link or a detached fragment
     * (null context) does nothing, and the declared exceptions reach the caller.
     */
    protected fun handleDeepLink(link: String?) {
        link?.let{
            val context = context
            if (context != null) {
                val uri = Uri.parse(link)
                DeeplinksManager.get(context).handle(uri)
            }
        }
    }

    /**
     * Observing with the view's lifecycle stops updates when the view is destroyed. Only pageIndex
     * 0 counts as initial: a page 0 rebuilds the brush views, while page 2 only updates the
     * adapter.
     */
    protected open fun handlePageRefresh() {
        mViewModelWrapper.getPageData().observe(
            viewLifecycleOwner
        ) { page: PageGridViewModel? ->
            updatePageModel(
                page,
                page != null && page.pageIndex == 0
            )
        }
    }

    /**
     * The saved scroll position is reset before reloading, so the refreshed first page does not
     * restore the old position.
     */
    protected fun handleSwipeRefresh() {
        if (mViewModelWrapper != null) {
            mBrushPageScrollHelper.reset()
            mViewModelWrapper.onRefresh()
        }
    }

    /**
     * True only for a non-null, non-empty models list; a page with an empty list goes to the empty
     * view.
     */
    protected open fun hasValidBrushData(pageModel: PageGridViewModel?): Boolean {
        return pageModel?.models != null && !pageModel.models!!.isEmpty()
    }

    protected open fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): ViewGroup {
        return inflater.inflate(R.layout.search_results, container, false) as ViewGroup
    }

    protected open fun shouldErrorLayoutBeVisible(): Boolean {
        return true
    }

    protected open fun shouldSwipeBeEnabled(): Boolean {
        return true
    }

    /**
     * A title is returned only when the standalone key is present, the title resource id is
     * non-zero and the host is a NavigationActivity; for example a bundle with the key but title
     * id 0 yields null.
     */
    protected fun getStandaloneTitle(fragmentActivity: FragmentActivity?, bundle: Bundle?): String? {
        var title: String? = null
        if (bundle != null && bundle.containsKey("com.amazon.mp3.STANDALONE_FRAGMENT_KEY")) {
            val titleResId = bundle.getInt("com.amazon.mp3.STANDALONE_FRAGMENT_TITLE_KEY", 0)
            if (titleResId != 0 && fragmentActivity is NavigationActivity) {
                title = fragmentActivity.resources?.getString(titleResId)
            }
        }
        return title
    }

    /**
     * Runs from onActivityCreated, after onCreateView has read mToolbarTitle; the standalone title
     * wins over the toolbar title, and nothing is set up unless the host is a MusicHomeActivity.
     */
    protected fun initDefaultViews() {
        mStandaloneTitle = getStandaloneTitle(activity, arguments)
        val musicHomeActivity = activity as? MusicHomeActivity
        musicHomeActivity?.let{
            mActionBarView = createActionBarView(
                it,
                mStandaloneTitle ?: mToolbarTitle,
                null
            )
            it.setHeaderView(mActionBarView)
            it.restoreHomeButton()
        }
    }

    /**
     * A null page context or a missing execution context is ignored.
     */
    protected fun markRenderingCompleted(pageGridViewModelContext: FindPageGridViewModelContext?) {
        pageGridViewModelContext?.let{
            it.executionContext?.markRenderingCompleted()
        }
    }

    /**
     * A null page context or a missing execution context is ignored.
     */
    protected fun markRenderingStarted(pageGridViewModelContext: FindPageGridViewModelContext?) {
        pageGridViewModelContext?.let{
            it.executionContext?.markRenderingStarted()
        }
    }

    /**
     * Tells the view model that the operation for this execution context has finished; a null
     * context, as passed for a null page, reports nothing.
     */
    protected open fun notifyUpdatePageModelCompleted(pageGridViewModelContext: FindPageGridViewModelContext?) {
        pageGridViewModelContext?.let{
            viewModel.completeOperation(it.executionContext)
        }
    }

    /**
     * The scroll helper and providers are built before the action bar and before page observation
     * starts, because page updates use both the helper and the action bar.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logger.debug("SPL::onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        activity?.let{
            mBrushPageScrollHelper = BrushPageScrollHelper(it, getBrushScrollIdentifier())
            mContextMenuProvider = createContextMenuProvider(it)
            mRowButtonOnClickProvider = createRowButtonOnClickProvider(it)
        }
        initDefaultViews()
        handlePageRefresh()
    }

    /**
     * Returning false when there is no provider leaves the item to other handlers.
     */
    override fun onContextItemSelected(menuItem: MenuItem): Boolean {
        return if (mContextMenuProvider == null) {
            false
        } else mContextMenuProvider!!.onContextMenuItemSelected(
            menuItem,
            "cirrus"
        )
    }

    /**
     * Creates the content view manager and wrapper before anything reads them; the stylesheet is
     * observed with the fragment's own lifecycle, and the host must be a MusicHomeActivity for the
     * vault lookup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        logger.debug("SPL::onCreate")
        super.onCreate(savedInstanceState)
        mContentViewManager = SearchContentViewManager()
        val context: Context = requireContext()
        mViewModelWrapper = BrushViewModelWrapper(context, createViewModel(savedInstanceState))
        StyleSheetProvider.getStyleSheet().observe(this, Observer { styleSheet: StyleSheet? ->
            logger.debug("SPL::styleSheet loaded")
            mStyleSheet = styleSheet
        })
        hotSpotExperienceVault = (activity as MusicHomeActivity).hotSpotExperienceVault ?: HashMap()
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        mContextMenuProvider?.onCreateContextMenu(menu, "cirrus")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflateLayout(inflater, container)
        mLoadingView = root.findViewById(R.id.loading_spinner)
        // The spinner stays visible and the empty layout hidden until the first page arrives.
        mLoadingView.visibility = View.VISIBLE
        mSwipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.white)
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            resources.getColor(
                R.color.glass_2
            )
        )
        mSwipeRefreshLayout.visibility = View.VISIBLE
        // Swipe is turned on only when the subclass allows it. A false result turns it off.
        if (shouldSwipeBeEnabled()) {
            mSwipeRefreshLayout.isEnabled = true
        } else {
            mSwipeRefreshLayout.isEnabled = false
        }
        // No refresh indicator shows until the user pulls.
        mSwipeRefreshLayout.isRefreshing = false
        mSwipeRefreshLayout.setOnRefreshListener { handleSwipeRefresh() }
        mRecyclerView = root.findViewById(R.id.recyclerView)
        mEmptyLayout = root.findViewById(R.id.empty_layout)
        mEmptyLayout.visibility = View.GONE
        // The argument title is a fallback for the action bar until a page supplies its own.
        mToolbarTitle = arguments?.getString(BrushFragmentNavigation.TOOLBAR_TITLE_KEY)
        mBackgroundArtworkLayout = root.findViewById(R.id.artwork)
        mBackgroundArtworkOverlayLayout = root.findViewById(R.id.artworkOverlayLayout)
        setRecyclerViewListeners()
        return root
    }

    /**
     * Removes the header set in initDefaultViews and disposes the composite once; after disposal,
     * any later addDisposable is disposed at once.
     */
    override fun onDestroy() {
        logger.debug("SPL::onDestroy")

        (activity as? MusicHomeActivity)?.removeHeaderView()
        BrowseViewsFactory.removeRegisteredSholverImageLoader(context)

        mCompositeDisposable.apply{
            if (!isDisposed) {
                logger.debug("SPL::onDestroy. Disposing composite disposable...")
                dispose()
            }
        }
        super.onDestroy()
    }

    /**
     * Scroll positions are stored while the RecyclerView still has children, the presenter is
     * dropped so a new one is bound to the next view, and the wrapper is cleared last.
     */
    override fun onDestroyView() {
        logger.debug("SPL::onDestroyView")
        mHotspotPresenter = null
        stopImageRequests()
        storeScrollPositions()
        mViewModelWrapper.getDownloadStateModelProvider().unregisterDownloadStateModelListener()
        stopViewModelWrapper()
        super.onDestroyView()
    }

    /**
     * Saving here as well as in onDestroyView keeps the latest position even when the view is not
     * destroyed.
     */
    override fun onPause() {
        logger.debug("SPL::onPause")
        sendUiContentViewEvent()
        storeScrollPositions()
        super.onPause()
    }

    override fun onResume() {
        logger.debug("SPL::onResume")
        super.onResume()
        mViewModelWrapper.onResume()
    }

    override fun onStop() {
        logger.debug("SPL::onStop. Cleaning composite disposable...")
        // clear disposes current subscriptions but keeps the composite usable, unlike dispose in
        // onDestroy.
        mCompositeDisposable.apply{        
            clear()
        }
        mViewModelWrapper.getDownloadStateModelProvider().unregisterDownloadStateModelListener()
        dismissHotSpots()
        super.onStop()
    }

    override fun openContextMenuForView(contextMenuHandler: ContextMenuHandler?, view: View?) {
        // A null view opens no menu.
        if (view == null) return

        // The view is registered only for this call and unregistered right after opening, and
        // hotspots are dismissed before the menu appears.
        registerForContextMenu(view)
        dismissHotSpots()
        activity?.openContextMenu(view)
        unregisterForContextMenu(view)
    }

    override fun scrollToTop() {
        mRecyclerView.scrollToPosition(0)
    }

    /**
     * Only a page marked visible to the user reports a content view, so offscreen pager pages send
     * nothing.
     */
    protected fun sendUiContentViewEvent() {
        if (userVisibleHint) {
            logger.debug("SPL::sendUiContentViewEvent")
            mContentViewManager.sendUiContentViewEvent()
        }
    }

    /**
     * Subclasses that override this must call super to keep hotspots updating on scroll.
     */
    protected open fun setRecyclerViewListeners(){
        // Always register this listener to show HotSpots.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                showHotSpots()
            }
        })
    }

    override fun setupTouchListener(listener: View.OnTouchListener) {
        mRecyclerView.setOnTouchListener(listener)
    }

    protected open fun setupActionBarPills(actionBar : BauhausFilterActionBarView) {}

    /**
     * Builds new brush views for an initial page or when none exist, otherwise feeds the new
     * models into the existing adapter.
     */
    protected fun setupBrushViews(pageGridViewModel: PageGridViewModel, isInitialPage: Boolean) {
        logger.debug("SPL::setupBrushViews. isInitialPage=" + isInitialPage + ", pageGridViewModel=" + pageGridViewModel.toString())

        if(mHotspotPresenter != null){
            dismissHotSpots()
        }
        
        // Draws only once the stylesheet has loaded; with none, the call returns without touching
        // the views.
        mStyleSheet?.let{        
            val pageModels = pageGridViewModel.models
            val pageContext = pageGridViewModel.context as? FindPageGridViewModelContext
            val executionContext = pageContext?.executionContext
            // Without an execution context the saved scroll position is restored rather than
            // reset.
            var scrollReset = false
            if (executionContext != null) {
                scrollReset = executionContext.resetScrollPosition
            }

            if (mBrushViews == null || isInitialPage) {
                val views = createBrushViews(pageGridViewModel)
                views.createRootView(UserSubscriptionUtil.getUserSubscription(), pageModels, pageGridViewModel.tileType, mRecyclerView, mSwipeRefreshLayout)
                mBrushViews = views
                mLoadingView.visibility = View.GONE
                mRecyclerView.visibility = View.VISIBLE
                setupScrollPosition(scrollReset)
                mOnListViewCreatedListener?.onListViewCreated(mRecyclerView)

                // A presenter that survives from an earlier page only has its hotspot indexes
                // updated for the new page.
                if(mHotspotPresenter == null){
                    mHotspotPresenter = createHotSpotPresenter(mRecyclerView, pageGridViewModel, hotSpotExperienceVault, this.resources, context,
                            mStyleSheet)
                } else {
                    mHotspotPresenter!!.updateHotSpotIndexes(pageGridViewModel, (viewModel as? BasePageGridViewModel)?.uiPageType)
                }

                getInvalidateRecycleViewDelayedDuration()?.let{
                    mRecyclerView.postInvalidateDelayed(it)
                }
            } else {
                mBrushViews!!.updateAdapter(pageModels)
            }
        }
    }

    /**
     * A reset request scrolls to the top; otherwise the helper's saved position and offset are
     * restored.
     */
    protected fun setupScrollPosition(resetScrollPosition: Boolean?){
        val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager?
        layoutManager?.let{
            if (resetScrollPosition != null && resetScrollPosition) {
                it.scrollToPosition(0)
            } else {
                val position = mBrushPageScrollHelper.getLastScrollPosition()

                // A negative saved position restores nothing; for a saved pair of 5 and -40, item
                // 5 is placed with its top 40 px above the list top.
                if (position.first.toInt() >= 0) {
                    it.scrollToPositionWithOffset(position.first.toInt(), position.second.toInt())
                }
            }
        }
    }

    /**
     * Depending on the subclass, either the empty layout shows or the list is hidden.
     */
    protected fun showEmptyView() {
        logger.debug("SPL::showEmptyView")
        mLoadingView.visibility = View.GONE

        if (shouldErrorLayoutBeVisible()) {
            mEmptyLayout.visibility = View.VISIBLE
        } else {
            mRecyclerView.visibility = View.GONE
        }
    }

    protected fun showHotSpots() {
        val presenter = mHotspotPresenter
        presenter?.presentHotSpots()
    }

    /**
     * Cancels Picasso requests tagged with this context; nothing happens when the fragment has no
     * context.
     */
    protected fun stopImageRequests() {
        val context = context
        context?.let{
            mRecyclerView.setOnScrollListener(null)
            Picasso.get().cancelTag(context)
        }
    }

    protected fun stopViewModelWrapper() {
        mViewModelWrapper?.let{
            it.onCleared()
        }
    }

    /**
     * The saved offset is the first child's top minus its top margin: with first visible item 3,
     * child top -25 and margin 5, the pair saved is 3 and -30.
     */
    protected fun storeScrollPositions() {
        if (mRecyclerView != null) {
            val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager?
            if (layoutManager != null) {
                var topPos: Int = layoutManager.findFirstVisibleItemPosition()
                var topView: View? = null
                var offset = 0
                topView = mRecyclerView.getChildAt(0)

                // An empty list reports -1, which is stored as 0.
                if (topPos == -1) {
                    topPos = 0
                }
                if (topView != null) {
                    offset = topView.top
                    offset -= (topView.getLayoutParams() as? ViewGroup.MarginLayoutParams)?.topMargin ?:  0                    
                }
                mBrushPageScrollHelper?.saveCurrentScrollPostition(topPos, offset)
            } else {
                // Without a layout manager the saved position is reset instead.
                mBrushPageScrollHelper?.reset()
            }
        }
    }

    /**
     * Every call ends with afterRenderingCompleted, even when completion reporting waits for
     * layout. A null page shows the empty view and reports with a null context. Otherwise
     * rendering starts, views are built or the empty view shown, and completion is marked.
     */
    protected fun updatePageModel(pageGridViewModel: PageGridViewModel?, isInitialPage: Boolean) {
        logger.debug("SPL::updatePageModel. isInitialPage: $isInitialPage, pageGridViewModelHashCode=" + pageGridViewModel?.hashCode())
        if (pageGridViewModel == null){
            showEmptyView()
            afterRenderingCompleted(null)
            notifyUpdatePageModelCompleted(null)
            return
        }

        val pageContext = pageGridViewModel.context as? FindPageGridViewModelContext
        if(hasValidBrushData(pageGridViewModel)){
            createDownloadStateModelProviderListener(pageGridViewModel)
            mViewModelWrapper.getDownloadStateModelProvider().registerDownloadStateModelListenerForTrack(mDownloadStateModelProviderListener)
            mToolbarTitle = pageGridViewModel.title
            if (mActionBarView != null) {
                mActionBarView!!.setTitles(
                    mStandaloneTitle ?: mToolbarTitle,
                    pageGridViewModel.subTitle
                )
            }

            if (mActionBarView is BauhausFilterActionBarView) {
                setupActionBarPills((mActionBarView as BauhausFilterActionBarView))
            }
            markRenderingStarted(pageContext)
            setupBrushViews(pageGridViewModel, isInitialPage)
            // The pull-to-refresh spinner is stopped only on valid data; the empty path leaves it
            // as it was.
            mSwipeRefreshLayout.isRefreshing = false
        } else{
            markRenderingStarted(pageContext)
            showEmptyView()
        }
        
        // When the list is already laid out with no pending layout, completion is reported now;
        // otherwise it waits for the next layout change.
        if(ViewCompat.isLaidOut(mRecyclerView) && !mRecyclerView.isLayoutRequested) {        
            markRenderingCompleted(pageContext)
            notifyUpdatePageModelCompleted(pageContext)                                                
        } else {
            mRecyclerView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {

                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself first, so completion is reported only once per
                    // page.
                    view.removeOnLayoutChangeListener(this)
                    markRenderingCompleted(pageContext)
                    notifyUpdatePageModelCompleted(pageContext)                    
                }
            })
        }

        afterRenderingCompleted(pageContext)
    }

    companion object {
        /**
         * Shared by every instance; all messages carry the SPL prefix for filtering.
         */
        private val logger: Logger = LoggerFactory.getLogger(BaseBrushFragment::class.java.name)
    }
}
