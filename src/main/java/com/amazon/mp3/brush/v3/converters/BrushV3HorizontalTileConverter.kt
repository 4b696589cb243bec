/*
 * Turns a page-API Entity into a HorizontalTileModel for tile rows. The public convert picks the
 * first populated field of the entity in a fixed order and hands it to one private converter per
 * kind. Each converter returns null when its key identifier is missing, so callers get null for
 * entities that can't be shown. Every converter builds the artwork frame, the display text and a
 * kind-specific metadata object, taking URIs from ContentPlaybackUtils and tier data from
 * BrushConverterUtils. Album and track encodings pass through removeImmersiveEncoding, which
 * depends on the device's spatial audio capability and edits the list it receives in place; tracks
 * also read the shared likes cache.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.brush.converters.BrushConverterUtils
import com.amazon.mp3.brush.converters.TrackDownloadStateModelConverter
import com.amazon.mp3.brush.v3.extensions.originalArtOrDefault
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager
import com.amazon.mp3.likes.LikesHelper
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.music.page.api.model.Album
import com.amazon.music.page.api.model.Artist
import com.amazon.music.page.api.model.AssetType
import com.amazon.music.page.api.model.Barker
import com.amazon.music.page.api.model.Button
import com.amazon.music.page.api.model.Entity
import com.amazon.music.page.api.model.Genre
import com.amazon.music.page.api.model.Playlist
import com.amazon.music.page.api.model.Station
import com.amazon.music.page.api.model.Track
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.GenreMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel

import java.util.concurrent.TimeUnit

/**
 * Holds no fields, so one instance can convert any number of entities in turn; it is open so
 * subclasses can reuse it.
 */
open class BrushV3HorizontalTileConverter : SingleBaseModelConverter<Entity> {
    private fun convertAlbum(album: Album): HorizontalTileModel? {
        // Without an ASIN there is nothing to build the album URI and metadata from, so the whole
        // tile is dropped instead of being built half empty.
        val albumAsin = album.asin ?: return null
        // An empty or null artists list leaves the artist fields null.
        val artist = album.artists?.firstOrNull()
        // Every later use goes through image?.src, so a missing image leaves the URLs null instead
        // of failing.
        val image = album.images.originalArtOrDefault
        // The tile, the frame and the metadata all share blockRef as their view id, which ties the
        // click metadata to the rendered view.
        val id = album.blockRef
        // The tile and its frame both use contentType 0, and isOwned is fixed to false here
        // whatever the album data says.
        return HorizontalTileModel(
            viewId = album.blockRef,
            title = album.primaryTitle,
            subTitle = album.secondaryTitle,
            tertiaryText = album.tertiaryTitle,
            artworkFrameModel = ArtworkFrameModel(viewId = album.blockRef, imageUrl = image?.src, contentType = 0),
            contentEncoding = removeImmersiveEncoding(album.contentEncoding)?.filterNotNull(),
            contentType = 0,
            metadata = AlbumMetadata(
                viewId = id,
                uri = ContentPlaybackUtils.getAlbumUri(
                    artist?.name,
                    album.title,
                    albumAsin
                ),
                asin = albumAsin,
                title = album.title,
                imageUrl = image?.src,
                artistAsin = artist?.asin,
                artistTitle = artist?.name,
                isInLibrary = album.isInLibrary,
                isOwned = false,
                supportedTiers = BrushConverterUtils.convertTiers(album.contentTiers),
                playmodeEligibility = album.playmodeEligibility?.let {
                    // Eligibility is converted only when present; a null value stays null in the
                    // metadata.
                    BrushConverterUtils.convertPlaymodeEligibility(
                        it
                    )
                },
                onDemandTiers = BrushConverterUtils.convertOnDemandTiers(album.contentTiers)
            )
        )
    }

