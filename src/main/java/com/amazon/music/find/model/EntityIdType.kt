/*
 * Lists the seven kinds of identifier an entity ID can be.
 */
package com.amazon.music.find.model

enum class EntityIdType {
    ASIN,
    STATION_KEY,
    GENRE_ID,
    PODCAST_SHOW_ID,
    PODCAST_EPISODE_ID,
    PLAYLIST_ID,
    SEARCH_SUGGESTION_ID
}
