package com.amazon.mp3.playback.playbackcontrol

import com.amazon.mp3.playback.playbackcontrol.impl.ActionValidatedPlaybackControllerImpl
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback

class PlaybackControllerProvider {
    companion object {
        /**
         * Fetches the PlaybackController from Playback SDK and wraps it
         * with ActionValidatedPlaybackController that can apply media item
         * rules before performing the action.
         * eg. skipNext method checks for skip limit on its current media item before performing the skip action.
         *
         * @param controlSource source of the controller that is fetching the playback controller (null for none).
         */
        @JvmStatic
        fun getController(controlSource: ControlSource?): ActionValidatedPlaybackController {
            // Each call builds a new wrapper, so lyrics listeners added to one instance are not
            // seen by another.
            return ActionValidatedPlaybackControllerImpl(
                Playback.getInstance().getPlaybackController(controlSource)
            )
        }
    }
}
