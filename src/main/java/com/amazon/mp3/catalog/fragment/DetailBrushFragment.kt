/*
 * Base for detail pages that show background artwork behind the list. When the first page of data
 * arrives, it sends an entity-visit event built by the subclass hook and then lets the base class
 * apply the model. Building the root view ends by showing the artwork layouts and attaching a
 * scroll listener. That listener binds the subclass's image URL, with an overlay color and
 * gradients from the style sheet, to the view it is handed. While started, the shared dynamic
 * background publisher is paused; on stop it resumes and the overlay binder's bitmaps are cleared.
 */
package com.amazon.mp3.catalog.fragment

import android.view.View
import com.amazon.mp3.actionbar.view.ActionBarView
import com.amazon.mp3.dynamicbackground.DynamicBackgroundImagePublisher
import com.amazon.mp3.find.util.EntityTrackingIntentUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.find.intents.EntityVisitIntentInfo
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.binders.BackgroundImageOverlayBinder
import com.amazon.music.views.library.models.GridListHeaderModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey

abstract class DetailBrushFragment : BrushFragment() {
    private var backgroundImageOverlayBinder: BackgroundImageOverlayBinder? = null
    /**
     * Read once per bindBackgroundImageToFirstItem call, before the listener is posted, so the
     * listener keeps that URL.
     */
    protected abstract fun getBackgroundImageUrl(): String?

    protected open fun getNavigationIntentEvent(pageGridViewModel: PageGridViewModel?): EntityVisitIntentInfo? {
        // The default null makes sendNavigationIntentEvent send nothing.
        return null
    }

    /**
     * The entity visit signal is sent when the initial page data arrives, before the base class
     * applies the model.
     */
    override fun updatePageModel(pageGridViewModel: PageGridViewModel?, isInitialPage: Boolean) {
        // Send EntityVisit signal when detail page data is retrieved
        if (isInitialPage) {
            sendNavigationIntentEvent(pageGridViewModel)
        }
        super.updatePageModel(pageGridViewModel, isInitialPage)
    }

    private fun sendNavigationIntentEvent(pageGridViewModel: PageGridViewModel?) {
        val intentInfo = getNavigationIntentEvent(pageGridViewModel)
        val context = context
        // Nothing is sent when the subclass gives no intent info or the fragment has no context,
        // as when it is detached.
        if (intentInfo != null && context != null) {
            EntityTrackingIntentUtil.sendEntityVisitIntentEvent(context, intentInfo)
        }
    }

    /**
     * Shows both artwork layouts at once but creates the scroll listener in a runnable posted to
     * the root view, so it runs on a later main-thread message; with no view, nothing is posted.
     */
    fun bindBackgroundImageToFirstItem() {
        val backgroundImageUrl = getBackgroundImageUrl()
        val scrollOffSetToImageOverlay = setupLayoutAndScrollPosition()
        mBackgroundArtworkLayout.visibility = View.VISIBLE
        mBackgroundArtworkOverlayLayout.visibility = View.VISIBLE
        view?.post(Runnable {
            val autoOffsetScrollListener = MusicDetailPageAutoOffsetScrollListener(
                mBackgroundArtworkOverlayLayout,
                0,
                scrollOffSetToImageOverlay,
                object : AutoOffsetScrollListener.OnBindCallback {
                    override fun onBind(view: View?) {
                        if (view != null) {
                            // The view handed to onBind becomes the artwork layout argument, and
                            // mBackgroundArtworkLayout is passed as the artwork view.
                            bindBackgroundImageView(
                                styleSheet,
                                view,
                                mBackgroundArtworkLayout,
                                backgroundImageUrl
                            )
                        }
                    }
                }
            )
            // setOnScrollListener replaces any listener earlier set through it rather than adding
            // one, so repeated binding leaves only the newest.
            mRecyclerView?.setOnScrollListener(autoOffsetScrollListener)
        })
    }

