/*
 * Turns library items into horizontal tile models. convert dispatches on the item's type to one
 * builder per kind. Each builder first asks LibraryContentMetadataConverter for metadata and
 * returns null when none comes back, then pairs that metadata with artwork from
 * LibraryArtworkFrameConverter. The kinds differ in which fields fill the title and subtitle and
 * in the content type code. Albums and tracks also carry decoded content encodings.
 */
package com.amazon.mp3.catalog.fragment.converter

import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.music.views.library.converter.SingleModelMetadataListConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.HorizontalTileModel

class LibraryHorizontalTileConverter : SingleModelMetadataListConverter<AbstractItem> {

    /**
     * Any type outside these five yields null, so callers must tolerate missing tiles.
     */
    override fun convert(item: AbstractItem): HorizontalTileModel? {
        return when (item) {
            is Album -> convertAlbum(item)
            is Artist -> convertArtist(item)
            is MusicTrack -> convertTrack(item)
            is Playlist -> convertPlaylist(item)
            is CatalogPlaylist -> convertCatalogPlaylist(item)
            else -> null
        }
    }

    /**
     * The return inside let yields the built tile, and the final null is reached only when
     * metadata conversion returns null.
     */
    private fun convertAlbum(album: Album): HorizontalTileModel? {
        LibraryContentMetadataConverter.convert(album)?.let { metadata ->
            return HorizontalTileModel(
                metadata = metadata,
                artworkFrameModel = LibraryArtworkFrameConverter.convert(album, metadata),
                title = album.title,
                subTitle = album.artistName,
                contentType = 0,
                isInLibrary = album.isInLibrary,
                contentEncoding = ContentEncodingDecoder.parseFrom(album.contentEncodings),
            )
        }

        return null
    }

    /**
     * Artists get only a title, taken from the name, with content type 4 and no subtitle or
     * content encoding.
     */
    private fun convertArtist(artist: Artist): HorizontalTileModel? {
        LibraryContentMetadataConverter.convert(artist)?.let { metadata ->
            return HorizontalTileModel(
                metadata = metadata,
                artworkFrameModel = LibraryArtworkFrameConverter.convert(artist, metadata),
                title = artist.name,
                contentType = 4,
                isInLibrary = artist.isInLibrary,
            )
        }

        return null
    }

    /**
     * Both playlist kinds show their track count as the subtitle: a count of 12 gives the plain
     * string "12" with no unit. Catalog playlists read title, while library playlists read name.
     */
    private fun convertCatalogPlaylist(playlist: CatalogPlaylist): HorizontalTileModel? {
        LibraryContentMetadataConverter.convert(playlist)?.let { metadata ->
            return HorizontalTileModel(
                metadata = metadata,
                artworkFrameModel = LibraryArtworkFrameConverter.convert(playlist, metadata),
                title = playlist.title,
                subTitle = playlist.trackCount.toString(),
                contentType = 1,
                isInLibrary = playlist.isInLibrary,
            )
        }

        return null
    }

    private fun convertPlaylist(playlist: Playlist): HorizontalTileModel? {
        LibraryContentMetadataConverter.convert(playlist)?.let { metadata ->
            return HorizontalTileModel(
                metadata = metadata,
                artworkFrameModel = LibraryArtworkFrameConverter.convert(playlist, metadata),
                title = playlist.name,
                subTitle = playlist.trackCount.toString(),
                contentType = 1,
                isInLibrary = playlist.isInLibrary,
            )
        }

        return null
    }

    /**
     * convert calls this without followingTracks, so the default null becomes the tile's
     * metadataList.
     */
    private fun convertTrack(
        track: MusicTrack,
        followingTracks: List<ContentMetadata>? = null,
    ): HorizontalTileModel? {
        LibraryContentMetadataConverter.convert(track)?.let { metadata ->
            return HorizontalTileModel(
                metadata = metadata,
                metadataList = followingTracks,
                artworkFrameModel = LibraryArtworkFrameConverter.convert(track, metadata),
                title = track.title,
                subTitle = track.artistName,
                contentType = 2,
                isInLibrary = track.isInLibrary,
                contentEncoding = ContentEncodingDecoder.parseFrom(track.contentEncodings),
            )
        }

        return null
    }
}
