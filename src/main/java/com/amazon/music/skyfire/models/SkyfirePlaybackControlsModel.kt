/*
 * Builds a serializable snapshot of playback control button states and speed options from a
 * MediaControlStatesElement. fromControlStatesElement reads each control's isDisabled flag and
 * passes it through ButtonState.from, and copies the speed options as text and speed pairs.
 */
package com.amazon.music.skyfire.models

import MelviVo.v1_0.MediaControlStatesElement
import kotlinx.serialization.Serializable

@Serializable
class SkyfirePlaybackControlsModel(
    var play: ButtonState? = null, // disabled, enabled
    var next: ButtonState? = null, // disabled, enabled
    var previous: ButtonState? = null, // disabled, enabled
    var skipBackward: ButtonState? = null, // disabled, enabled
    var skipForward: ButtonState? = null, // disabled, enabled
    var repeat: ButtonState? = null,
    var shuffle: ButtonState? = null,
    var playbackSpeed: ButtonState? = null,
    var playbackSpeedOptions: List<PlaybackSpeedOption>? = null,
) {
    enum class ButtonState {
        ENABLED,
        DISABLED;

        companion object {
            /**
             * Maps a nullable flag three ways: false gives ENABLED, true gives DISABLED, and null
             * gives null, so a control the element does not report stays unset.
             */
            fun from(isDisabled: Boolean?): ButtonState? {
                return if (isDisabled == false) {
                    ENABLED
                } else if (isDisabled == true) {
                    DISABLED
                } else {
                    null
                }
            }
        }
    }


    @Serializable
    class PlaybackSpeedOption(
        val text: String,
        val speed: Double
    )

    companion object {
        const val DEFAULT_PLAYBACK_SPEED = 1.0f;

        /**
         * A null element, or a missing control, leaves the matching fields null. For example, a
         * null element yields a model whose fields are all null.
         */
        fun fromControlStatesElement(element: MediaControlStatesElement?): SkyfirePlaybackControlsModel = SkyfirePlaybackControlsModel(
            play = ButtonState.from(element?.play()?.isDisabled()),
            next = ButtonState.from(element?.next()?.isDisabled()),
            previous = ButtonState.from(element?.previous()?.isDisabled()),
            skipBackward = ButtonState.from(element?.skipBackward()?.isDisabled()),
            skipForward = ButtonState.from(element?.skipForward()?.isDisabled()),
            repeat = ButtonState.from(element?.repeat()?.isDisabled()),
            shuffle = ButtonState.from(element?.shuffle()?.isDisabled()),
            playbackSpeed = ButtonState.from(element?.playbackSpeed()?.isDisabled()),
            playbackSpeedOptions = element?.playbackSpeed()?.options()?.map { PlaybackSpeedOption(it.text(), it.speed()) }
        )
    }
}
