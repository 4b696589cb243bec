/*
 * Maps library items (albums, tracks, playlists and artists) to the view layer's ContentMetadata
 * types. convert picks a private builder by the item's runtime type, and each builder copies
 * fields when the item has a contentUri. Without a contentUri, a builder returns a nearly empty
 * metadata object carrying Uri.EMPTY. Track placeholders all get one lazily created TrackMetadata
 * instead of a fresh object. No other state is kept, so calls can be made in any order.
 */
package com.amazon.mp3.catalog.fragment.converter

import android.net.Uri

import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.item.TrackPlaceHolder
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.PrimePlaylistTracksTable.AssetType
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata

object LibraryContentMetadataConverter {
    @JvmStatic
    fun convert(data: AbstractItem, position: Int? = null): ContentMetadata? =
        when (data) {
            is Album -> convertAlbum(data)
            is TrackPlaceHolder -> placeHolderTrackMetadata
            is MusicTrack -> convertTrack(data, position)
            is CatalogPlaylist, is Playlist -> convertPlaylist(data)
            is Artist -> convertArtist(data)
            else -> null
        }

    /**
     * Without a contentUri the result carries Uri.EMPTY, an empty asin and no supported tiers, and
     * every other field takes AlbumMetadata's defaults. cachedImageId comes from the album id and
     * is null when the id is null.
     */
    private fun convertAlbum(album: Album) =
        if (album.contentUri != null) {
            // isDownloaded is true only when downloadState is exactly 0.
            AlbumMetadata(
                uri = album.contentUri,
                asin = album.asin,
                title = album.title,
                cachedImageId = album.id?.toLong(),
                artistAsin = album.artistAsin,
                artistTitle = album.artistName,
                isInLibrary = album.isInLibrary,
                isOwned = album.isAllOwned,
                isExplicit = album.isExplicit,
                supportedTiers = album.supportedTiers,
                contentEncodings = getContentEncodingStrings(album.contentEncodings),
                playmodeEligibility = album.playmodeEligibility,
                onDemandTiers = album.onDemandTiers,
                isDownloaded = album.downloadState == 0,
            )
        } else AlbumMetadata(uri = Uri.EMPTY, asin = "", supportedTiers = emptySet())

    /**
     * position is passed through unchanged as trackPosition; it stays null when the caller
     * gives none.
     */
    private fun convertTrack(track: MusicTrack, trackPosition: Int?) =
        if (track.contentUri != null) {
            // duration and the track number are narrowed with toInt(), so values beyond Int range wrap.
            TrackMetadata(
                uri = track.contentUri,
                trackId = track.trackId,
                asin = track.asin,
                title = track.title,
                imageUrl = track.albumArtUrl,
                cachedImageId = getCachedImageId(track),
                albumAsin = track.albumAsin,
                albumTitle = track.albumName,
                albumArtistTitle = track.albumArtistName,
                artistAsin = track.artistAsin,
                artistTitle = track.artistName,
                source = track.source,
                duration = track.duration.toInt(),
                hasLyrics = track.hasLyrics(),
                contentEncodings = ContentEncodingDecoder.parseFrom(track.contentEncodings).toList(),
                popularity = track.popularity,
                rowNumber = track.trackNum.toInt(),
                supportedTiers = track.supportedTiers,
                isInLibrary = track.isInLibrary,
                isOwned = track.isAllOwned,
                downloadState = track.downloadState,
                isExplicit = track.isExplicit,
                assetType = track.assetType?.toString() ?: AssetType.AUDIO.toString(),
                assetQuality = track.assetQualities,
                isSideLoaded = track.source == "cirrus-local" && (track.asin.isNullOrEmpty()),
                dateCreated = track.dateCreated,
                luid = track.luid,
                trackPosition = trackPosition,
                sortTitle = track.sortTitle,
                playmodeEligibility = track.playmodeEligibility,
                onDemandTiers = track.onDemandTiers,
            )
        } else TrackMetadata(
            uri = Uri.EMPTY,
            assetType = AssetType.AUDIO.toString()
        )

