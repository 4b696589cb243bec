package com.valvovik.sye.syeClient.timeshift

import com.valvovik.sye.syeClient.generated.enums.PlaybackType

/** A snapshot of the playback timeline, positions as UTC milliseconds. */
interface ISyeTimelineInfo {
    val currentPosUtcMillis: Long
    val livePosUtcMillis: Long
    val playbackType: PlaybackType
    val showTimeline: Boolean
    val thumbnailFillrate: Double
}
