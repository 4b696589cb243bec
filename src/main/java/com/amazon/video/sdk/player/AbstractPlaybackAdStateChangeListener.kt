/*
 * A singleton PlaybackAdStateChangeListener whose four ad playback callbacks all do nothing.
 */
package com.amazon.video.sdk.player

import com.amazon.avod.playback.PlaybackAdStateChangeListener

object AbstractPlaybackAdStateChangeListener : PlaybackAdStateChangeListener {
    override fun onAdPlaybackLoaded() {
    }

    override fun onAdPlaybackPlaying() {
    }

    override fun onAdPlaybackPaused() {
    }

    override fun onAdPlaybackCompleted() {
    }
}
