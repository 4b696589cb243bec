/*
 * A singleton PlaybackSessionBufferEventListener that ignores every buffering event. Buffer start,
 * end and progress callbacks accept their arguments, which may be null, and do nothing.
 */
package com.amazon.video.sdk.player

import com.amazon.avod.playback.BufferingAnalysis
import com.amazon.avod.playback.PlaybackBufferEventType
import com.amazon.avod.playback.PlaybackEventContext
import com.amazon.avod.playback.PlaybackSessionBufferEventListener

object AbstractPlaybackSessionBufferEventListener : PlaybackSessionBufferEventListener {
    override fun onBufferStart(
        type: PlaybackBufferEventType?,
        playbackEventContext: PlaybackEventContext?,
        bufferingAnalysis: BufferingAnalysis?
    ) {}

    override fun onBufferEnd(
        type: PlaybackBufferEventType?,
        playbackEventContext: PlaybackEventContext?
    ) {}

    /**
     * The percent value is ignored, whatever its range.
     */
    override fun onBufferProgress(percent: Float) {}
}
