/*
 * Keeps a sticky filter action bar in step with how far the page's RecyclerView has scrolled, for
 * fragments whose pages hold an exposed refinement list. The same refresh runs after the first
 * layout, on every scroll and on resume. It shows the refinements in the bar once the in-list row
 * slides under the bar, shows the filter button only at the very top, and passes album art to the
 * bar. The shared actionBarHeight, set in onAttach and onConfigurationChanged, is the edge used by
 * those checks. Dismissing either refinement overflow clears the focused filter in both the list
 * and the bar.
 */
package com.amazon.mp3.catalog.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.actionbar.view.BauhausFilterActionBarView
import com.amazon.mp3.providers.DefaultContextMenuProvider
import com.amazon.mp3.view.RefinementOverflowPopupWindow
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.providers.EndlessScrollDataProvider
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable

abstract class BrushFilterableFragment : BrushFragment(), RefinementCallback {
    /**
     * Pixel height of the action bar, used as the line under which content counts as hidden behind
     * the bar.
     */
    internal var actionBarHeight = 0
    private var overflowPopupWindow: RefinementOverflowPopupWindow? = null
    private var smoothScroller: LinearSmoothScroller? = null

    /**
     * Runs on every scroll event, so all checks it calls only read layout positions and forward
     * booleans to the bar.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            showExposedRefinementListIfNeeded()
            showFilterButtonIfNeeded()
            val albumArtUrl = getAlbumArtUrl()
            albumArtUrl?.let {
                getFilterActionBarView()?.showAlbumImage(shouldDisplayRefinementInTopAppBar(), it)
            }
            onRefreshActionBarUI()
        }
    }

    /**
     * Built when the fragment is constructed, with an empty refinement list and this fragment as
     * the callback.
     */
    private val overflowFragment = RefinementOverflowDialog.newInstance(emptyList(), refinementCallback = this)

    abstract fun getAlbumArtUrl(): String?
    abstract fun getFilterActionBarView(): BauhausFilterActionBarView?

    /**
     * Index of the exposed refinement list in the adapter, -1 if absent, null if there are no items.
     */
    private fun findPositionForRefinementList(): Int? {
        // A missing adapter or one that is not a UniversalAdapter gives null rather than -1.
        val adapter = mRecyclerView?.adapter as? UniversalAdapter
        return adapter?.items?.indexOfFirst { it is ExposedRefinementListModel }
    }

