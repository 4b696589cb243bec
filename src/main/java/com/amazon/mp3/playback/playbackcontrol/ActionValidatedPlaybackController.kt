package com.amazon.mp3.playback.playbackcontrol

import com.amazon.music.media.playback.PlaybackController

/**
 * Extension of com.amazon.music.media.playback.PlaybackController.
 * Validates that the skip action is available during different states of playback.
 */
interface ActionValidatedPlaybackController: PlaybackController {
    /**
     * Checks whether the control for the given action should be displayed for the current media item.
     *
     * @param action action name such as NEXT, PREVIOUS or SHUFFLE
     */
    fun canDisplayAction(action: String): Boolean

    /**
     * Skips only when the current item's rules allow it and reports why a skip was refused.
     */
    fun skipNextForResult(): ActionResult

    /**
     * Gives access to the wrapped controller, bypassing the skip validation.
     */
    fun getController(): PlaybackController

    fun addOnLyricsLineUpdateListener(listener: OnLyricsLineUpdateListener)

    fun removeOnLyricsLineUpdateListener(listener: OnLyricsLineUpdateListener)
}
