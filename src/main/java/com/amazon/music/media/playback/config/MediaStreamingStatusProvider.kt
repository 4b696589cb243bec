/*
 * Callers implement this to receive streaming status updates, such as the track identity,
 * PlaybackState, duration and current playtime.
 */
package com.amazon.music.media.playback.config

import com.amazon.video.sdk.player.PlaybackState

interface MediaStreamingStatusProvider {
    fun updateCurrentStreamingStatus(
        trackId: String?,
        trackIdType: String?,
        status: PlaybackState,
        contentDuration: Long,
        currentPlaytime: Long,
        oldDeviceName: String?,
        forceUpdate: Boolean
    )
}
