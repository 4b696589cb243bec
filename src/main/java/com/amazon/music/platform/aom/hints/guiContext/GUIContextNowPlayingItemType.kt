/*
 * Two item kinds, audio or video, as plain enum constants.
 */
package com.amazon.music.platform.aom.hints.guiContext

enum class GUIContextNowPlayingItemType {
    AUDIO,
    VIDEO
}