    private fun convertArtist(artist: Artist): HorizontalTileModel? {
        // An artist without an ASIN yields no tile.
        val artistAsin = artist.asin ?: return null
        val image = artist.images.originalArtOrDefault
        // Unlike the album URI, the artist URI takes no arguments; the ASIN and contributorAsin
        // reach the tile only through ArtistMetadata.
        return HorizontalTileModel(
            viewId = artist.blockRef,
            title = artist.primaryTitle,
            subTitle = artist.secondaryTitle,
            tertiaryText = artist.tertiaryTitle,
            artworkFrameModel = ArtworkFrameModel(
                viewId = artist.blockRef,
                contentType = 4,
                imageUrl = image?.src
            ),
            contentType = 4,
            metadata = ArtistMetadata(
                viewId = artist.blockRef,
                uri = ContentPlaybackUtils.getArtistUri(),
                asin = artistAsin,
                title = artist.name,
                imageUrl = image?.src,
                contributorAsin = artist.contributorAsin
            )
        )
    }

    private fun convertBarker(barker: Barker): HorizontalTileModel? {
        // A barker is navigation only, so without a target it has nowhere to lead and is dropped.
        val target = barker.target ?: return null
        val image = barker.images.originalArtOrDefault
        // The frame gets a null contentType while the tile uses 2, and no tertiary text is set.
        return HorizontalTileModel(
            viewId = barker.blockRef,
            title = barker.title,
            subTitle = barker.subTitle,
            artworkFrameModel = ArtworkFrameModel(
                viewId = barker.blockRef,
                imageUrl = image?.src,
                contentType = null
            ),
            contentType = 2,
            metadata = NavigationMetadata(
                viewId = barker.blockRef,
                uri = ContentPlaybackUtils.getBarkerUri(),
                target = target,
            )
        )
    }

    private fun convertButton(button: Button): HorizontalTileModel? {
        // Buttons are handled like barkers, but with neither a subtitle nor a tertiary line.
        val target = button.target ?: return null
        val image = button.images.originalArtOrDefault
        return HorizontalTileModel(
            viewId = button.blockRef,
            title = button.title,
            artworkFrameModel = ArtworkFrameModel(
                viewId = button.blockRef,
                imageUrl =
                image?.src,
                contentType = null
            ),
            contentType = 2,
            metadata = NavigationMetadata(
                viewId = button.blockRef,
                uri = ContentPlaybackUtils.getButtonUri(),
                target = target,
            )
        )
    }

    private fun convertGenre(genre: Genre): HorizontalTileModel? {
        // The genre id becomes the browseId of GenreMetadata, so a genre without one is skipped.
        val genreId = genre.id ?: return null
        val image = genre.images.originalArtOrDefault
        return HorizontalTileModel(
            viewId = genre.blockRef,
            title = genre.primaryTitle,
            subTitle = genre.secondaryTitle,
            tertiaryText = genre.tertiaryTitle,
            artworkFrameModel = ArtworkFrameModel(
                viewId = genre.blockRef,
                contentType = 5,
                imageUrl = image?.src
            ),
            contentType = 5,
            metadata = GenreMetadata(
                viewId = genre.blockRef,
                uri = ContentPlaybackUtils.getGenreUri(),
                browseId = genreId,
                title = genre.title,
                imageUrl = image?.src,
                stationKey = genre.stationKey,
            )
        )
    }

    private fun convertPlaylist(playlist: Playlist): HorizontalTileModel? {
        val asin = playlist.asin ?: return null
        val image = playlist.images.originalArtOrDefault
        // Only the first asset type decides landscape/video artwork (8 vs 1); a null or empty
        // list counts as not video.
        val isVideo = playlist.assetTypes?.firstOrNull() == AssetType.VIDEO
        val id = playlist.blockRef
        // The frame type, the tile contentType and is16x9Tile all follow isVideo, so they never
        // disagree. isAllOwned is true only when isOwned is exactly true, and a null assetTypes
        // gives an empty contentTypes list.
        return HorizontalTileModel(
            viewId = playlist.blockRef,
            title = playlist.primaryTitle,
            subTitle = playlist.secondaryTitle,
            tertiaryText = playlist.tertiaryTitle,
            artworkFrameModel = ArtworkFrameModel(viewId = playlist.blockRef, contentType = if (isVideo) 8 else 1, imageUrl = image?.src),
            metadata = PlaylistMetadata(
                viewId = id,
                uri = ContentPlaybackUtils.getPlaylistUri(asin),
                asin = asin,
                title = playlist.title,
                imageUrl = image?.src,
                isInLibrary = playlist.isInLibrary,
                isAllOwned = playlist.isOwned == true,
                supportedTiers = BrushConverterUtils.convertTiers(playlist.contentTiers),
                playmodeEligibility = playlist.playmodeEligibility?.let {
                    BrushConverterUtils.convertPlaymodeEligibility(
                        it
                    )
                },
                onDemandTiers = BrushConverterUtils.convertOnDemandTiers(playlist.contentTiers),
                contentTypes = playlist.assetTypes.orEmpty().mapNotNull { it.toString() },
            ),
            is16x9Tile = isVideo,
            contentType = if (isVideo) 8 else 1
        )
    }

