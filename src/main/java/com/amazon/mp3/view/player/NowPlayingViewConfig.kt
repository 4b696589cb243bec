/*
 * Sorts the current media item into a PlayerContentType and, for each type, builds a fixed set of
 * EnabledViewState values for the player buttons. getEnabledState then returns the state to use
 * for a given PlayerViewAction. fromMediaItem first reads the NPS likes capability to choose
 * between the thumbs-up and like buttons, then picks the button set by content type. Any button
 * not named in a branch keeps its GONE default, so the DEFAULT type shows no buttons at all.
 * equals and hashCode cover every field, while equalsPlayerContentType compares only the type.
 */
package com.amazon.mp3.view.player

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueTrackMediaItem
import com.amazon.mp3.cloudqueue.sequencer.InterludeMediaItem
import com.amazon.mp3.cloudqueue.sequencer.StormTrackMediaItem
import com.amazon.mp3.explore.playback.HttpsMediaItem
import com.amazon.mp3.library.provider.source.nowplaying.AlexaMediaItem
import com.amazon.mp3.playback.casting.CastingMediaItem
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.sequencer.impl.StationMediaItem

/**
 * @property playerContentType current content type
 * @property showPlayPause visibility/enabled state for the play/pause button
 * @property showNext visibility/enabled state for the next button
 * @property showPrevious visibility/enabled state for the previous button
 * @property showShuffle visibility/enabled state for the shuffle button
 * @property showRepeat visibility/enabled state for the repeat button
 * @property showPlayQueue visibility/enabled state for the PlayQueue button
 * @property showAlexa visibility/enabled state for the Alexa button
 * @property showThumbsUp visibility/enabled state for the thumbs up button
 * @property showLike visibility/enabled state for the loved button
 */
