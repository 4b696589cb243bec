/*
 * Lists the kinds of searchable entity and maps three outside forms onto them: lowercase plural
 * tokens, page URIs (through the see-more token that PageUriUtils extracts) and search SectionType
 * values. Every converter returns null for input it does not recognise, so callers must handle a
 * missing type. GENRE, SEARCH_SUGGESTION and LIVE_EVENT are never produced by any converter here.
 */
package com.amazon.music.find.model

import com.amazon.music.find.utils.PageUriUtils
import com.amazon.music.search.SectionType

enum class EntityType {
    ARTIST,
    ALBUM,
    TRACK,
    PLAYLIST,
    PODCAST_SHOW,
    PODCAST_EPISODE,
    SPORT,
    STATION,
    VIDEO,
    VIDEO_PLAYLIST,
    GENRE,
    COMMUNITY_PLAYLIST,
    SEARCH_SUGGESTION,
    LIVE_EVENT;

    companion object {
        /**
         * Matching is exact and case-sensitive: "songs" gives TRACK, but "Songs", "song" or null
         * all give null.
         */
        fun convertFromString(entityType: String?): EntityType? {
            return when (entityType) {
                "artists" -> ARTIST
                "albums" -> ALBUM
                "songs" -> TRACK
                "stations" -> STATION
                "playlists" -> PLAYLIST
                "podcasts" -> PODCAST_SHOW
                "episodes" -> PODCAST_EPISODE
                "videos" -> VIDEO
                "video-playlists" -> VIDEO_PLAYLIST
                "community-playlist" -> COMMUNITY_PLAYLIST
                else -> null
            }
        }

        fun convertFromPageUri(pageUri: String?): EntityType? {
            // Any token the URI yields goes through the same string table, so an unknown token
            // also ends as null.
            val entityUriToken = PageUriUtils.getSeeMoreEntityType(pageUri)
            return if (entityUriToken != null) convertFromString(entityUriToken) else null
        }

        fun convertFromSectionType(sectionType: SectionType): EntityType? {
            return when (sectionType) {
                SectionType.ARTISTS_SECTION -> ARTIST
                SectionType.ALBUMS_SECTION -> ALBUM
                SectionType.TRACKS_SECTION -> TRACK
                SectionType.STATIONS_SECTION -> STATION
                SectionType.PLAYLISTS_SECTION -> PLAYLIST
                SectionType.PODCAST_SHOW_SECTION -> PODCAST_SHOW
                SectionType.PODCAST_EPISODE_SECTION -> PODCAST_EPISODE
                SectionType.VIDEO_SECTION -> VIDEO
                SectionType.VIDEO_PLAYLIST_SECTION -> VIDEO_PLAYLIST
                // SOCCER_SECTION is the one section whose name differs from its entity; it maps to
                // the broader SPORT.
                SectionType.SOCCER_SECTION -> SPORT
                SectionType.COMMUNITY_PLAYLIST_SECTION -> COMMUNITY_PLAYLIST
                else -> null
            }
        }
    }
}