    private fun convertStation(station: Station): HorizontalTileModel? {
        // The station key is needed both for the URI and as the metadata key, so a keyless station
        // gives null.
        val stationKey = station.stationKey ?: return null
        val image = station.images.originalArtOrDefault
        // Each tile gets its own fresh, empty explicitMap. Only supportedTiers is filled; stations
        // carry no on-demand tiers or playmode eligibility here.
        return HorizontalTileModel(
            viewId = station.blockRef,
            title = station.title,
            subTitle = station.secondaryTitle,
            tertiaryText = station.tertiaryTitle,
            artworkFrameModel = ArtworkFrameModel(viewId = station.blockRef, contentType = 3, imageUrl = image?.src, playIconType = 1),
            contentType = 3,
            metadata = StationMetadata(
                viewId = station.blockRef,
                uri = ContentPlaybackUtils.getStationUri(stationKey),
                title = station.title,
                explicitMap = mutableMapOf(),
                key = stationKey,
                imageUrl = image?.src,
                supportedTiers = BrushConverterUtils.convertTiers(station.contentTiers)
            )
        )
    }

    private fun convertTrack(track: Track, associatedMetadata: List<ContentMetadata?>?): HorizontalTileModel? {
        // A track without an ASIN is dropped before any cache lookup or metadata work.
        val asin = track.asin ?: return null
        val album = track.album
        val image = track.images.originalArtOrDefault
        // Same as for albums: an empty or null artists list gives a null artist.
        val artist = track.artists?.firstOrNull()
        // Unlike the tile art, the track metadata image takes the first raw image of the track,
        // then of its album; an empty images list falls back to the album's.
        val artistImage = track.images.firstOrNull() ?: album?.images?.firstOrNull()
        val isVideo = track.assetType == AssetType.VIDEO
        // For example, a VIDEO track gets 7 for both its frame and its tile, and any other or null
        // asset type gets 2.
        val artworkType = if (isVideo) 7 else 2
        // Liked state is read from the shared likes cache under the helper's lock
        val isInLibrary = synchronized(LikesHelper) {
            // A null cache instance or an ASIN the cache doesn't know both read as not liked. This
            // value feeds only isLiked; the metadata's isInLibrary comes from the track itself.
            LikesStateCacheManager.getInstance()?.get(asin) ?: false
        }
        // The metadata has to be built first, because the download state model below reads from
        // it. For the duration, 215 seconds becomes 215000 ms; longValueExact throws
        // ArithmeticException instead of truncating when the value doesn't fit a long. A null
        // assetType is recorded as the AUDIO string.
        val trackMetadata = TrackMetadata(
            viewId = track.blockRef,
            uri = ContentPlaybackUtils.getTrackUri(asin),
            asin = track.asin,
            isOwned = track.isOwned == true,
            isInLibrary = track.isInLibrary == true,
            title = track.title,
            imageUrl = artistImage?.src,
            albumTitle = album?.title,
            albumAsin = album?.asin,
            artistAsin = artist?.asin,
            artistTitle = artist?.name,
            supportedTiers = BrushConverterUtils.convertTiers(track.contentTiers),
            isExplicit = track.parentalControls?.hasExplicitLanguage == true,
            assetType = track.assetType?.toString() ?: AssetType.AUDIO.toString(),
            assetQuality = BrushConverterUtils.convertAssetQualityPage(track.assetQualities ?: emptyList()),
            duration = TimeUnit.SECONDS.toMillis(track.duration.longValueExact()).toInt(),
            contentEncodings = removeImmersiveEncoding(track.contentEncoding)?.filterNotNull(),
            playmodeEligibility = track.playmodeEligibility?.let {
                BrushConverterUtils.convertPlaymodeEligibility(
                    it
                )
            },
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(track.contentTiers)
        )
        // Video tracks can't be added (enableAdd is false). The encodings are filtered a second
        // time on the same list the metadata used; the first call already removed the entries, so
        // both results hold the same strings. Null entries in associatedMetadata are dropped, and
        // a null list stays null.
        return HorizontalTileModel(
            viewId = track.blockRef,
            title = track.primaryTitle,
            subTitle = track.secondaryTitle,
            tertiaryText = track.tertiaryTitle,
            artworkFrameModel = ArtworkFrameModel(viewId = track.blockRef, contentType = artworkType, imageUrl = image?.src),
            enableAdd = track.assetType != AssetType.VIDEO,
            contentEncoding = removeImmersiveEncoding(track.contentEncoding)?.filterNotNull(),
            metadata = trackMetadata,
            metadataList = associatedMetadata?.filterNotNull(),
            contentType = artworkType,
            downloadStateModel = TrackDownloadStateModelConverter().convert(trackMetadata.downloadState),
            is16x9Tile = isVideo,
            labels = track.labels,
            rank = track.rank,
            rankMovement = track.rankMovement?.toString(),
            isLiked = isInLibrary,
        )
    }