class NowPlayingViewConfig private constructor(
    // The type of media item currently being rendered
    private val playerContentType: PlayerContentType,
    private var showPlayPause: EnabledViewState = EnabledViewState.GONE,
    private var showNext: EnabledViewState = EnabledViewState.GONE,
    private var showPrevious: EnabledViewState = EnabledViewState.GONE,
    private var showShuffle: EnabledViewState = EnabledViewState.GONE,
    var showRepeat: EnabledViewState = EnabledViewState.GONE,
    private var showPlayQueue: EnabledViewState = EnabledViewState.GONE,
    private var showAlexa: EnabledViewState = EnabledViewState.GONE,
    private var showThumbsUp: EnabledViewState = EnabledViewState.GONE,
    private var showLike: EnabledViewState = EnabledViewState.GONE,
) {
    /**
     * Returns true if this view configuration applies to the given media item
     *
     * @param mediaItem a media object that is currently being rendered
     * @return true if the instance player content type is equal to that of the media item
     */
    fun equalsPlayerContentType(mediaItem: MediaItem?) =
        PlayerContentType.fromMediaItem(mediaItem) == playerContentType

    /**
     * PLAY and PAUSE share one state, and RATE maps to the thumbs-up state. Because this when has
     * no else branch, every PlayerViewAction constant must be listed here, and adding a constant
     * to that enum will not compile until it is handled.
     */
    fun getEnabledState(playerAction: PlayerViewAction): EnabledViewState =
        when (playerAction) {
            PlayerViewAction.ALEXA -> showAlexa
            PlayerViewAction.NEXT -> showNext
            PlayerViewAction.PLAY -> showPlayPause
            PlayerViewAction.PAUSE -> showPlayPause
            PlayerViewAction.PLAY_QUEUE -> showPlayQueue
            PlayerViewAction.PREVIOUS -> showPrevious
            PlayerViewAction.RATE -> showThumbsUp
            PlayerViewAction.REPEAT -> showRepeat
            PlayerViewAction.SHUFFLE -> showShuffle
            PlayerViewAction.LIKE -> showLike
        }

    companion object {
        /**
         * Nullable, and also used as the log tag by PlayerContentType.fromMediaItem, which can
         * reach it because it is nested in this class.
         */
        private val TAG: String? = NowPlayingViewConfig::class.java.simpleName

        @JvmStatic
        fun fromMediaItem(mediaItem: MediaItem?): NowPlayingViewConfig {
            // The two rating states are always opposites: with NPS likes supported, like is
            // ENABLED and thumbs-up is GONE, and without support the reverse holds.
            val thumbsUpState = if (AmazonApplication.getCapabilities().isNPSLikesSupported) {
                EnabledViewState.GONE
            } else {
                EnabledViewState.ENABLED
            }
            val likeState = if (AmazonApplication.getCapabilities().isNPSLikesSupported) {
                EnabledViewState.ENABLED
            } else {
                EnabledViewState.GONE
            }
            // A null item gives DEFAULT, and so falls through to the all-GONE configuration below.
            val playerContentType = PlayerContentType.fromMediaItem(mediaItem)
            return when (playerContentType) {
                // Ads keep play/pause and Alexa usable and show next/previous as disabled, with no
                // queue, shuffle, repeat or rating buttons.
                PlayerContentType.AD -> {
                    NowPlayingViewConfig(
                        playerContentType = playerContentType,
                        showPlayPause = EnabledViewState.ENABLED,
                        showNext = EnabledViewState.DISABLED,
                        showPrevious = EnabledViewState.DISABLED,
                        showAlexa = EnabledViewState.ENABLED
                    )
                }
                // ALEXA and FREE build identical button sets, but the instances still differ in
                // equals because playerContentType differs. Their queue button is visible but
                // disabled.
                PlayerContentType.ALEXA -> {
                    NowPlayingViewConfig(
                        playerContentType = playerContentType,
                        showPlayPause = EnabledViewState.ENABLED,
                        showNext = EnabledViewState.ENABLED,
                        showPrevious = EnabledViewState.ENABLED,
                        showPlayQueue = EnabledViewState.DISABLED,
                        showAlexa = EnabledViewState.ENABLED,
                        showThumbsUp = thumbsUpState,
                        showLike = likeState
                    )
                }
                PlayerContentType.FREE -> {
                    NowPlayingViewConfig(
                        playerContentType = playerContentType,
                        showPlayPause = EnabledViewState.ENABLED,
                        showNext = EnabledViewState.ENABLED,
                        showPrevious = EnabledViewState.ENABLED,
                        showPlayQueue = EnabledViewState.DISABLED,
                        showAlexa = EnabledViewState.ENABLED,
                        showThumbsUp = thumbsUpState,
                        showLike = likeState
                    )
                }
                // MUSIC and HTTPS enable the full transport with shuffle, repeat and queue, but
                // never pass thumbsUpState. So when NPS likes are unsupported, neither rating
                // button appears.
                PlayerContentType.MUSIC -> {
                    NowPlayingViewConfig(
                        playerContentType = playerContentType,
                        showPlayPause = EnabledViewState.ENABLED,
                        showNext = EnabledViewState.ENABLED,
                        showPrevious = EnabledViewState.ENABLED,
                        showShuffle = EnabledViewState.ENABLED,
                        showRepeat = EnabledViewState.ENABLED,
                        showPlayQueue = EnabledViewState.ENABLED,
                        showAlexa = EnabledViewState.ENABLED,
                        showLike = likeState
                    )
                }
                PlayerContentType.HTTPS -> {
                    NowPlayingViewConfig(
                        playerContentType = playerContentType,
                        showPlayPause = EnabledViewState.ENABLED,
                        showNext = EnabledViewState.ENABLED,
                        showPrevious = EnabledViewState.ENABLED,
                        showShuffle = EnabledViewState.ENABLED,
                        showRepeat = EnabledViewState.ENABLED,
                        showPlayQueue = EnabledViewState.ENABLED,
                        showAlexa = EnabledViewState.ENABLED,
                        showLike = likeState
                    )
                }
                PlayerContentType.STATION -> {
                    // The queue button appears only for a StormTrackMediaItem or
                    // InterludeMediaItem while the cloud queue is playing. Otherwise it is GONE
                    // rather than DISABLED, so it takes no space.
                    val showPlayQueueState = if ((mediaItem is StormTrackMediaItem || mediaItem is InterludeMediaItem) &&
                        CloudQueueSequencer.isCloudQueuePlaying()) {
                        EnabledViewState.ENABLED 
                    } else {
                        EnabledViewState.GONE
                    }
                    NowPlayingViewConfig(
                        playerContentType = playerContentType,
                        showPlayPause = EnabledViewState.ENABLED,
                        showNext = EnabledViewState.ENABLED,
                        showPrevious = EnabledViewState.ENABLED,
                        showPlayQueue = showPlayQueueState,
                        showAlexa = EnabledViewState.ENABLED,
                        showThumbsUp = thumbsUpState,
                        showLike = likeState
                    )
                }
                // Video leaves shuffle, repeat and both rating buttons at GONE.
                PlayerContentType.VIDEO -> {
                    NowPlayingViewConfig(
                        playerContentType = playerContentType,
                        showPlayPause = EnabledViewState.ENABLED,
                        showNext = EnabledViewState.ENABLED,
                        showPrevious = EnabledViewState.ENABLED,
                        showPlayQueue = EnabledViewState.ENABLED,
                        showAlexa = EnabledViewState.ENABLED,
                    )
                }
                else -> {
                    // The seven types above are each handled explicitly, so this branch is reached
                    // only for DEFAULT.
                    NowPlayingViewConfig(playerContentType = playerContentType)
                }
            }
        }
    }

    /**
     * Compares all ten fields, including showRepeat, which is the only field writable from
     * outside. Changing showRepeat after an instance is stored in a hashed collection therefore
     * changes its hash as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NowPlayingViewConfig) return false

        if (playerContentType != other.playerContentType) return false
        if (showPlayPause != other.showPlayPause) return false
        if (showNext != other.showNext) return false
        if (showPrevious != other.showPrevious) return false
        if (showShuffle != other.showShuffle) return false
        if (showRepeat != other.showRepeat) return false
        if (showPlayQueue != other.showPlayQueue) return false
        if (showAlexa != other.showAlexa) return false
        if (showThumbsUp != other.showThumbsUp) return false
        if (showLike != other.showLike) return false

        return true
    }

    /**
     * Folds the same ten fields as equals with a multiplier of 31, so equal configs give equal
     * hashes. Enum hash codes are identity-based, so the result can differ between process runs.
     */
    override fun hashCode(): Int {
        var result = playerContentType.hashCode()
        result = 31 * result + showPlayPause.hashCode()
        result = 31 * result + showNext.hashCode()
        result = 31 * result + showPrevious.hashCode()
        result = 31 * result + showShuffle.hashCode()
        result = 31 * result + showRepeat.hashCode()
        result = 31 * result + showPlayQueue.hashCode()
        result = 31 * result + showAlexa.hashCode()
        result = 31 * result + showThumbsUp.hashCode()
        result = 31 * result + showLike.hashCode()
        return result
    }

    override fun toString(): String {
        return "NowPlayingViewConfig(playerContentType=$playerContentType, showPlayPause=$showPlayPause, " +
                "showNext=$showNext, showPrevious=$showPrevious, showShuffle=$showShuffle, " +
                "showRepeat=$showRepeat, showPlayQueue=$showPlayQueue, showAlexa=$showAlexa, " +
                "showThumbsUp=$showThumbsUp, showLike=$showLike)"
    }

    /**
     * List of media item types that will trigger a unique view configuration.
     */
    enum class PlayerContentType {
        AD,
        ALEXA,
        FREE,
        HTTPS,
        MUSIC,
        STATION,
        VIDEO,
        DEFAULT;

        companion object {
            /**
             * The checks run in order and the first match wins. DEFAULT is returned only for null,
             * and any item type not recognised becomes MUSIC with a warning.
             */
            @JvmStatic
            fun fromMediaItem(mediaItem: MediaItem?): PlayerContentType {
                if (mediaItem == null) {
                    return DEFAULT
                } else if (mediaItem is AdMediaItem) {
                    return AD
                } else if (mediaItem is AlexaMediaItem) {
                    return ALEXA
                } else if (mediaItem is HttpsMediaItem) {
                    return HTTPS
                } else if (mediaItem is CloudQueueTrackMediaItem) {
                    return FREE
                } else if (mediaItem is StationMediaItem) {
                    return STATION
                } else if (mediaItem is CastingMediaItem || mediaItem is StormTrackMediaItem) {
                    // Casting and StormTrack items are split by canRate: a rateable item is
                    // treated as STATION, one with a PID is VIDEO, and anything else is MUSIC.
                    return if (mediaItem.canRate()) {
                        STATION
                    } else {
                        val pid = mediaItem.getMediaItemId(MediaItemId.Type.PID)

                        // VIDEO needs both a PID entry and a non-null id inside it. A missing
                        // entry or a null id falls back to MUSIC.
                        if (pid?.id != null) VIDEO else {
                            Log.warning(TAG, "Defaulting $mediaItem type to $MUSIC")
                            MUSIC
                        }
                    }
                } else {
                    // Logs the unhandled item before defaulting, so items that reach this fallback
                    // show up in the warning log.
                    Log.warning(
                        TAG,
                        "Unhandled mediaItem: $mediaItem type. Defaulting to $MUSIC",
                    )
                    return MUSIC
                }
            }
        }
    }
}
