/*
 * Maps keys for the Playlist table's columns to their stored names.
 */
package com.amazon.music.find.data.database

/**
 * Cirrus database fields for playlists.
 *
 */
@Suppress("EnumEntryName")
internal enum class CirrusPlaylistsColumns(
    val value: String,
) {
    NAME("name"),
    DESCRIPTION("description"),
    IS_NIGHTWING("is_nightwing"),
    IS_NIGHTWING_ON_DEMAND("is_nightwing_on_demand"),
    IS_PRIME("is_prime"),
    IS_SONIC_RUSH("is_sonic_rush"),
    SOURCE("source"),
    /**
     * Stored in camelCase, unlike thumbnail_art_url in the PrimePlaylists table.
     */
    THUMBNAIL_ART_URL("thumbnailArtUrl"),
    LUID("luid"),
    _ID("_id"),
    DOWNLOAD_STATE("download_state"),
}
