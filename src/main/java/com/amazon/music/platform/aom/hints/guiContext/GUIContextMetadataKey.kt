/*
 * Keys for GUIContext metadata; DAEConstructorFactory reads none of them and uses only the page
 * type.
 */
package com.amazon.music.platform.aom.hints.guiContext

enum class GUIContextMetadataKey {
    ARTIST_NAME,
    PLAYLIST_NAME,
    GENRE_NAME,
    INTERNAL_NOW_PLAYING_ITEM_TYPE
}
