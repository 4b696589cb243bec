/*
 * Each media operation carries its string name, such as ADJUST_SEEK_POSITION with
 * "AdjustSeekPosition". UN_FAVORITE maps to "Unfavorite", matching the name the unfavorite
 * directive uses.
 */
package com.amazon.music.voice.playbackstate

enum class MediaOperation(val operationName: String) {
    PLAY("Play"),
    PAUSE("Pause"),
    STOP("Stop"),
    ADJUST_SEEK_POSITION("AdjustSeekPosition"),
    SET_SEEK_POSITION("SetSeekPosition"),
    START_OVER("StartOver"),
    DISABLE_REPEAT("DisableRepeat"),
    NEXT("Next"),
    PREVIOUS("Previous"),
    DISABLE_SHUFFLE("DisableShuffle"),
    ENABLE_REPEAT("EnableRepeat"),
    ENABLE_REPEAT_ONE("EnableRepeatOne"),
    ENABLE_SHUFFLE("EnableShuffle"),
    FAST_FORWARD("FastForward"),
    REWIND("Rewind"),
    FAVORITE("Favorite"),
    UN_FAVORITE("Unfavorite")
}
