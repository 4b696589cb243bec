package com.amazon.mp3.view.player

import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.view.TrackRatingListener
import com.amazon.mp4.R
import com.amazon.music.events.UserInteractionAppEvent
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.ui.foundations.views.BaseButton

/**
 * Responsible for the view presentation logic of rating buttons and changing the
 * rating for the current track.
 */
class PlayerRatingViewManager(private val playbackController: PlaybackController) {
    private val mTrackRatingListeners: MutableList<TrackRatingListener> = ArrayList()
    private val mThumbsUpListener = View.OnClickListener { view: View -> onRatingButtonClick(view, true) }
    private val mThumbsDownListener = View.OnClickListener { view: View -> onRatingButtonClick(view, false) }
    private var thumbsUpButton: BaseButton? = null
    private var thumbsDownButton: BaseButton? = null
    private fun isXSmallScreenPortrait(styleSheet: StyleSheet, context: Context): Boolean {
        // XSMALL or smaller width in portrait selects the tiny icon size.
        return (ScreenUtil.isPortrait()
                && styleSheet.getWidthScreenSizeKey(context).compareTo(ScreenSizeKey.XSMALL) <= 0)
    }

    /**
     * Invoked when either the thumbs up or down button is tapped. This will set the rating on the
     * current track and notify any listeners.
     *
     * @param view The view being touched.
     * @param isThumbsUp True if the thumbs up button was touched, false otherwise.
     */
    private fun onRatingButtonClick(view: View, isThumbsUp: Boolean) {
        // getResourceName throws if the view id is not a resource, so the id set in
        // setRatingButtons must be in place.
        UserInteractionAppEvent.builder(view.resources.getResourceName(view.id)).publish()
        if (isThumbsUp) {
            playbackController.toggleThumbsUp()
        } else {
            playbackController.toggleThumbsDown()
        }
        // The button state is refreshed before listeners are told, so they observe the updated
        // rating.
        updateThumbState()
        val rating = playbackController.currentItemRating
        // Rating 1 is thumbs up, rating 2 is thumbs down
        if (1 == rating) {
            for (listener in mTrackRatingListeners) {
                listener.onThumbsUp()
            }
        }
        if (2 == rating) {
            for (listener in mTrackRatingListeners) {
                listener.onThumbsDown()
            }
        }
    }

    /**
     * Adds a TrackRatingListener; that listener will be notified when one of the rating
     * buttons is tapped.
     *
     * @param trackRatingListener The listener to add.
     */
    fun addThumbsListener(trackRatingListener: TrackRatingListener) {
        mTrackRatingListeners.add(trackRatingListener)
    }

    /**
     * Removes a TrackRatingListener.
     *
     * @param trackRatingListener The listener to remove.
     */
    fun removeThumbsListener(trackRatingListener: TrackRatingListener) {
        mTrackRatingListeners.remove(trackRatingListener)
    }

    /**
     * Updates the rating buttons and sets up click listeners for these buttons.
     *
     * @param thumbsUpButton The thumbs up button (may be null).
     * @param thumbsDownButton The thumbs down button (may be null).
     * @param context The current context.
     */
    fun setRatingButtons(thumbsUpButton: BaseButton?, thumbsDownButton: BaseButton?, lifecycleOwner: LifecycleOwner, context: Context) {
        this.thumbsUpButton = thumbsUpButton
        this.thumbsDownButton = thumbsDownButton
        // The observer runs again on every style sheet change for as long as the lifecycle owner
        // is alive, re-applying icons, listeners and ids each time.
        StyleSheetProvider.getStyleSheet().observe(lifecycleOwner, { styleSheet ->
            val iconBuilder = styleSheet.getIconBuilder(
                    if (isXSmallScreenPortrait(styleSheet, context)) (IconSizeKey.TINY) else IconSizeKey.SMALL,
                    IconStyleKey.PRIMARY)
            val activeStyle = styleSheet.getIconStyle(IconStyleKey.ACCENT)
            // The accent style is applied as the active look only when both the builder and the
            // style exist.
            if (null != activeStyle && null != iconBuilder) {
                iconBuilder.withActiveStyle(activeStyle)
            }
            if (null != thumbsUpButton) {
                thumbsUpButton.setOnClickListener(mThumbsUpListener)
                // One builder is shared by both buttons, so the icon must be set right before each
                // applyStyle call.
                iconBuilder?.withIcon(thumbsUpButton.context.getDrawable(R.drawable.ic_action_like)!!)
                iconBuilder?.applyStyle(thumbsUpButton)
                // The id is set after the click listener is attached; the click handler builds its
                // event name from this id.
                thumbsUpButton.id = R.id.PersistentPlayerThumbsUpButton
            }
            if (null != thumbsDownButton) {
                thumbsDownButton.setOnClickListener(mThumbsDownListener)
                iconBuilder?.withIcon(thumbsDownButton.context.getDrawable(R.drawable.ic_action_dislike)!!)
                iconBuilder?.applyStyle(thumbsDownButton)
                thumbsDownButton.id = R.id.PersistentPlayerThumbsDownButton
            }
            updateThumbState()
        })
    }

    fun shouldUpdateButtonInit(enabledStateManager: PlayerViewEnabledStateManager): Boolean {
        // True when the button wiring disagrees with RATE support: RATE is not GONE but no buttons
        // are set, or RATE is GONE while buttons are set.
        return enabledStateManager.getEnabledViewState(PlayerViewAction.RATE) != EnabledViewState.GONE != (thumbsUpButton != null)
    }

    /**
     * Updates the view state for the rating buttons.
     * @param enabledStateManager The PlayerViewEnabledStateManager to check the enabled state of the button
     */
    fun updateEnabledState(enabledStateManager: PlayerViewEnabledStateManager) {
        val viewState = enabledStateManager.getEnabledViewState(PlayerViewAction.RATE)
        // The second argument is passed as true for both rating buttons.
        thumbsUpButton?.let { viewState.updateViewState(it, true) }
        thumbsDownButton?.let { viewState.updateViewState(it, true) }
        updateThumbState()
    }

    /**
     * Updates the thumb state of the rating buttons. If the current track is rated thumbs up
     * the thumbs up button is activated, if the current track is rated thumbs down the thumbs
     * down button is activated.
     */
    fun updateThumbState() {
        // The rating is read only while the thumbs up button is set, enabled and visible;
        // otherwise neither button changes, including thumbs down.
        if (thumbsUpButton != null && thumbsUpButton!!.isEnabled && thumbsUpButton!!.visibility == View.VISIBLE) {
            val rating = playbackController.currentItemRating
            thumbsUpButton?.setActive(1 == rating)
            thumbsDownButton?.setActive(2 == rating)
        }
    }
}
