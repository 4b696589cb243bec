package com.amazon.mp3.audioquality.nerdstats.models

import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.PlaybackAttributes

/**
 * Interface for the playback controller that we inject downstream
 */
interface InjectedPlaybackController {
    // Returns the current media item.
    fun getCurrentMediaItem(): MediaItem?

    // Returns the current playback attributes associated with the mediaItem that is being played
    fun getCurrentPlaybackAttributes(): PlaybackAttributes

    fun getBestAvailablePlaybackAttributes(): PlaybackAttributes?
}
