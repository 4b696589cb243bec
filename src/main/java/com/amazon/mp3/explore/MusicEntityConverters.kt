/*
 * Maps Explore catalog content (albums, artists, playlists, stations, tracks) onto the app's Prime
 * browse and search models. Each converter reads the item's nullable boxed flags with false as the
 * default, packs them into CatalogStatusTiers, and passes that along with the item's text and
 * identifiers to the target model's constructor. convertToMusicEntity picks the converter from the
 * runtime subtype, so callers have one entry point but must cast its Any? result.
 */
package com.amazon.mp3.explore

import DrateNo.v1_0.Album
import DrateNo.v1_0.Artist
import DrateNo.v1_0.PlayableContent
import DrateNo.v1_0.Playlist
import DrateNo.v1_0.Station
import DrateNo.v1_0.Track

import com.amazon.mp3.prime.ContentOwnershipStatus
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.prime.browse.metadata.PrimeArtist
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist
import com.amazon.mp3.prime.browse.metadata.PrimeTrack
import com.amazon.music.ContentAccessType
import com.amazon.music.models.AssetQuality

import java.util.EnumMap

/**
 * Converts PlayableContent into music entities.
 */
class MusicEntityConverters {
    companion object {

        /**
         * Returns null for any PlayableContent that is none of the five listed subtypes, so
         * callers must handle null as well as cast to the expected model.
         */
        fun convertToMusicEntity(playableContent: PlayableContent): Any? {
            return when (playableContent) {
                is Album -> toPrimeAlbum(playableContent)
                is Artist -> toPrimeArtist(playableContent)
                is Playlist -> toPrimePlaylist(playableContent)
                is Station -> toStation(playableContent)
                is Track -> toPrimeTrack(playableContent)
                else -> null
            }
        }

        fun toPrimeAlbum(album: Album): PrimeAlbum {
            // The ?: false treats a null isPrime, isUnlimited or isSonicRush as not eligible.
            // isFree is passed straight through. canPlayOnDemand is false both when
            // playmodeEligibility is null and when its answer is null.
            val isPrime = album.isPrime() ?: false
            val isUnlimited = album.isUnlimited() ?: false
            val isUserFollowable = album.isFree()
            val isSonicRush = album.isSonicRush() ?: false
            val canPlayOnDemand = album.playmodeEligibility()?.canPlayOnDemand() ?: false
            // Every converter in this file passes the fourth tier flag as false. The arguments are
            // positional Booleans, so swapping two of them would still compile and must match the
            // constructor's order by hand.
            val tiers = CatalogStatusTiers(isPrime, isUnlimited, isUserFollowable, false, isSonicRush, canPlayOnDemand)
            // Only the title, ASIN, artwork and artist fields come from the album. The numeric
            // argument is fixed at 0 and the next one at null.
            return PrimeAlbum(
                album.title(),
                album.asin(),
                album.albumArtworkUrl(),
                album.artistName(),
                album.artistAsin(),
                0,
                null,
                tiers
            )
        }

        fun toPrimeArtist(artist: Artist): PrimeArtist {
            val title = artist.title()
            val asin = artist.asin()
            val isLibraryFollowable = artist.isFree()
            val isPrime = artist.isPrime() ?: false
            val isUnlimited = artist.isUnlimited() ?: false
            val isSonicRush = artist.isSonicRush() ?: false
            val canPlayOnDemand = artist.playmodeEligibility()?.canPlayOnDemand() ?: false
            val tiers = CatalogStatusTiers(isPrime, isUnlimited, isLibraryFollowable, false, isSonicRush, canPlayOnDemand)
            // Only the title and ASIN are read from the artist. Every other argument except tiers
            // is a fixed null or 0.
            return PrimeArtist(
                title,
                asin,
                null,
                0,
                0,
                null,
                null,
                tiers
            )
        }

        fun toPrimePlaylist(playlist: Playlist): PrimePlaylist {
            val title = playlist.title()
            val asin = playlist.asin()
            val artworkUrl = playlist.playlistArtworkUrl()
            val isLibraryFollowable = playlist.isFree()
            val isPrime = playlist.isPrime() ?: false
            val isUnlimited = playlist.isUnlimited() ?: false
            val isSonicRush = playlist.isSonicRush() ?: false
            val canPlayOnDemand = playlist.playmodeEligibility()?.canPlayOnDemand() ?: false
            val tiers = CatalogStatusTiers(isPrime, isUnlimited, isLibraryFollowable, false, isSonicRush, canPlayOnDemand)
            return PrimePlaylist(
                title,
                asin,
                artworkUrl,
                null,
                0f,
                0,
                0,
                null,
                null,
                tiers
            )
        }

        fun toPrimeTrack(track: Track): PrimeTrack {
            val isPrime = track.isPrime() ?: false
            val isUnlimited = track.isUnlimited() ?: false
            val isLibraryFollowable = track.isFree()
            val isSonicRush = track.isSonicRush() ?: false
            val canPlayOnDemand = track.playmodeEligibility()?.canPlayOnDemand() ?: false
            val tiers = CatalogStatusTiers(isPrime, isUnlimited, isLibraryFollowable, false, isSonicRush, canPlayOnDemand)
            // The track's isVideo flag is also passed positionally here. The ownership status is
            // always NOT_IN_LIBRARY, because nothing in this converter consults the user's
            // library.
            return PrimeTrack(
                track.title(),
                track.asin(),
                track.albumArtworkUrl(),
                track.artistName(),
                track.artistAsin(),
                track.albumName(),
                track.albumAsin(),
                null,
                track.isVideo(),
                ContentOwnershipStatus.NOT_IN_LIBRARY,
                tiers
            ).apply {
                // Videos are always flagged as explicit.
                isExplicit = track.isVideo() || track.isExplicit()
                // A video track becomes VIDEO and every other track becomes AUDIO, decided by the
                // same isVideo flag used for explicitness.
                assetType = if (track.isVideo()) {
                    PrimePlaylistTracksTable.AssetType.VIDEO
                } else {
                    PrimePlaylistTracksTable.AssetType.AUDIO
                }

                // assetQualities and duration are assigned only when videoPid is non-null.
                // Otherwise both keep whatever the PrimeTrack constructor set. The list holds
                // exactly one AssetQuality built from the PID, labelled DEFAULT, with 0.
                track.videoPid()?.let { pid ->
                    val assetQualities = listOf(AssetQuality(pid, "DEFAULT", 0))
                    this.assetQualities = assetQualities
                    this.duration = track.duration()
                }
            }
        }

        fun toStation(station: Station): com.amazon.mp3.search.model.Station {
            val isLibraryFollowable = station.isFree()
            val isPrime = station.isPrime() ?: false
            val isUnlimited = station.isUnlimited() ?: false
            // Stations use the four-argument CatalogStatusTiers form, so no SonicRush or on-demand
            // flag is carried over.
            val tiers = CatalogStatusTiers(isPrime, isUnlimited, isLibraryFollowable, false)
            val title = station.title()
            val imageUrl = station.image()
            val stationKey = station.key()
            // The EnumMap is empty, so the station starts with no ContentAccessType entries. The
            // last two constructor arguments are null.
            val contentAccessTypes = EnumMap<ContentAccessType, Boolean>(ContentAccessType::class.java)
            return com.amazon.mp3.search.model.Station(tiers, title, imageUrl, stationKey, contentAccessTypes, null, null)
        }
    }
}
