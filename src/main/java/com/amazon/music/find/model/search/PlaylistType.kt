/*
 * Lists four playlist kinds; PlaylistSearchItem starts every playlistType at PRIME_PLAYLIST.
 */
package com.amazon.music.find.model.search

enum class PlaylistType {
    COMMUNITY_PLAYLIST,
    PRIME_PLAYLIST,
    USER_PLAYLIST,
    SHARED_USER_PLAYLIST
}
