package com.amazon.music.curate.model

/**
 * Represents an Amazon Music playlist.
 *
 * @property id Identifies a specific playlist instance. This ID is directly from the backend.
 * @property title String form of name of the playlist e.g. "Music Mix"
 * @property artworkUrl URL of the art
 * @property bannerArtworkUrl URL of the banner art
 * @property numSongs Number of songs in this playlist
 * @property durationSeconds Duration of all songs in this playlist
 * @property version version string of this playlist
 * @property isPersonalized true if playlist is a personalized (for example "My Mix"). Otherwise, false if a
 * user curated playlist (for example "[User]'s Playlist") or an editorial playlist (for example "New Music Daily").
 * @property isFollowed true if user follows this playlist. otherwise, false.
 * @property isShareable true if user can share this playlist with others. otherwise, false.
 * @property canRename true if user can rename this playlist. otherwise, false.
 * @property canEditContent true if user can add to, reorder, or remove from this playlist. otherwise, false.
 * @property canRemove true if removal is allowed. otherwise, false.
 */
open class Playlist(
    val id: String,
    val title: String,
    val artworkUrl: String,
    val bannerArtworkUrl: String,
    val numSongs: Int = 0,
    val durationSeconds: Int? = 0,
    val version: String,
    val expiryTime: Long,
    val isPersonalized: Boolean? = false,
    val isFollowed: Boolean? = false,
    val isShareable: Boolean? = false,
    val isPrime: Boolean? = false,
    val isMusicUnlimited: Boolean? = false,
    val isNightwing: Boolean? = false,
    val isNightwingOnDemand: Boolean? = false,
    val canRename: Boolean? = false,
    val canEditContent: Boolean? = false,
    val canRemove: Boolean? = false
) {
    /**
     * Playlist is a plain open class, so this text stands in for the generated data-class form.
     * Equality stays by reference, so two instances with equal fields are never equal and hash
     * apart in sets or maps. Callers comparing playlists must compare id or other fields
     * explicitly.
     */
    override fun toString(): String {
        // expiryTime is the one constructor value left out of this string, so two playlists that
        // print identically can still differ in expiry. Add any new constructor property here by
        // hand, since nothing generates this list.
        return "Playlist(" +
            "id='$id', " +
            "title='$title', " +
            "artworkUrl='$artworkUrl', " +
            "bannerArtworkUrl='$bannerArtworkUrl', " +
            "numSongs=$numSongs, " +
            "durationSeconds=$durationSeconds, " +
            "version='$version', " +
            "isPersonalized=$isPersonalized, " +
            "isFollowed=$isFollowed, " +
            "isShareable=$isShareable, " +
            "isPrime=$isPrime, " +
            "isMusicUnlimited=$isMusicUnlimited, " +
            "isNightwing=$isNightwing, " +
            "isNightwingOnDemand=$isNightwingOnDemand, " +
            "canRename=$canRename, " +
            "canEditContent=$canEditContent, " +
            "canRemove=$canRemove)"
    }
}
