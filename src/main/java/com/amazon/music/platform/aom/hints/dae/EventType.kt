/*
 * Event kinds whose names become DAE event types; each constant except IN_FOCUS has a same-named
 * GUIContextPageType.
 */
package com.amazon.music.platform.aom.hints.dae

enum class EventType {
    ARTIST_DETAIL,
    PLAYLIST_DETAIL,
    LIBRARY,
    BROWSE_HOME,
    NOW_PLAYING,
    GENRE_LANDING,
    SEARCH,
    PLAYLIST_LANDING,
    STATION_LANDING,
    PODCAST_LANDING,
    NEW_RELEASE_LANDING,
    MOST_POPULAR_LANDING,
    /**
     * It has no matching page type; the factory uses it when the GUI context is null.
     */
    IN_FOCUS,
    ALBUM_DETAIL,
    USER_PLAYLIST_DETAIL,
    CLOUD_LIBRARY_PLAYLIST_LANDING,
    CAR_MODE
}
