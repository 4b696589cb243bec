/*
 * Keeps the play state shown by each content model on a library page in step with music, video and
 * podcast playback. Construction registers the instance with the PlaybackController and the
 * podcast Playback and runs one pass at once; onDestroy unregisters both. Each callback compares
 * the controller's play state, media item and collection info, plus whether video has just
 * started, with a saved snapshot. Only when something differs does it walk every model through
 * PageStateManager and set its state from getPlaybackState. Podcast playback takes a separate path
 * keyed on podcast content types, and onRefresh clears the snapshot so the next pass updates every
 * model.
 */
package com.amazon.mp3.playback.state

import android.content.Context
import android.text.TextUtils
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.MediaCollectionInfo
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.OnPlayStateChangedListener
import com.amazon.music.media.playback.PlaybackController
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.base.BaseViewContentModel
import com.amazon.podcast.Podcast
import com.amazon.podcast.media.playback.Playback

/**
 * EqualizerStateManager for user's music library.
 * This class observes playback changes and notifies the appropriate models of a playback
 * change if the model needs to be refreshed.
 *
 */
class LibraryEqualizerStateManager
     constructor(
    private val context: Context,
    val pageStateManager: PageStateManager,
    private val playbackController: PlaybackController
): OnPlayStateChangedListener, Playback.StateCallback {
    private val podcastPlayback: Playback
    // Snapshot of the last values seen; each Updated or Started check compares against it and then
    // overwrites it.
    private var savedMediaCollectionInfo: MediaCollectionInfo? = null
    private var savedMediaItem: MediaItem? = null
    private var savedPlayState: Int? = null
    private var isPlayingVideoContent = false
    private var isPlayingPodcastContent = false

    // The first onPlayStateChanged call finds every snapshot field null or false, so the page
    // models are always updated once. This goes through the podcast path when a podcast is playing
    // and the general path otherwise.
    init {
        podcastPlayback = Podcast.getPlayback()
        playbackController.addOnPlayStateChangedListener(this)
        podcastPlayback.addStateCallback(this)
        // Initialize play state of the current page models
        onPlayStateChanged()
    }

    private fun clearSavedStates() {
        savedMediaItem = null
        savedPlayState = null
        savedMediaCollectionInfo = null
        isPlayingVideoContent = false
        isPlayingPodcastContent = false
    }

    /**
     * Determines if play state has been updated
     */
    private fun playStateUpdated(): Boolean {
        // Returns true on the first call after a reset because savedPlayState is null; the new
        // state is stored either way.
        val playState = ContentPlaybackUtils.convertToPlayState(playbackController.playStatus)
        val stateUpdated = savedPlayState == null || playState != savedPlayState
        savedPlayState = playState
        return stateUpdated
    }

    /**
     * Determines if MediaItem has updated
     */
    private fun mediaItemUpdated(): Boolean {
        // Compares with != (equals) against the controller's current item, then stores it; two
        // null items in a row report no change.
        val mediaItemUpdated = savedMediaItem != playbackController.currentMediaItem
        savedMediaItem = playbackController.currentMediaItem
        return mediaItemUpdated
    }

    /**
     * Determines if MediaCollectionInfo has updated
     */
    private fun mediaCollectionUpdated(): Boolean {
        val mediaCollectionInfoUpdated =
            savedMediaCollectionInfo != playbackController.mediaCollectionInfo
        savedMediaCollectionInfo = playbackController.mediaCollectionInfo
        return mediaCollectionInfoUpdated
    }

    // True only on the transition from not playing video to playing video. While video keeps
    // playing it returns false, so on its own it does not trigger further refreshes.
    private fun videoPlaybackStarted(): Boolean {
        val isVideoContent = isVideoContentPlaying()
        val isVideoContentStarted = isVideoContent && !isPlayingVideoContent
        isPlayingVideoContent = isVideoContent
        return isVideoContentStarted
    }

    private fun podcastPlaybackStarted(): Boolean {
        val isPodcast = isPodcastContentPlaying()
        val isPodcastStarted = isPodcast && !isPlayingPodcastContent
        isPlayingPodcastContent = isPodcast
        return isPodcastStarted
    }

    /**
     * Updates playback state of passed in model if the model should be refreshed
     *
     * @param item Content model to update playback state if required
     */
    fun updateItemPlaybackState(item: BaseViewContentModel) {
        // Recomputes the state from the model's metadata each time, so a model that no longer
        // matches what is playing is reset to 0.
        item.updatePlayState(
            getPlaybackState(
                item.metadata,
                playbackController
            )
        )
    }

    fun onDestroy() {
        playbackController.removeOnPlayStateChangedListener(this)
        podcastPlayback.removeStateCallback(this)
    }

    // The || chain stops at the first check that reports a change, so later checks neither run nor
    // refresh their snapshot until a later callback.
    override fun onPlayStateChanged() {
        if (isPodcastContentPlaying()) {
            if (podcastPlaybackStarted()) {
                // Pushes the current podcast state only when podcast playback has just begun;
                // later podcast changes reach models through onPlaybackStateChange.
                onPlaybackStateChange(Podcast.getPlayback().playbackState)
            }
        } else if (
            playStateUpdated()
            || mediaItemUpdated()
            || mediaCollectionUpdated()
            || videoPlaybackStarted()
        ) {
            pageStateManager.performActionPerContentModel { it: BaseViewContentModel ->
                updateItemPlaybackState(it)
            }
        }
    }

    /**
     * Handles podcast content playback state updates
     * Podcast episode and show models get the podcast play state, all other models are reset
     */
    override fun onPlaybackStateChange(playState: Int) {
        // Models of content type 11 or 12 go through PageStateManager.updatePodcastPlayState;
        // every other model gets 0.
        pageStateManager.performActionPerContentModel {
            if (it.contentType == 11 || it.contentType == 12
            ) {
                pageStateManager.updatePodcastPlayState(it, playState)
            } else {
                it.updatePlayState(0)
            }
        }
    }

    // With the snapshot cleared, playStateUpdated or podcastPlaybackStarted reports a change, so
    // every model is reevaluated.
    fun onRefresh() {
        // reset saved playback state
        clearSavedStates()
        onPlayStateChanged()
        playbackController.addOnPlayStateChangedListener(this)
    }

    companion object {
        /**
         * Checks run in priority order. While video plays, every model gets 0; while a podcast
         * plays, only matching podcast metadata gets a state. Otherwise a track matches by
         * identifier and any other model by collection uri, and only a match receives the
         * converted controller status.
         */
        fun getPlaybackState(
            contentMetadata: ContentMetadata,
            playbackController: PlaybackController
        ): Int {
            val isVideoContent = isVideoContentPlaying()
            if (isVideoContent) {
                return 0
            }
            val isPodcastContent = isPodcastContentPlaying()
            if (isPodcastContent) {
                return if (contentMetadata is PodcastMetadata) {
                    getPodcastPlaystate(contentMetadata)
                } else {
                    0
                }
            }
            val isBeingPlayed = if (contentMetadata is TrackMetadata) {
                isTrackBeingPlayed(contentMetadata, playbackController.currentMediaItem)
            } else {
                isCollectionBeingPlayed(contentMetadata)
            }
            val playStatus = playbackController.playStatus
            val playState = ContentPlaybackUtils.convertToPlayState(playStatus)
            if (isBeingPlayed) {
                Log.debug(
                    "****",
                    "PlayStatus: $playStatus EqualizerState: $playState"
                )
            }
            return if (isBeingPlayed) {
                playState
            } else {
                0
            }
        }

        /**
         * A model matches when its catalogId equals the podcast's current media id or its
         * collection id; any other podcast model gets 0.
         */
        private fun getPodcastPlaystate(metadata: PodcastMetadata): Int {
            // Only update playback state container if content item is playing
            return if (metadata.catalogId == Podcast.getMediaId() || metadata.catalogId == Podcast.getMediaCollectionId()) {
                Podcast.getPlayback().playbackState
            } else {
                0
            }
        }

        /**
         * && binds tighter than ||, so a match on either LUID or ASIN suffices, and empty metadata
         * ids are skipped so they never match. Example: metadata luid empty, asin B1, playing item
         * asin B1 gives true.
         */
        private fun isTrackBeingPlayed(trackMetadata: TrackMetadata, mediaItem: MediaItem?): Boolean {
            if (mediaItem != null) {
                val luid =
                    if (mediaItem.getMediaItemId(MediaItemId.Type.LUID) != null) mediaItem.getMediaItemId(
                        MediaItemId.Type.LUID
                    ).id else null
                val asin =
                    if (mediaItem.getMediaItemId(MediaItemId.Type.ASIN) != null) mediaItem.getMediaItemId(
                        MediaItemId.Type.ASIN
                    ).id else null
                if (!TextUtils.isEmpty(trackMetadata.luid) && trackMetadata.luid == luid || !TextUtils.isEmpty(
                        trackMetadata.asin
                    ) && trackMetadata.asin == asin
                ) {
                    return true
                }
            }
            return false
        }

        private fun isCollectionBeingPlayed(contentMetadata: ContentMetadata): Boolean {
            return MediaItemHelper.isCurrentlyPlayingCollection(contentMetadata.uri)
        }

        private fun isVideoContentPlaying(): Boolean {
            // Any missing link in the chain from the playback singleton through its config and
            // default provider yields false; only a PrimeVideoPlayer counts as video.
            val playback = com.amazon.music.media.playback.Playback.getInstance()
            if (playback != null) {
                val playbackConfig = playback.playbackConfig
                if (playbackConfig != null) {
                    val playbackProvider = playbackConfig.getDefaultPlaybackProvider(
                        ChildUserUtil.getMusicRequestIdentityContextToken(
                            AmazonApplication.getApplication().applicationContext
                        )
                    )
                    if (playbackProvider != null) {
                        return playbackProvider.player != null && playbackProvider.player is PrimeVideoPlayer
                    }
                }
            }
            return false
        }

        fun isPodcastContentPlaying(): Boolean {
            // Every podcast playback state other than 0 and 1 counts as podcast content playing.
            val state = Podcast.getPlayback().playbackState
            return state != 0 && state != 1
        }
    }
}
