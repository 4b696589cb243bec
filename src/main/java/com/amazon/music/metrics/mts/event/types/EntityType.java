package com.amazon.music.metrics.mts.event.types;

/**
 * Key definitions of the possible entities.
 *
 */
public enum EntityType {
    // Playlist entities
    PRIME_PLAYLIST,
    /**
     * Constants carry no metric string, so any value recorded from them depends on the constant
     * name; renaming one changes that.
     */
    UNLIMITED_PLAYLIST,
    USER_PLAYLIST,
    SHARED_PLAYLIST,
    AUTO_PLAYLIST,
    GNO_PRIME_PLAYLIST,
    GNO_UNL_PLAYLIST,
    AMF_PLAYLIST_ENT,
    PRIME_PLAYLIST_ENT,
    AMU_PLAYLIST_ENT,

    // Media entities
    ALBUM,
    GENRE,
    ARTIST,
    TRACK,

    // Station entities
    PRIME_STATION,
    UNLIMITED_STATION,

    // Live audio related entities
    COMPETITION,
    MERCH,
    MATCH,
    CONFERENCE,
    SHOW,
    LIVE_STREAM,
    LIVE_EVENT,

    // Misc entities
    VIDEO, AUDIO
}
