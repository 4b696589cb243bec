/*
 * A car-mode player controller that sends transport buttons to podcast playback while in podcast
 * mode and to the MiniPlayerViewController base otherwise. The mode is set only by
 * refreshPlayerView and stays until a later call passes isPodcast or a non-null media item. In
 * podcast mode, next, previous, forward and rewind set the view to PLAYING right away instead of
 * waiting for a state update from playback.
 */
package com.amazon.mp3.playback.view

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.amazon.mp3.auto.carmode.CarModePresetsUtility
import com.amazon.mp3.playback.PlayerViewModel
import com.amazon.music.events.types.InteractionType
import com.amazon.music.media.playback.MediaItem
import com.amazon.podcast.Podcast

open class CarModePlayerViewController(
    activity: FragmentActivity,
    playerView: PlayerView?,
    lifecycleOwner: LifecycleOwner? = activity
) : MiniPlayerViewController(activity, playerView, lifecycleOwner) {

    private val podcastPlayerViewConfig = PlayerViewConfig.createPlayerViewConfig(PlayerViewConfig.PlayerViewContentType.PODCAST_EPISODE)
    private var isPodcastView = false

    override fun onNextClicked(interactionType: InteractionType): Boolean {
        if (isPodcastView) {
            Podcast.getPlayback().next()
            mPlayerView.setPlayerState(PlayerViewModel.PlayerState.PLAYING)

            return true
        }
        return super.onNextClicked(interactionType)
    }

    override fun onPrevClicked(interactionType: InteractionType): Boolean {
        if (isPodcastView) {
            Podcast.getPlayback().previous()
            mPlayerView.setPlayerState(PlayerViewModel.PlayerState.PLAYING)

            return true
        }
        return super.onPrevClicked(interactionType)
    }

    override fun onPlayPauseClicked() {
        if (isPodcastView) {
            Podcast.getPlayback().playPause()
            return
        }
        super.onPlayPauseClicked()
    }

    /**
     * Outside podcast mode this click does nothing here, because the base method is never called.
     * The same holds for rewind.
     */
    override fun onForwardClicked() {
        if (isPodcastView) {
            Podcast.getPlayback().fastForward()
            mPlayerView.setPlayerState(PlayerViewModel.PlayerState.PLAYING)

            return
        }
    }

    override fun onRewindClicked() {
        if (isPodcastView) {
            Podcast.getPlayback().rewind()
            mPlayerView.setPlayerState(PlayerViewModel.PlayerState.PLAYING)

            return
        }
    }

    override fun onThumbsUpClicked() {
        // The view is updated from the controller's rating after the toggle, not from a value
        // worked out locally.
        if (mPlaybackController.canRateCurrentItem()) {
            mPlaybackController.toggleThumbsUp()
            mPlayerView.ratingChanged(mPlaybackController.currentItemRating)
        }
    }

    override fun refreshPlayer() {
        if (isPodcastView) {
            mPlayerView.setPlayerState(
                CarModePresetsUtility.convertPlaybackState(
                    Podcast.getPlayback().playbackState
                )
            )
            // In podcast mode the previous and next controls are always shown as available,
            // whatever the episode position.
            mPlayerView.hasPrevTrack(true)
            mPlayerView.hasNextTrack(true)
            return
        }
        super.refreshPlayer()
    }

    fun refreshPlayerView(mediaItem: MediaItem? = null, isPodcast: Boolean = false) {
        // isPodcast takes precedence over mediaItem. With isPodcast false and a null mediaItem,
        // neither the mode nor the controls change.
        when {
            isPodcast -> {
                isPodcastView = true
                mPlayerView.updatePlaybackControl(podcastPlayerViewConfig)
            }
            mediaItem != null -> {
                isPodcastView = false
                val config = PlayerViewConfig.createPlayerViewConfig(PlayerViewConfig.PlayerViewContentType.fromMediaItem(mediaItem))
                mPlayerView.updatePlaybackControl(config)
            }
        }
    }
}
