/*
 * Shows a detail page whose brush views are built from the page model, with an action bar view
 * placed over the content while the fragment is started. createBrushRootView builds the views,
 * applies the top offset and layout setup, then binds a background image taken from the first
 * header model. initActionBarView creates the bar once and connects its scroll listener, and
 * initDefaultViews gives that bar to a NavigationActivity host.
 */
package com.amazon.mp3.catalog.fragment

import android.view.View
import android.view.ViewGroup

import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.BaseDetailHeaderModel
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable

class AtmosDetailBrushFragment: DetailBrushFragment() {
    var actionBarView: View? = null
        private set

    override fun createBrushRootView() {
        // When the grid list header is present, position 0 is the only overlapping position passed
        // on; otherwise null is passed.
        val overlappingViewPositions: Set<Int>? =
            if (isGridListHeaderViewPresent()) setOf(0) else null

        brushViews.createRootView(
            UserSubscriptionUtil.getUserSubscription(),
            mPageModel.models,
            mPageModel.tileType,
            mRecyclerView,
            swipeRefreshLayout as ViewGroup,
            overlappingViewPositions
        )
        setBrushViewsTopOffsetIfNeed()
        setupLayoutAndScrollPosition()
        // The background is bound only once no next page token remains.
        if (mPageModel.nextPageToken == null) {
            bindBackgroundImageToFirstItem()
        }
    }

    override fun getBackgroundImageUrl(): String? {
        // Picks the first header model in the list; the result is null if there is no header model
        // or it has no image URL.
        val headerModel = mPageModel.models.firstOrNull { it is BaseDetailHeaderModel }
        return (headerModel as? BaseDetailHeaderModel)?.imageUrl
    }

    override fun initActionBarView() {
        // Keeps one instance across repeated calls; if there was no activity to create it, a later
        // call tries again.
        if (actionBarView == null) {
            actionBarView = createActionBarView()
        }
        (actionBarView as? BauhausActionBarView)?.let {
            setActionBarOnScrollListener(it.onScrollListener)
        }
    }

    override fun initDefaultViews() {
        super.initDefaultViews()
        val customActivity = activity
        // Hosts other than NavigationActivity get no header view and no back-style home button.
        if (customActivity is NavigationActivity) {
            customActivity.setHeaderView(actionBarView)
            customActivity.requestHomeButtonAsBack()
        }
    }

    override fun getPageType(): PageType {
        return PageType.BROWSE_ATMOS
    }

    private fun createActionBarView(): View? {
        return activity?.let { BauhausActionBarView(it) }
    }

    override fun onStart() {
        super.onStart()
        // The overlay is enabled in onStart and turned off again in onStop, so it lasts only while
        // the fragment is started.
        if (activity is ActionBarOverlayable) {
            (activity as ActionBarOverlayable).isActionBarOverlay = true
        }
    }

    override fun onStop() {
        super.onStop()
        if (activity is ActionBarOverlayable) {
            (activity as ActionBarOverlayable).isActionBarOverlay = false
        }
    }
}
