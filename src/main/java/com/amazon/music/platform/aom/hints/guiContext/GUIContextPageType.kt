/*
 * Page kinds carried by GUIContext; the factory maps each to the EventType of the same name, so a
 * new constant here needs a matching factory branch or it yields IN_FOCUS.
 */
package com.amazon.music.platform.aom.hints.guiContext

enum class GUIContextPageType {
    BROWSE_HOME,
    ARTIST_DETAIL,
    PLAYLIST_DETAIL,
    LIBRARY,
    GENRE_LANDING,
    PLAYLIST_LANDING,
    STATION_LANDING,
    PODCAST_LANDING,
    NEW_RELEASE_LANDING,
    MOST_POPULAR_LANDING,
    NOW_PLAYING,
    SEARCH,
    ALBUM_DETAIL,
    USER_PLAYLIST_DETAIL,
    CLOUD_LIBRARY_PLAYLIST_LANDING,
    CAR_MODE
}
