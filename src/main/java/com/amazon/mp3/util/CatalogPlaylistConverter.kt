/*
 * Converts a catalog playlist into a store-service PlaylistItem. Playlist-level fields are copied
 * through the builder. Each track is mapped to a TrackItem that carries its own Album and Artist
 * objects.
 */
package com.amazon.mp3.util

import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.playlist.CatalogPlaylistTrack
import com.amazon.music.storeservice.model.Album
import com.amazon.music.storeservice.model.Artist
import com.amazon.music.storeservice.model.PlaylistItem
import com.amazon.music.storeservice.model.TrackItem

object CatalogPlaylistConverter {
    /**
     * The output keeps the collection's iteration order, and an empty collection gives an empty
     * list. New Album and Artist instances are made per track, so two tracks from the same album
     * do not share objects.
     */
    private fun convertTracksToTrackItemList(catalogPlaylistTrackList: Collection<CatalogPlaylistTrack>): List<TrackItem> {
        val tracks = mutableListOf<TrackItem>()
        catalogPlaylistTrackList.forEach {
            val album = Album().apply {
                asin = it.albumAsin
                image = it.albumArtUrl
                title = it.albumName
            }
            val artist = Artist().apply {
                asin = it.artistAsin
                name = it.artistName
            }
            val track = TrackItem().apply {
                asin = it.asin
                this.album = album
                this.artist = artist
                title = it.title
                duration = it.durationSeconds
                setHasLyrics(it.hasLyrics())
                genreName = it.genre
                // artistName fills both the nested artist's name and primaryArtistName, while
                // albumArtistName comes from its own source field.
                primaryArtistName = it.artistName
                albumArtistName = it.albumArtistName
            }
            tracks.add(track)
        }
        return tracks
    }

    /**
     * trackCount is copied as given and is not derived from the size of the converted track list.
     */
    fun convertToPlaylistItem(catalogPlaylist: CatalogPlaylist): PlaylistItem {
        return PlaylistItem.builder()
            .withAsin(catalogPlaylist.asin)
            .withCuratedBy(catalogPlaylist.curatedBy)
            .withBannerImage(catalogPlaylist.bannerArtUrl)
            .withDescription(catalogPlaylist.description)
            .withDuration(catalogPlaylist.durationSeconds)
            .withIsFree(catalogPlaylist.isFree)
            .withIsFreeOnDemandPlayable(catalogPlaylist.isFreeOnDemand)
            .withIsInLibrary(catalogPlaylist.isInLibrary)
            .withIsPrime(catalogPlaylist.isPrime)
            .withOwned(catalogPlaylist.isAllOwned)
            .withTitle(catalogPlaylist.title)
            .withTrackCount(catalogPlaylist.trackCount)
            .withTracks(convertTracksToTrackItemList(catalogPlaylist.tracks))
            .withType(catalogPlaylist.itemTypeName)
            .build()
    }
}
