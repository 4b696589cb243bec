package com.amazon.video.sdk.player

import com.amazon.avod.media.TimeSpan
import com.amazon.avod.playback.PlaybackEventContext
import com.amazon.avod.playback.PlaybackStateEventListener

/**
 * Base that listeners delegate to for the playback state callbacks they do not handle; each of
 * those events is ignored.
 */
object AbstractPlaybackStateEventListener : PlaybackStateEventListener {
    /**
     * A stateless object, so one instance serves every delegating listener; the context arguments
     * may be null and are never read.
     */
    override fun onStop(context: PlaybackEventContext?) {
        // ignored: the delegating listener did not ask for stop events
    }

    override fun onPause(context: PlaybackEventContext?) {
        // ignored: the delegating listener did not ask for pause events
    }

    override fun onResume(context: PlaybackEventContext?) {
        // ignored: the delegating listener did not ask for resume events
    }

    /**
     * The target position is dropped too; a listener that tracks seeks must handle both seek
     * callbacks itself.
     */
    override fun onSeekStart(positionAfterSeek: TimeSpan?, context: PlaybackEventContext?) {
        // ignored: the delegating listener did not ask for seek events
    }

    override fun onSeekEnd(context: PlaybackEventContext?) {
        // ignored: the delegating listener did not ask for seek events
    }

    override fun onStart(context: PlaybackEventContext?) {
        // ignored: the delegating listener did not ask for start events
    }
}
