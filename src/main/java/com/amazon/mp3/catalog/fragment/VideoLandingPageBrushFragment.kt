/*
 * Shows a video browse page as a detail brush fragment. It builds the brush root view from the
 * page model's models and tile type, then lays out the page and restores the scroll position. It
 * takes the background image from the first genre header model, and only binds it once the page
 * model has no next page token. It creates the action bar view when none is held and hooks its
 * scroll listener. The activity's action bar overlay is on only between onStart and onStop, and is
 * cleared again in onDestroyView.
 */
package com.amazon.mp3.catalog.fragment

import android.view.View

import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.GenreDetailHeaderModel
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable

class VideoLandingPageBrushFragment : DetailBrushFragment() {

    private var actionBarView: View? = mActionBarView

    override fun createBrushRootView() {
        // When a grid list header view is present, position 0 is passed as the exception set;
        // otherwise no exceptions are passed.
        val exceptions = if (isGridListHeaderViewPresent()) setOf(0) else null
        brushViews.createRootView(
            UserSubscriptionUtil.getUserSubscription(),
            mPageModel.models,
            mPageModel.tileType,
            mRecyclerView,
            swipeRefreshLayout,
            exceptions
        )
        setBrushViewsTopOffsetIfNeed()
        setupLayoutAndScrollPosition()
        // A null next page token means no further page is expected, so the background is bound
        // only once the models are complete.
        if (mPageModel.nextPageToken == null) {
            bindBackgroundImageToFirstItem()
        }
    }

    override fun getBackgroundImageUrl(): String? {
        // Picks the first GenreDetailHeaderModel in model order and returns null when the list has
        // none.
        val model = mPageModel.models.firstOrNull {
            it is GenreDetailHeaderModel
        } as GenreDetailHeaderModel? ?: return null

        return model.imageUrl
    }

    override fun getPageType(): PageType {
        return PageType.BROWSE_VIDEO
    }

    override fun initActionBarView() {
        // Keeps an existing view, so repeated calls reuse one instance. Without an attached
        // activity the view stays null and no scroll listener is set.
        if (actionBarView == null)
            actionBarView = createActionBarView()
        (actionBarView as? BauhausActionBarView)?.let {
            setActionBarOnScrollListener(it.onScrollListener)
        }
    }

    private fun createActionBarView(): View? {
        return activity?.let {
            BauhausActionBarView(it)
        }
    }

    override fun initDefaultViews() {
        super.initDefaultViews()
        (activity as? NavigationActivity)?.apply {
            setHeaderView(actionBarView)
            requestHomeButtonAsBack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? ActionBarOverlayable)?.isActionBarOverlay = false
    }

    override fun onStart() {
        super.onStart()
        (activity as? ActionBarOverlayable)?.isActionBarOverlay = true
    }

    override fun onStop() {
        super.onStop()
        (activity as? ActionBarOverlayable)?.isActionBarOverlay = false
    }
}
