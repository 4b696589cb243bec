/*
 * Turns playlist-service and recent-activity model objects into the app's own Playlist and Track
 * models. Each converter is a stateless function that copies fields across and fills the gaps
 * itself. Playlist converters stamp an expiry time computed at the moment of conversion. Track
 * converters decide the marketplace and the in-library flag in different ways: they read a string
 * map, typed fields, the current account, or a nullable flag.
 */
package com.amazon.music.curate.data.converter

import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.curate.extension.userResult
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.model.Track
import com.amazon.music.marketplace.Marketplace
import com.amazon.musicplaylist.model.Artist
import com.amazon.musicplaylist.model.CatalogPlaylist
import com.amazon.musicplaylist.model.CatalogPlaylistTrackEntry
import com.amazon.musicplaylist.model.LibraryPlaylistTrackEntry
import com.amazon.musicplaylist.model.OwnedPlaylist
import com.amazon.musicplaylist.model.PersonalizedPlaylist
import com.amazon.musicplaylist.model.PlaylistMetadata
import com.amazon.nimblymusicservice.RecentPlayedTrackActivity
import java.util.concurrent.TimeUnit

/**
 * The class holds no instance state; callers reach every converter through the companion, as
 * Converters.convertPlaylist(...).
 */
class Converters {
    companion object {
        /**
         * 12 hours is 43200 seconds, so a playlist converted at epoch second 1000000 expires at
         * 1043200.
         */
        private val TTL_SECONDS = TimeUnit.HOURS.toSeconds(12)

        // Expiry as epoch seconds, TTL_SECONDS from now.
        private fun getExpiryTime() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + TTL_SECONDS

        /**
         * The playlist ID comes from the ASIN, and the caller chooses the personalization flag.
         * The five trailing flags are copied straight from the catalog metadata, so a catalog
         * playlist carries the same flag set as a personalized one.
         */
        fun convertCatalogPlayist(playlist: CatalogPlaylist, isPersonalized: Boolean) =
                Playlist(
                        playlist.metadata.asin,
                        playlist.metadata.title,
                        playlist.metadata.fourSquareArt.url,
                        playlist.metadata.bannerArt.url,
                        playlist.metadata.totalTrackCount,
                        playlist.metadata.durationSeconds,
                        playlist.metadata.version,
                        getExpiryTime(),
                        isPersonalized,
                        playlist.metadata.isIsCustomerFollowing,
                        playlist.metadata.isIsPrime,
                        playlist.metadata.isIsMusicSubscription,
                        playlist.metadata.isIsNightwing,
                        playlist.metadata.isIsNightwingOnDemandPlayable
                )

        /**
         * Each required key is read with !!, so a missing key throws
         * NullPointerException and a non-String value throws ClassCastException. Track is in the
         * library when "objectId" is present with any value, a missing "marketplace" falls back to
         * Marketplace.USA, and "duration" must be a decimal string or toInt() throws.
         */
        fun convertLibraryTrack(track: LibraryPlaylistTrackEntry) =
                Track(
                        track.metadata.requestedMetadata["asin"]!!,
                        track.metadata.requestedMetadata["title"]!!,
                        track.metadata.requestedMetadata["artistName"]!!,
                        track.metadata.requestedMetadata["albumCoverImageFull"]!!,
                        listOf(),
                        track.metadata.requestedMetadata["artistAsin"]!!,
                        track.metadata.requestedMetadata["albumAsin"]!!,
                        track.metadata.requestedMetadata["albumName"]!!,
                        track.metadata.requestedMetadata["objectId"] != null,
                        track.metadata.requestedMetadata["duration"]!!.toInt(),
                        track.metadata.requestedMetadata["marketplace"]
                                ?: Marketplace.USA.obfuscatedId,
                        track.entryId
                )

        /**
         * Only the first artist is used: an empty artists list throws IndexOutOfBoundsException,
         * and a first element that is not an Artist throws ClassCastException. The marketplace
         * comes from the signed-in user's library home marketplace, looked up again for every
         * track. It falls back to Marketplace.USA when getOrNull() gives null or that marketplace
         * is null. A non-null objectId marks the track as in the library.
         */
        fun convertCatalogTrack(track: CatalogPlaylistTrackEntry) =
                Track(
                        track.metadata.asin,
                        track.metadata.title,
                        (track.metadata.artists[0] as Artist).name,
                        track.metadata.albumArt.url,
                        listOf(),
                        (track.metadata.artists[0] as Artist).digitalAsin,
                        track.metadata.albumAsin,
                        track.metadata.albumName,
                        track.metadata.objectId != null,
                        track.metadata.durationSeconds,
                        (AccountManagerSingleton.get().userResult().getOrNull()?.libraryHomeMarketplace
                                ?: Marketplace.USA).obfuscatedId,
                        track.entryId
                )

        /**
         * The ID comes from playlistId rather than an ASIN. Only eight arguments are passed, so
         * the personalization and availability fields take the Playlist constructor's defaults.
         */
        fun convertPlaylist(playlist: OwnedPlaylist) =
                Playlist(
                        playlist.metadata.playlistId,
                        playlist.metadata.title,
                        playlist.metadata.fourSquareArt.url,
                        playlist.metadata.bannerArt.url,
                        playlist.metadata.totalTrackCount,
                        playlist.metadata.durationSeconds,
                        playlist.metadata.version,
                        getExpiryTime()
                )

        /**
         * The personalization flag is fixed at true here, and the art comes from the image fields
         * rather than the art fields used for catalog playlists.
         */
        fun convertPersonalizedPlayist(playlist: PersonalizedPlaylist) =
                Playlist(
                        playlist.metadata.playlistId,
                        playlist.metadata.title,
                        playlist.metadata.fourSquareImage.url,
                        playlist.metadata.bannerImage.url,
                        playlist.metadata.totalTrackCount,
                        playlist.metadata.durationSeconds,
                        playlist.metadata.version,
                        getExpiryTime(),
                        true,
                        playlist.metadata.isIsCustomerFollowing,
                        playlist.metadata.isIsPrime,
                        playlist.metadata.isIsMusicSubscription,
                        playlist.metadata.isIsNightwing,
                        playlist.metadata.isIsNightwingOnDemandPlayable
                )

        /**
         * This builds the same eight-argument shape as convertPlaylist, for callers that hold only
         * the metadata and not the whole owned playlist.
         */
        fun convertPlaylistMetadata(metadata: PlaylistMetadata) =
                Playlist(
                        metadata.playlistId,
                        metadata.title,
                        metadata.fourSquareImage.url,
                        metadata.bannerImage.url,
                        metadata.totalTrackCount,
                        metadata.durationSeconds,
                        metadata.version,
                        getExpiryTime()
                )

        /**
         * A null isInLibrary counts as in the library, because the elvis operator supplies true.
         * The marketplace ID is passed through without the USA fallback used by the other track
         * converters. No entry ID is passed, so that field takes the Track constructor's default.
         */
        fun convertRecentTrack(track: RecentPlayedTrackActivity) =
                Track(
                        track.asin,
                        track.displayName,
                        track.artistName,
                        track.imageFull,
                        listOf(),
                        track.artistAsin,
                        track.albumAsin,
                        track.albumName,
                        track.isInLibrary?.toBoolean() ?: true,
                        track.durationSeconds.toInt(),
                        track.marketplaceId
                )
    }
}