    // Drops encodings the device can't play: spatial-capable devices lose "immersive", others lose Atmos/360 flags
    private fun removeImmersiveEncoding(contentEncodings: MutableList<String?>?): MutableList<String?>? {
        // On a spatial-capable device this branch returns early, so the Atmos and 360 flags stay.
        // For example, ["immersive", "atmosAvailable"] becomes ["atmosAvailable"] here, but
        // ["immersive"] on other devices.
        if (AmazonApplication.getCapabilities().isSpatialAudioEnabled(AmazonApplication.getContext()) && contentEncodings != null) {
            if (contentEncodings.contains("immersive")) {
                // remove drops only the first match, so a duplicated "immersive" would leave one
                // copy.
                contentEncodings.remove("immersive")
            }
            return contentEncodings
        }

        // This is reached on devices without spatial audio, or whenever the list is null; a null
        // list is simply returned as null.
        if (contentEncodings != null && contentEncodings.contains("atmosAvailable")) {
            contentEncodings.remove("atmosAvailable")
        }
        if (contentEncodings != null && contentEncodings.contains("ra360Available")) {
            contentEncodings.remove("ra360Available")
        }
        return contentEncodings
    }

    /**
     * The one-argument form passes no associated metadata, so track tiles built through it get a
     * null metadataList.
     */
    override fun convert(data: Entity): BaseViewModel? {
        return convert(data, null)
    }

    /**
     * The order of checks decides the kind: an entity with both an album and a track yields only
     * the album tile. An entity with none of these fields gives null.
     */
    fun convert(data: Entity, metadataList: List<ContentMetadata?>?): BaseViewModel? {
        return if (data.album != null) {
            convertAlbum(data.album)
        } else if (data.playlist != null) {
            convertPlaylist(data.playlist)
        } else if (data.station != null) {
            convertStation(data.station)
        } else if (data.track != null) {
            // Only tracks use metadataList; it is ignored for every other kind.
            convertTrack(data.track, metadataList)
        } else if (data.genre != null) {
            convertGenre(data.genre)
        } else if (data.artist != null) {
            convertArtist(data.artist)
        } else if (data.barker != null) {
            convertBarker(data.barker)
        } else if (data.button != null) {
            convertButton(data.button)
        } else {
            null
        }
    }
}