    fun bindBackgroundImageView(
        styleSheet: StyleSheet,
        artistArtworkLayout: View,
        artistArtwork: View,
        backgroundImageUrl: String?
    ) {
        // Does nothing without brushViews; otherwise each call replaces the field with a fresh
        // overlay binder, and onStop clears only the latest one's bitmaps.
        brushViews?.run {
            val backgroundColor = styleSheet.getColor(
                ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_3
            )
            backgroundImageOverlayBinder = BackgroundImageOverlayBinder(
                imageBinder,
                backgroundColor
            )

            backgroundImageOverlayBinder?.bindBackgroundViewWithImageOverlay(
                artistArtworkLayout, artistArtwork, backgroundImageUrl
            )

            // Setup gradients
            val gradientStyle1 = styleSheet.getGradientStyle(GradientStyleKey.GRADIENT_1)
            val gradientStyle2 = styleSheet.getGradientStyle(GradientStyleKey.GRADIENT_2)
            val reyclerView = mRecyclerView
            // Gradients are set up only when both styles and the recycler view exist, and they are
            // sized to the recycler's current height and width.
            if (null != gradientStyle1 && null != gradientStyle2 && null != reyclerView) {
                backgroundImageOverlayBinder?.setupGradientBackgroundOverlay(
                    reyclerView.height,
                    reyclerView.width,
                    gradientStyle1,
                    gradientStyle2,
                    artistArtworkLayout
                )
            }
        }
    }

    /**
     * Builds the list from the page models first, then applies the top offset and scroll position,
     * and binds the background artwork last.
     */
    override fun createBrushRootView() {
        val userSubscription = UserSubscriptionUtil.getUserSubscription()
        brushViews.createRootView(
            userSubscription,
            mPageModel.models,
            mPageModel.tileType,
            mRecyclerView,
            swipeRefreshLayout
        )
        setBrushViewsTopOffsetIfNeed()
        setupLayoutAndScrollPosition()
        bindBackgroundImageToFirstItem()
    }

    /**
     * The first call only creates the view; on later calls the titles are reset to mToolbarTitle
     * with no subtitle, and only while the model still has a next page token.
     */
    override fun initActionBarView() {
        val actionBarView: ActionBarView? = mActionBarView
        if (null == actionBarView) {
            mActionBarView = activity?.let { ActionBarView(it) }
        } else if (mPageModel.nextPageToken != null) {
            mActionBarView?.setTitles(mToolbarTitle, null)
        }
    }

    fun isGridListHeaderViewPresent(): Boolean {
        // False when the page model or its list is null, or when no item is a GridListHeaderModel.
        return mPageModel?.models?.any { it is GridListHeaderModel } ?: false
    }

    override fun onStart() {
        super.onStart()
        // Paused for as long as this page is started, and resumed in onStop.
        DynamicBackgroundImagePublisher.getInstance().pauseDynamicBackgroundImagePublisher()
    }

    override fun onStop() {
        super.onStop()
        DynamicBackgroundImagePublisher.getInstance().resumeDynamicBackgroundImagePublisher()
        // Releases the bitmaps held by the last overlay binder; a later bind creates a new binder.
        backgroundImageOverlayBinder?.clearBitmaps()
    }

    /**
     * Handles sending UiClick metrics to MTS
     *
     * @param blockRef        - unique identifier of the views/metrics
     * @param actionType      - action that was performed
     * @param interactionType - how the user interacted
     * @param contentInfo     - any data you would to additionally send over
     * @param entityId        - unique identifier of AsinEntity
     * @param entityType      - broad category of the artifact being sent  Ex. TRACK/ALBUM
     */
    protected fun sendUiClickMetric(
        blockRef: String?,
        actionType: ActionType,
        interactionType: InteractionType,
        contentInfo: Map<String, String>?,
        entityId: String?,
        entityIdType: EntityIdType,
        entityType: EntityType
    ) {

        // send the event to the MTS server
        MetricsHolder.getManager().handleEvent(
            UiClickEvent.builder(actionType)
                .withInteractionType(interactionType)
                .withPageType(pageType)
                .withBlockRef(blockRef)
                .withContentInfo(object : ArrayList<Map<String, String>?>() {
                    // The contentInfo map is sent as the single element of a list, and it is added
                    // even when it is null.
                    init {
                        add(contentInfo)
                    }
                })
                .withEntityId(entityId)
                .withEntityIdType(entityIdType)
                .withEntityType(entityType)
                .withEventTime(System.currentTimeMillis())
                .build()
        )
    }
}
