/*
 * Shows a genre detail page built from the shared page model mPageModel, whose genre header model
 * supplies the background image, the genre name and the navigation intent. Root view creation lays
 * out the brush views and binds the header image as background once no next page token remains.
 * The action bar view comes from the parent or is built as a BauhausActionBarView, becomes the
 * activity's header, and the activity overlays its action bar from onStart to onStop.
 */
package com.amazon.mp3.catalog.fragment

import android.view.View
import android.view.ViewGroup
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.voice.hints.guicontext.GUIMetadataNotReadyException
import com.amazon.music.find.intents.EntityVisitIntentInfo
import com.amazon.music.find.model.EntityIdType
import com.amazon.music.find.model.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.GenreDetailHeaderModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.views.presentation.ActionBarOverlayable

class GenreDetailBrushFragment : DetailBrushFragment() {

    /**
     * Read once when the fragment is constructed, so a later change to mActionBarView in the
     * parent is not seen here.
     */
    private var actionBarView: View? = super.mActionBarView

    private fun createActionBarView(): View? {
        // Yields null while the fragment has no activity.
        return activity?.let {
            BauhausActionBarView(it)
        }
    }

    override fun createBrushRootView() {
        // With a grid list header present the set {0} is passed, otherwise null.
        val indexes = if (isGridListHeaderViewPresent()) setOf(0) else null

        brushViews.createRootView(
            UserSubscriptionUtil.getUserSubscription(),
            mPageModel.models,
            mPageModel.tileType,
            mRecyclerView,
            swipeRefreshLayout as ViewGroup?,
            indexes
        )

        setBrushViewsTopOffsetIfNeed()
        setupLayoutAndScrollPosition()

        // Binding waits until the model has no next page token.
        if (mPageModel.nextPageToken == null) {
            bindBackgroundImageToFirstItem()
        }
    }

    override fun getBackgroundImageUrl(): String? {
        val model = mPageModel.models.firstOrNull { it is GenreDetailHeaderModel } as? GenreDetailHeaderModel
        return model?.imageUrl
    }

    @Throws(GUIMetadataNotReadyException::class)
    fun getGenreName(): String {
        // Only the first model is checked, so a header model at any other position still throws.
        return (mPageModel?.models?.firstOrNull() as? GenreDetailHeaderModel)?.primaryTitle
            ?: throw GUIMetadataNotReadyException("Genre name not ready in Genre detail brush fragment")
    }

    override fun getNavigationIntentEvent(viewModel: PageGridViewModel?): EntityVisitIntentInfo? {
        if (viewModel != null) {
            val genreInfoModel =
                viewModel.models?.firstOrNull { it is GenreDetailHeaderModel } as? GenreDetailHeaderModel
            genreInfoModel?.genreMetadata?.run {
                val genreName = title
                val genreId = browseId
                val imageUrl = this.imageUrl
                // All three fields must be non-null; if any is missing, control falls through to
                // the parent's intent.
                if (genreName != null && genreId != null && imageUrl != null) {
                    return EntityVisitIntentInfo(
                        genreName,
                        genreId,
                        EntityIdType.GENRE_ID,
                        EntityType.GENRE,
                        imageUrl,
                        arguments?.getBoolean("navigation_source_extra", false) ?: false
                    )
                }
            }
        }
        return super.getNavigationIntentEvent(viewModel)
    }

    override fun getPageType(): PageType = PageType.BROWSE_GEMA

    override fun initActionBarView() {
        // Create a new action bar view only when none was inherited
        if (actionBarView == null) {
            actionBarView = createActionBarView()
        }

        actionBarView?.run {
            if (this is BauhausActionBarView) {
                // Only a BauhausActionBarView has its scroll listener wired in; any other view is
                // left as it is.
                setActionBarOnScrollListener(this.onScrollListener)
            }
        }
    }

    override fun initDefaultViews() {
        super.initDefaultViews()

        (activity as? NavigationActivity)?.apply {
            setHeaderView(actionBarView)
            requestHomeButtonAsBack()
        }
    }

    override fun onStart() {
        // Overlay is turned on here and off in onStop, so it lasts only while the fragment is
        // started.
        super.onStart()
        (activity as? ActionBarOverlayable)?.apply { isActionBarOverlay = true }
    }

    override fun onStop() {
        super.onStop()
        (activity as? ActionBarOverlayable)?.apply { isActionBarOverlay = false }
    }
}
