/*
 * Maps keys for the Track table's columns to the names stored in the library database. Code must
 * read value and never name, because several of them differ. The suppression allows the _ID and
 * _COUNT entries, which start with underscores.
 */
package com.amazon.music.find.data.database

/**
 * Cirrus database fields for tracks.
 *
 */
@Suppress("EnumEntryName")
internal enum class CirrusTracksColumns(
    val value: String,
) {
    ASIN("asin"),
    ALBUM_ASIN("album_asin"),
    ARTIST_ASIN("artist_asin"),
    DATE_UPDATED("date_updated"),
    EXTENSION("extension"),
    ORDER_ID("order_id"),
    VERSION("version"),
    EXISTS_FLAG("exists_flag"),
    LUID_HASH("luid_hash"),
    DATE_PURCHASED("date_purchased"),
    PURCHASED("purchased"),
    UPLOADED("uploaded"),
    MARKETPLACE("marketplace"),
    LYRICS_STATE("lyrics_state"),
    STATUS("status"),
    /**
     * The constant's name differs from its column: CONTENT_OWNERSHIP_STATUS reads
     * ownership_status.
     */
    CONTENT_OWNERSHIP_STATUS("ownership_status"),
    /**
     * CONTENT_CATALOG_STATUS reads the prime_status column, whose integers come from
     * convertContentCatalogStatusToInt.
     */
    CONTENT_CATALOG_STATUS("prime_status"),
    TRACK_TYPE("track_type"),
    POPULARITY("popularity"),
    PLAYLIST_TRACK_STATUS("playlist_track_status"),
    ASSET_QUALITIES("asset_qualities"),
    ASSET_TYPE("asset_type"),
    LUID("luid"),
    TITLE("title"),
    SORT_TITLE("sort_title"),
    ALBUM_ART_ID("album_art_id"),
    ALBUM("album"),
    SORT_ALBUM("sort_album"),
    ALBUM_ID("album_id"),
    ALBUM_ARTIST("album_artist"),
    SORT_ALBUM_ARTIST("sort_album_artist"),
    ALBUM_ARTIST_ID("album_artist_id"),
    ARTIST("artist"),
    SORT_ARTIST("sort_artist"),
    ARTIST_ID("artist_id"),
    TRACK_NUM("track_num"),
    DISC_NUM("disc_num"),
    /**
     * The same column name also appears in the LocalTrackUri table, through
     * CirrusLocalTrackUrisColumns.
     */
    LOCAL_URI("local_uri"),
    REMOTE_URI("remote_uri"),
    LAST_URI_RESOLVE_TIME("last_uri_resolve_time"),
    LAST_PLAYED("last_played"),
    DATE_CREATED("date_created"),
    SIZE("size"),
    BOOKMARK("bookmark"),
    IS_PODCAST("is_podcast"),
    MATCH_HASH("match_hash"),
    DURATION("duration"),
    GENRE("genre"),
    GENRE_ID("genre_id"),
    IS_EXPLICIT("is_explicit"),
    CONTENT_ENCODING("content_encoding"),
    SOURCE("source"),
    DOWNLOAD_STATE("download_state"),
    DOWNLOAD_STATUS("download_status"),
    /**
     * _id and _count follow Android's BaseColumns naming.
     */
    _ID("_id"),
    _COUNT("_count"),
}
