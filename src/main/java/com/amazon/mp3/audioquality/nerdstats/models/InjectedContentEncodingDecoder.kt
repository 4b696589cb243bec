package com.amazon.mp3.audioquality.nerdstats.models

import com.amazon.music.media.playback.PlaybackAudioQuality

/**
 * Interface for the content encoding decoder that we inject downstream
 */
interface InjectedContentEncodingDecoder {
    // Returns the max content encoding quality
    fun getMaxContentEncodingQuality(): PlaybackAudioQuality
}