    private fun shouldDisplayFilterButton(): Boolean {
        // Returns true only when item 0 is the first visible item and its top sits exactly at
        // actionBarHeight. For example, with a height of 144 and item 0 at top 144 the button
        // shows, and after a 1px scroll (top 143) it hides.
        val mLayoutManager = mRecyclerView?.layoutManager as? LinearLayoutManager
        val firstVisibleItem = mLayoutManager?.findFirstVisibleItemPosition()
        val filterVisibleItem = 0

        return firstVisibleItem != null &&
                firstVisibleItem == filterVisibleItem &&
                mLayoutManager?.findViewByPosition(filterVisibleItem)?.top == actionBarHeight
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        smoothScroller = object : LinearSmoothScroller(context) {
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int,
                    boxEnd: Int, snapPreference: Int): Int {
                return boxStart - viewStart + actionBarHeight
            }

            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_ANY
            }
        }
        // Closing this popup clears the focus. It is styled here if a style sheet already exists
        // and is styled again in setupBrushViews.
        overflowPopupWindow = RefinementOverflowPopupWindow(context, this).apply {
            this@BrushFilterableFragment.styleSheet?.let { styleSheet -> initStyleSheet(styleSheet) }
            setOnDismissListener { setFocusedState(null) }
        }
        // Read here because resources need the fragment to be attached to a context.
        actionBarHeight = BauhausActionBarView.getActionBarHeight(resources)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A new configuration can load different resources, so the height is read again.
        actionBarHeight = BauhausActionBarView.getActionBarHeight(resources)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overflowFragment?.setOnDismissedListener { setFocusedState(null) }
    }

    override fun onDestroyView() {
        // The listeners are detached before the view goes away. The activity's overlay mode is
        // turned off after the base teardown.
        mRecyclerView?.removeOnScrollListener(onScrollListener)
        getFilterActionBarView()?.setOnCenterClickListener(null)
        super.onDestroyView()
        (activity as? ActionBarOverlayable)?.let { it.isActionBarOverlay = false }
    }

    abstract fun onRefreshActionBarUI()

    override fun onResume() {
        super.onResume()
        // Repeats the scroll-time refresh so the bar matches the list on return to the screen.
        showExposedRefinementListIfNeeded()
        showFilterButtonIfNeeded()
        val albumArtUrl = getAlbumArtUrl()
        albumArtUrl?.let {
            getFilterActionBarView()?.showAlbumImage(shouldDisplayRefinementInTopAppBar(), it)
        }
        onRefreshActionBarUI()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the removal in onDestroyView, so each view is registered once.
        mRecyclerView?.addOnScrollListener(onScrollListener)
    }

    /**
     * Validate if the exposed refinement list should be displayed in the sticky filter bar
     *
     * @return true if should display, false otherwise
     */
    protected fun shouldDisplayRefinementInTopAppBar(): Boolean {
        val mLayoutManager = mRecyclerView?.layoutManager as? LinearLayoutManager ?: return false
        // A missing list yields -1, not null, and is treated the same as having no items, so
        // nothing is shown in the bar.
        val filterVisibleItem = findPositionForRefinementList()?.takeIf { it >= 0 } ?: return false

        // If the list row is laid out, show when its top is above the bar. For example, with a
        // height of 144, a top of 100 shows and a top of 200 hides.
        var shouldDisplay: Boolean? = null

        val view = mLayoutManager.findViewByPosition(filterVisibleItem)
        if (view != null) {
            shouldDisplay = view.top < actionBarHeight
        }

        // If the row is off screen, decide by position. A first visible index past the row means
        // it scrolled away upward, which gives true. An index before it gives false.
        if (shouldDisplay == null) {
            shouldDisplay = mLayoutManager.findFirstVisibleItemPosition() > filterVisibleItem
        }

        return shouldDisplay
    }

    override fun setupBrushViews() {
        // The !! throws if the fragment is not attached to an activity.
        mContextMenuProvider = DefaultContextMenuProvider(activity!!, this, mLibraryStateProvider,
                pageType, mPageDataModel.pageStateManager)
        val endlessScrollProvider = object : EndlessScrollDataProvider {
            // Only the page number is passed on. totalItemsCount is ignored.
            override fun loadMore(page: Int, totalItemsCount: Int) {
                mPageDataModel.fetchData(page)
            }
        }

        brushViews =
                BrowseViewsFactory.createBrowseViewsV2(
                        this,
                        styleSheet,
                        mContextMenuProvider,
                        mSeeMoreProvider,
                        mUriClickProvider,
                        null,
                        null,
                        endlessScrollProvider,
                        mLibraryStateProvider,
                        mContentViewManager,
                        pageType,
                        mPageDataModel.followStateUseCase,
                        this)
        mLoadingView.visibility = View.GONE
        // The root view must exist before mRecyclerView is used for the content offset below.
        createBrushRootView()
        // Receives the result of setContentOffset, or null when the activity is not
        // ActionBarOverlayable.
        setOverlayOffsetItemDecoration((activity as? ActionBarOverlayable).let { overlayable ->
            overlayable?.setContentOffset(mRecyclerView, actionBarHeight)
        })

        // Runs once, after the first layout when row positions exist, then removes itself so later
        // layout passes skip it.
        mRecyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                showExposedRefinementListIfNeeded()
                showFilterButtonIfNeeded()
                val albumArtUrl = getAlbumArtUrl()
                albumArtUrl?.let {
                    getFilterActionBarView()?.showAlbumImage(shouldDisplayRefinementInTopAppBar(), it)
                }
                onRefreshActionBarUI()
                mRecyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })

        overflowPopupWindow?.initStyleSheet(styleSheet)
    }

    /**
     * If exposed refinement list is the scrolled item to top, display it in the sticky header, otherwise hide it.
     */
    private fun showExposedRefinementListIfNeeded() {
        if (!shouldDisplayRefinementInTopAppBar()) {
            getFilterActionBarView()?.showExposedRefinements(false)
        } else {
            getFilterActionBarView()?.showExposedRefinements(true)
        }
    }

    /**
     * Recomputed on each call, so the button hides as soon as the list leaves the top.
     */
    private fun showFilterButtonIfNeeded() {
        getFilterActionBarView()?.showFilterButton(shouldDisplayFilterButton())
    }

    protected fun setFocusedState(model: FilterCollectionModel?) {
        // The model's index in mPageModel.models is used as the adapter position for the redraw.
        // If there is no list, only the bar is updated.
        val filterListModel = mPageModel.models.firstOrNull { it is ExposedRefinementListModel } as? ExposedRefinementListModel
        filterListModel?.let {
            it.focusedModel = model

            val index = mPageModel.models.indexOf(it)
            if (index != -1) {
                mRecyclerView?.adapter?.notifyItemChanged(index)
            }
        }

        // The bar receives the same model, so the in-list row and the bar show one focus. Passing
        // null clears both.
        getFilterActionBarView()?.setFocusedState(model)
    }

    override fun updatePageModel(pageGridViewModel: PageGridViewModel?, isInitialPage: Boolean) {
        super.updatePageModel(pageGridViewModel, isInitialPage)
        // A null page model sets the bar's filters to null.
        getFilterActionBarView()?.filters = pageGridViewModel?.filters
    }
}
