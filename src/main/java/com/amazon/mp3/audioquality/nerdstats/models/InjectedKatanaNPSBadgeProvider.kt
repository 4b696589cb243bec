package com.amazon.mp3.audioquality.nerdstats.models

import com.amazon.music.media.playback.PlaybackAudioQuality

/**
 * Interface for the badge provider that we inject downstream
 */
interface InjectedKatanaNPSBadgeProvider {
    // Returns if the current mediaitem is being played from a downloaded state
    // or streaming state
    fun isCurrentMediaItemDownloaded(): Boolean

    // Returns the max playback quality
    fun getMaxPlaybackQuality(): PlaybackAudioQuality
}
