/*
 * Builds an RA360 detail page whose action bar is a BauhausActionBarView laid over the page
 * content. createBrushRootView lays the page models out in the recycler view. Once the model
 * reports no next page token, it binds the background image from the first header model. The
 * action bar is created at most once, wired to its scroll listener and handed to a
 * NavigationActivity host as the header. The overlay flag is turned on in onStart and off again in
 * onStop, so it holds only while the fragment is started.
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

/**
 * A fragment for loading RA360 detail page.
 */
class RA360DetailBrushFragment : DetailBrushFragment() {

    var actionBarView: View? = null
        private set

    private fun createActionBarView(): View? {
        // Returns null while no activity is attached, in which case initActionBarView tries again
        // on its next call.
        return activity?.let { BauhausActionBarView(it) }
    }

    override fun createBrushRootView() {
        // Passes {0} to mark the first position as the grid list header when one is present, and
        // null when there is no header position.
        val gridListHeaderViewPosition = if (isGridListHeaderViewPresent()) setOf(0) else null
        val userSubscription = UserSubscriptionUtil.getUserSubscription()
        brushViews.createRootView(userSubscription, mPageModel.models, mPageModel.tileType,
                mRecyclerView, swipeRefreshLayout as ViewGroup, gridListHeaderViewPosition)
        setBrushViewsTopOffsetIfNeed()
        setupLayoutAndScrollPosition()
        if (mPageModel.nextPageToken == null) {
            // No further pages, so bind the background image to the first item
            bindBackgroundImageToFirstItem()
        }
    }

    override fun getBackgroundImageUrl(): String? {
        // Takes the image URL of the first BaseDetailHeaderModel among the models, or null when
        // the list has no header model.
        return mPageModel.models.firstOrNull { it is BaseDetailHeaderModel }?.let {
            (it as BaseDetailHeaderModel).imageUrl
        }
    }

    override fun getPageType(): PageType {
        return PageType.BROWSE_RA360
    }

    override fun initActionBarView() {
        if (actionBarView == null) {
            actionBarView = createActionBarView()
        }
        // Hook up scroll listener to manage header scroll state changes
        (actionBarView as? BauhausActionBarView)?.
                apply { setActionBarOnScrollListener(onScrollListener) }
    }

    override fun initDefaultViews() {
        super.initDefaultViews()
        (activity as? NavigationActivity)?.let {
            it.setHeaderView(actionBarView)
            it.requestHomeButtonAsBack()
        }
    }

    override fun onStart() {
        super.onStart()
        // Let the action bar overlay the page content
        (activity as? ActionBarOverlayable)?.let { it.isActionBarOverlay = true }
    }

    override fun onStop() {
        super.onStop()
        (activity as? ActionBarOverlayable)?.let { it.isActionBarOverlay = false }
    }
}
