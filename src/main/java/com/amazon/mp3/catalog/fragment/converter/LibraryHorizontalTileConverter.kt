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
     * CatalogPlaylist is checked after Playlist, so if a type matched both, the Playlist branch
     * would win.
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
     * Every converter here returns null when the metadata conversion fails, so one bad item yields
     * no tile rather than a half-filled one.
     */
    private fun convertAlbum(album: Album): HorizontalTileModel? {
        LibraryContentMetadataConverter.convert(album)?.let { metadata ->
            return HorizontalTileModel.Builder()
                .setContentMetadata(metadata)
                .setArtworkFrameModel(LibraryArtworkFrameConverter.convert(album, metadata))
                .setPrimaryTitle(album.title)
                .setSecondaryTitle(album.artistName)
                .setContentTypeIcon(0)
                .setOwned(album.isInLibrary)
                .setContentEncodings(ContentEncodingDecoder.parseFrom(album.contentEncodings))
                .build()
        }

        return null
    }

    private fun convertArtist(artist: Artist): HorizontalTileModel? {
        LibraryContentMetadataConverter.convert(artist)?.let { metadata ->
            return HorizontalTileModel.Builder()
                .setContentMetadata(metadata)
                .setArtworkFrameModel(LibraryArtworkFrameConverter.convert(artist, metadata))
                .setPrimaryTitle(artist.name)
                .setContentTypeIcon(4)
                .setOwned(artist.isInLibrary)
                .build()
        }

        return null
    }

    private fun convertCatalogPlaylist(playlist: CatalogPlaylist): HorizontalTileModel? {
        LibraryContentMetadataConverter.convert(playlist)?.let { metadata ->
            return HorizontalTileModel.Builder()
                .setContentMetadata(metadata)
                .setArtworkFrameModel(LibraryArtworkFrameConverter.convert(playlist, metadata))
                .setPrimaryTitle(playlist.title)
                .setSecondaryTitle(playlist.trackCount.toString())
                .setContentTypeIcon(1)
                .setOwned(playlist.isInLibrary)
                .build()
        }

        return null
    }

    private fun convertPlaylist(playlist: Playlist): HorizontalTileModel? {
        LibraryContentMetadataConverter.convert(playlist)?.let { metadata ->
            return HorizontalTileModel.Builder()
                .setContentMetadata(metadata)
                .setArtworkFrameModel(LibraryArtworkFrameConverter.convert(playlist, metadata))
                .setPrimaryTitle(playlist.name)
                .setSecondaryTitle(playlist.trackCount.toString())
                .setContentTypeIcon(1)
                .setOwned(playlist.isInLibrary)
                .build()
        }

        return null
    }

    /**
     * followingTracks is always null from convert, so tiles built there carry no following
     * content.
     */
    private fun convertTrack(
        track: MusicTrack,
        followingTracks: List<ContentMetadata>? = null,
    ): HorizontalTileModel? {
        LibraryContentMetadataConverter.convert(track)?.let { metadata ->
            return HorizontalTileModel.Builder()
                .setContentMetadata(metadata)
                .setFollowingContent(followingTracks)
                .setArtworkFrameModel(LibraryArtworkFrameConverter.convert(track, metadata))
                .setPrimaryTitle(track.title)
                .setSecondaryTitle(track.artistName)
                .setContentTypeIcon(2)
                .setOwned(track.isInLibrary)
                .setContentEncodings(ContentEncodingDecoder.parseFrom(track.contentEncodings))
                .build()
        }

        return null
    }
}
