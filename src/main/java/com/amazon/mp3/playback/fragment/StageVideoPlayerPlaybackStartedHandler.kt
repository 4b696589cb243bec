/*
 * Runs when video playback starts and posts to the fragment's activity UI thread, doing nothing if
 * there is no activity. If the player started in audio-only surface mode and the fragment is
 * visible, it sets up the player and clears the start rendering config. Captions are set up in
 * every case.
 */
package com.amazon.mp3.playback.fragment

import com.amazon.video.sdk.player.SurfaceHandlingMode

internal class StageVideoPlayerPlaybackStartedHandler(
    private val fragment: StageVideoPlayerFragment
) : (Unit) -> Unit {
    override fun invoke(u: Unit) {
        fragment.activity?.run {
            runOnUiThread {
                if (fragment.videoPlayer?.startRenderingConfig?.surfaceHandlingMode == SurfaceHandlingMode.AUDIO_ONLY) {
                    if (fragment.isFragmentVisible) {
                        fragment.initPlayer()
                        fragment.videoPlayer?.startRenderingConfig = null
                    }
                }
                fragment.setupCaptions()
            }
        }
    }
}
