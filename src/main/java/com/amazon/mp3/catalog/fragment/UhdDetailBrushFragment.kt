/*
 * Provides the detail brush page for UHD browsing. It builds its list from the user's subscription
 * and the page models, and installs a BauhausActionBarView as the NavigationActivity header.
 * Between onStart and onStop, it switches the host activity to an overlaid action bar.
 */
package com.amazon.mp3.catalog.fragment

import android.view.View

import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.BaseDetailHeaderModel
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable

class UhdDetailBrushFragment : DetailBrushFragment() {
    var actionBarView: View? = null
        private set

    private fun createActionBarView(): View? {
        return activity?.let { BauhausActionBarView(it) }
    }

    /**
     * When a grid-list header is present, index 0 is passed as the collections grid-list position;
     * otherwise null is passed.
     */
    override fun createBrushRootView() {
        val optionalIndexOfCollectionsGridList = if (isGridListHeaderViewPresent()) {
            setOf(0)
        } else {
            null
        }
        val subscription = UserSubscriptionUtil.getUserSubscription()
        brushViews.createRootView(
            subscription,
            mPageModel.models,
            mPageModel.tileType,
            mRecyclerView,
            swipeRefreshLayout,
            optionalIndexOfCollectionsGridList
        )
        setBrushViewsTopOffsetIfNeed()
        setupLayoutAndScrollPosition()
        // The background image is bound to the first item only when the page model carries no
        // next-page token.
        if (mPageModel.nextPageToken == null) {
            bindBackgroundImageToFirstItem()
        }
    }

    /**
     * The first BaseDetailHeaderModel in the page supplies the image; the result is null when no
     * model matches or its URL is null.
     */
    override fun getBackgroundImageUrl(): String? {
        return mPageModel.models.firstNotNullOfOrNull { it as? BaseDetailHeaderModel }?.imageUrl
    }

    override fun getPageType(): PageType {
        return PageType.BROWSE_UHD
    }

    /**
     * The action bar view is created at most once per fragment and needs an activity; the cast
     * skips scroll wiring when the view is missing.
     */
    override fun initActionBarView() {
        // If actionBarView is somehow null, initialize it
        if (actionBarView == null) {
            actionBarView = createActionBarView()
        }
        (actionBarView as? BauhausActionBarView)?.let { actionBar ->
            setActionBarOnScrollListener(actionBar.onScrollListener)
        }
    }

    override fun initDefaultViews() {
        super.initDefaultViews()
        val activity = activity
        // Only a NavigationActivity receives the header view and the back-style home button.
        if (activity is NavigationActivity) {
            activity.setHeaderView(actionBarView)
            activity.requestHomeButtonAsBack()
        }
    }

    /**
     * The overlay is turned on here and off in onStop, so it applies only while this page is
     * started.
     */
    override fun onStart() {
        super.onStart()
        activity.let {
            if (it is ActionBarOverlayable) {
                it.isActionBarOverlay = true
            }
        }
    }

    override fun onStop() {
        super.onStop()
        activity.let {
            if (it is ActionBarOverlayable) {
                it.isActionBarOverlay = false
            }
        }
    }
}
