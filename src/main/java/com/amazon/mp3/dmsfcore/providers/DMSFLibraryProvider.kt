/*
 * Bridges row-tile actions from the LibraryProvider interface into this app. Adding a track plays
 * the button animation and starts a task for the ASIN. Like and neutral both go through
 * setLikeState, which waits for the button animation to finish and only then restyles the tile,
 * sends the like state to the service, records it in the local likes cache, shows a toast and logs
 * a tap metric.
 */
package com.amazon.mp3.dmsfcore.providers

import android.content.Context
import android.widget.Toast

import com.amazon.mp3.animation.AddButtonAnimation
import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask
import com.amazon.mp4.R
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.skyfire.ui.providers.LibraryProvider
import com.amazon.music.views.library.views.HorizontalTileView

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager
import com.amazon.mp3.likes.LikesServiceProvider
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.music.connect.firefly.LikesService

class DMSFLibraryProvider : LibraryProvider {

    /**
     * Builds a tap click event with the artist detail page type for the ASIN, and a null
     * actionType sends nothing. blockRef is passed through unchanged; setLikeState supplies the
     * view's id as text.
     */
    fun sendMetricEvent(actionType: ActionType?, asin: String, blockRef: String) {
        if (actionType != null) {
            val event = UiClickEvent.builder(actionType)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
                .withEntityId(asin)
                .withEntityIdType(EntityIdType.ASIN)
                .withBlockRef(blockRef)
                .withPageType(PageType.DETAIL_ARTIST)
                .build()

            MetricsHolder.getManager().handleEvent(event)
        }
    }

    override fun addTrackToLibrary(context: Context, view: HorizontalTileView, asin: String) {
        AddButtonAnimation.startAnimation(
            context,
            view.rowButtonContainerView,
            view.rowButtonView,
            view.rowButtonClickedImageView,
            null,
            false
        )

        // The method neither waits for the animation nor checks the task's result.
        AddAndDownloadTrackTask(context, asin, false, true, null).execute()
    }

    override fun setLikeTrack(
        context: Context,
        view: HorizontalTileView,
        asin: String
    ) {
        setLikeState(context, view, asin, true)
    }

    override fun setNeutralTrack(
        context: Context,
        view: HorizontalTileView,
        asin: String
    ) {
        setLikeState(context, view, asin, false)
    }

    /**
     * setToLike picks all four outcomes together: true gives LIKE, the like toast and THUMBS_UP,
     * while false gives NEUTRAL, the un-like toast and THUMBS_UP_UNDO.
     */
    private fun setLikeState(
        context: Context,
        view: HorizontalTileView,
        asin: String,
        setToLike: Boolean
    ) {
        AddButtonAnimation.startAnimation(
            context,
            view.rowButtonContainerView,
            view.rowButtonView,
            view.rowButtonClickedImageView,
            object : AddButtonAnimation.AnimationFinishedListener {
                override fun onAnimationFinished() {
                    view.restyleLikeIcons(setToLike)
                    val likeState = if (setToLike) LikesService.LikeState.LIKE else LikesService.LikeState.NEUTRAL
                    val toastResId = if (setToLike) R.string.dmusic_like_action_toast else R.string.dmusic_un_like_action_toast
                    val actionType = if (setToLike) ActionType.THUMBS_UP else ActionType.THUMBS_UP_UNDO

                    val applicationContext = AmazonApplication.getApplication().applicationContext
                    // Either lookup may return null, and then that step is skipped without notice
                    // while the toast and the metric still go out.
                    LikesServiceProvider(applicationContext).get()?.setLikeState(asin, likeState)
                    LikesStateCacheManager.getInstance(context)?.add(asin, setToLike)
                    BauhausToastUtils.showTextToast(context, toastResId, Toast.LENGTH_SHORT)
                    sendMetricEvent(actionType, asin, view.id.toString())
                }

                // A canceled animation leaves the icons, the service, the cache and the metrics
                // untouched.
                override fun onAnimationCanceled() {
                    /* Nothing to do */
                }
            },
            false,
            true,
            R.animator.add_button_animation,
            R.animator.add_successful_animation_retain
        )
    }
}