    /**
     * Both title and name take artist.name, and isDownloadable is true only when downloadState
     * equals 0. A missing contentUri gives a result with an empty uri and an empty asin.
     */
    private fun convertArtist(artist: Artist) =
        if (artist.contentUri != null) {
            ArtistMetadata(
                uri = artist.contentUri,
                asin = artist.asin,
                title = artist.name,
                name = artist.name,
                artistId = artist.id,
                trackCount = artist.trackCount,
                playMode = artist.playmodeEligibility,
                isDownloadable = artist.downloadState == 0,
                onDemandTiers = artist.onDemandTiers,
                isAllOwned = artist.isAllOwned,
                supportedTiers = artist.supportedTiers,
            )
        } else ArtistMetadata(uri = Uri.EMPTY, asin = "")

    /**
     * Gathers the type-specific fields first, since Playlist and CatalogPlaylist expose title,
     * track count, luid and version through different members. An item of neither type keeps them
     * all null.
     */
    private fun convertPlaylist(playlist: AbstractItem): PlaylistMetadata {
        // True only when isAllOwned and isNotOwned are both false. For example, false and false
        // give true, while either flag being true gives false.
        val isDownloaded = !(playlist.isAllOwned || playlist.isNotOwned)
        // Defaults to AUDIO, and only the CatalogPlaylist branch can switch it to VIDEO. The
        // fallback below still uses this value.
        var assetType = listOf("AUDIO")
        var title: String? = null
        var numberOfTracks: Int? = null
        var primePlaylistId: String? = null
        var version: String? = null

        if (playlist is Playlist) {
            title = playlist.name
            // trackCount is narrowed with toInt() here, while the CatalogPlaylist count is used as
            // is.
            numberOfTracks = playlist.trackCount.toInt()
            primePlaylistId = playlist.luid
            version = playlist.version
        } else if (playlist is CatalogPlaylist) {
            title = playlist.title
            numberOfTracks = playlist.trackCount
            primePlaylistId = playlist.luid
            // Only the first track decides. A null or empty track list keeps AUDIO, and later
            // video tracks are not looked at.
            if (playlist.tracks?.firstOrNull()?.assetType == AssetType.VIDEO) {
                assetType = listOf("VIDEO")
            }
            version = playlist.version
        }

        // Without a contentUri the computed title, count, ownership and version are dropped, and
        // only contentTypes is kept.
        return if (playlist.contentUri != null) {
            PlaylistMetadata(
                uri = playlist.contentUri,
                asin = playlist.asin,
                title = title,
                isInLibrary = playlist.isInLibrary,
                supportedTiers = playlist.supportedTiers,
                isExplicit = playlist.isExplicit,
                trackCount = numberOfTracks,
                isAllOwned = playlist.isAllOwned,
                isDownloaded = isDownloaded,
                luid = primePlaylistId,
                version = version,
                contentTypes = assetType,
                playmodeEligibility = playlist.playmodeEligibility,
                onDemandTiers = playlist.onDemandTiers,
                isFree = playlist.isFree,
                isFollowed = if (playlist is CatalogPlaylist) playlist.isFollowed else null,
            )
        } else PlaylistMetadata(uri = Uri.EMPTY, supportedTiers = emptySet(), contentTypes = assetType)
    }

    /**
     * Created on first access and then returned as the same instance for every TrackPlaceHolder,
     * so all callers share it.
     */
    val placeHolderTrackMetadata by lazy {
        TrackMetadata(uri = Uri.EMPTY, assetType = "AUDIO")
    }

    /**
     * Uses albumArtId unless it converts to 0, in which case it falls back to albumId. For
     * example, albumArtId 42 gives 42, while albumArtId 0 gives albumId.
     */
    private fun getCachedImageId(musicTrack: MusicTrack) =
        if (musicTrack.albumArtId.toInt() != 0) musicTrack.albumArtId else musicTrack.albumId

    /**
     * A null or empty list yields null rather than a parse result, so albums with no encodings get
     * null contentEncodings. Tracks differ, since their encodings always pass through parseFrom.
     */
    private fun getContentEncodingStrings(contentEncoding: List<ContentEncoding>?) =
        contentEncoding?.takeIf {contentEnc -> contentEnc.isNotEmpty() }?.let { ContentEncodingDecoder.parseFrom(it) }
}
