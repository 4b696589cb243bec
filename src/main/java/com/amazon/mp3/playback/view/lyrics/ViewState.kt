/*
 * Lists the display modes of a lyrics view, including an unknown one.
 */
package com.amazon.mp3.playback.view.lyrics

enum class ViewState {
    FULL_SCREEN,
    PREVIEW,
    FRUGAL_LYRICS,
    GONE,
    UNKNOWN
}
