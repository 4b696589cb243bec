/*
 * Maps keys for the PrimePlaylists table's columns to their stored names. The suppression allows
 * the _ID entry, which starts with an underscore.
 */
package com.amazon.music.find.data.database

/**
 * Cirrus database fields for prime playlists.
 *
 */
@Suppress("EnumEntryName")
internal enum class CirrusPrimePlaylistsColumns(
    val value: String,
) {
    TITLE("title"),
    LUID("luid"),
    ASIN("asin"),
    DOWNLOAD_STATE("download_state"),
    /**
     * The column name is camelCase updatedDate, so it cannot be derived from the constant's name.
     */
    UPDATED_DATE("updatedDate"),
    IS_FOLLOWING("is_following"),
    DESCRIPTION("description"),
    IS_NEW("is_new"),
    TRACK_COUNT("track_count"),
    ART_URL("art_url"),
    THUMBNAIL_ART_URL("thumbnail_art_url"),
    DURATION("duration"),
    MARKETPLACE_ID("marketplace_id"),
    VERSION("version"),
    CURATED_BY("curated_by"),
    IS_PRIME("is_prime"),
    IS_SONIC_RUSH("is_sonic_rush"),
    IS_SHARED_USER_PLAYLIST("is_shared_user_playlist"),
    IS_NIGHTWING("is_nightwing"),
    IS_NIGHTWING_ON_DEMAND("is_nightwing_on_demand"),
    PROFILE_ID("profile_id"),
    SOURCE("source"),
    _ID("_id"),
}
