/*
 * Turns a page-API Entity into a VerticalTileModel for a vertical tile, or into null when nothing
 * can be shown. The public convert checks the Entity's optional fields in a fixed order and passes
 * the first non-null one to a private builder for that kind. Each builder returns null when its
 * required key is missing: the asin, the id, the stationKey or the target. Otherwise it picks
 * artwork through originalArtOrDefault and fills a kind-specific metadata object and an
 * ArtworkFrameModel that share the same blockRef as viewId. The album and track builders also pass
 * their contentEncoding list through removeImmersiveEncoding, which edits that list in place
 * according to the app's spatial audio capability.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.brush.converters.BrushConverterUtils
import com.amazon.mp3.brush.v3.extensions.originalArtOrDefault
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
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel

import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own, so one instance can serve many calls; only removeImmersiveEncoding
 * reads app-wide capability state.
 */
class BrushV3VerticalTileConverter : SingleBaseModelConverter<Entity> {
    /**
     * Passes no metadata list, so tiles built through this entry point never carry a metadataList.
     */
    override fun convert(data: Entity): BaseViewModel? {
        return convert(
            data = data,
            metadataList = null,
        )
    }

    /**
     * Converts an [Entity] to a [VerticalTileModel], with an optional list of [ContentMetadata]
     * @param data: The [Entity] data to be converted
     * @param metadataList: Optional [ContentMetadata] list attached to track tiles
     */
    fun convert(
        data: Entity,
        metadataList: List<ContentMetadata>?
    ): BaseViewModel? {
        // The order sets precedence. An Entity with both album and track set yields an album tile
        // and ignores metadataList. The choice is final: an Entity whose album has no asin returns
        // null even if its track is valid. An Entity with none of the eight fields set also gives
        // null.
        return when {
            data.album != null -> convertAlbum(data.album)
            data.playlist != null -> convertPlaylist(data.playlist)
            data.station != null -> convertStation(data.station)
            // The track branch is the only one that receives metadataList.
            data.track != null -> convertTrack(data.track, metadataList)
            data.genre != null -> convertGenre(data.genre)
            data.artist != null -> convertArtist(data.artist)
            data.barker != null -> convertBarker(data.barker)
            data.button != null -> convertButton(data.button)
            else -> null
        }
    }


    /**
     * Strips "immersive" when spatial audio is enabled, otherwise the Atmos and 360 Reality Audio flags.
     */
    private fun removeImmersiveEncoding(contentEncodings: MutableList<String>?): MutableList<String>? {
        // The flag is also false when the list is null. In that case the safe calls below do
        // nothing and null is returned unchanged.
        val enabled = AmazonApplication.getCapabilities().isSpatialAudioEnabled(AmazonApplication.getContext()) &&
            contentEncodings != null
        // The list is changed in place, so the caller's Album or Track loses these entries and a
        // later call no longer sees them. MutableList.remove drops only the first match, so a
        // duplicated flag leaves one copy. For example, with spatial audio off, ["atmosAvailable",
        // "immersive"] becomes ["immersive"]; with it on, the same list becomes
        // ["atmosAvailable"].
        if (!enabled) {
            if (contentEncodings?.contains("atmosAvailable") == true) {
                contentEncodings.remove("atmosAvailable")
            }
            if (contentEncodings?.contains("ra360Available") == true) {
                contentEncodings.remove("ra360Available")
            }
        } else {
            if (contentEncodings?.contains("immersive") == true) {
                contentEncodings.remove("immersive")
            }
        }
        // Returns the same list reference it received, or null, and not a copy.
        return contentEncodings
    }

    private fun convertAlbum(data: Album): VerticalTileModel? {
        // An album without an asin gives no tile, and convert then returns null for the whole
        // Entity.
        val asin = data.asin ?: return null
        // An empty or null artists list yields a null artist.
        val artist = data.artists?.firstOrNull()
        val originalArt = data.images.originalArtOrDefault
        val contentEncoding = removeImmersiveEncoding(data.contentEncoding)
        // The uri is built from the first artist's name, which may be null, plus the title and the
        // asin. isExplicit is always false for albums, and both the tile and the artwork use
        // contentType 0.
        return VerticalTileModel(
            viewId = data.blockRef,
            title = data.primaryTitle,
            subTitle = data.secondaryTitle,
            tertiaryText = data.tertiaryTitle,
            metadata = AlbumMetadata(
                uri = ContentPlaybackUtils.getAlbumUri(
                    artistName = artist?.name,
                    title = data.title,
                    asin = asin
                ),
                viewId = data.blockRef,
                asin = asin,
                title = data.title,
                imageUrl = originalArt?.src,
                artistAsin = artist?.asin,
                artistTitle = artist?.name,
                isInLibrary = data.isInLibrary,
                isExplicit = false,
                supportedTiers = BrushConverterUtils.convertTiers(data.contentTiers),
                playmodeEligibility = if (data.playmodeEligibility != null) {
                    // The converter runs only when eligibility data is present; a missing value
                    // stays null instead of being converted.
                    BrushConverterUtils.convertPlaymodeEligibility(data.playmodeEligibility)
                } else {
                    null
                },
                onDemandTiers = BrushConverterUtils.convertOnDemandTiers(data.contentTiers)
            ),
            artworkFrameModel = ArtworkFrameModel(
                viewId = data.blockRef,
                imageUrl = originalArt?.src,
                contentType = 0
            ),
            contentEncoding = contentEncoding,
            contentType = 0
        )
    }

    private fun convertArtist(data: Artist): VerticalTileModel? {
        // An artist without an asin gives no tile.
        val asin = data.asin ?: return null
        val originalArt = data.images.originalArtOrDefault
        // getArtistUri takes no argument, so every artist tile gets the same uri; the asin and
        // contributorAsin in the metadata tell artists apart. The tile and the artwork both use
        // contentType 4.
        return VerticalTileModel(
            viewId = data.blockRef,
            title = data.primaryTitle,
            subTitle = data.secondaryTitle,
            tertiaryText = data.tertiaryTitle,
            metadata = ArtistMetadata(
                uri = ContentPlaybackUtils.getArtistUri(),
                viewId = data.blockRef,
                asin = asin,
                name = data.name,
                imageUrl = originalArt?.src,
                contributorAsin = data.contributorAsin
            ),
            artworkFrameModel = ArtworkFrameModel(
                viewId = data.blockRef,
                imageUrl = originalArt?.src,
                contentType = 4
            ),
            contentType = 4
        )
    }

    private fun convertBarker(data: Barker): VerticalTileModel? {
        // A barker without a target gives no tile.
        val target = data.target ?: return null
        val originalArt = data.images.originalArtOrDefault
        // Unlike most kinds, the artwork frame gets a null contentType while the tile gets 2, the
        // same pairing the button builder uses. Barkers set no tertiary text.
        return VerticalTileModel(
            viewId = data.blockRef,
            title = data.title,
            subTitle = data.subTitle,
            metadata = NavigationMetadata(
                uri = ContentPlaybackUtils.getBarkerUri(),
                viewId = data.blockRef,
                target = data.target
            ),
            artworkFrameModel = ArtworkFrameModel(
                viewId = data.blockRef,
                imageUrl = originalArt?.src,
                contentType = null
            ),
            contentType = 2
        )
    }

    private fun convertButton(data: Button): VerticalTileModel? {
        // A button without a target gives no tile.
        val target = data.target ?: return null
        val originalArt = data.images.originalArtOrDefault
        // Buttons fill only the title and set no subtitle or tertiary text. The artwork
        // contentType is null and the tile contentType is 2.
        return VerticalTileModel(
            viewId = data.blockRef,
            title = data.title,
            metadata = NavigationMetadata(
                uri = ContentPlaybackUtils.getButtonUri(),
                viewId = data.blockRef,
                target = data.target
            ),
            artworkFrameModel = ArtworkFrameModel(
                viewId = data.blockRef,
                imageUrl = originalArt?.src,
                contentType = null
            ),
            contentType = 2
        )
    }

    private fun convertGenre(data: Genre): VerticalTileModel? {
        // The genre id is required and becomes browseId in the metadata, while stationKey is
        // passed through as is and may be null.
        val id = data.id ?: return null
        val originalArt = data.images.originalArtOrDefault
        return VerticalTileModel(
            viewId = data.blockRef,
            title = data.primaryTitle,
            subTitle = data.secondaryTitle,
            tertiaryText = data.tertiaryTitle,
            metadata = GenreMetadata(
                uri = ContentPlaybackUtils.getGenreUri(),
                viewId = data.blockRef,
                stationKey = data.stationKey,
                browseId = id,
                title = data.title,
                imageUrl = originalArt?.src,
            ),
            artworkFrameModel = ArtworkFrameModel(
                viewId = data.blockRef,
                imageUrl = originalArt?.src,
                contentType = 5
            ),
            contentType = 5,
        )
    }

    private fun convertPlaylist(data: Playlist): VerticalTileModel? {
        // The asin is required, and it also serves as the only argument for the playlist uri.
        val asin = data.asin ?: return null
        val originalArt = data.images.originalArtOrDefault
        // Only the first asset type decides: [VIDEO, AUDIO] gives 8 (video tile) and [AUDIO,
        // VIDEO] gives 1. An empty list gives 1.
        val multimediaConcept = if (data.assetTypes != null &&
            AssetType.VIDEO == data.assetTypes.firstOrNull()
        ) {
            8
        } else {
            1
        }
        // is16x9Tile is true only when multimediaConcept is 8, meaning the first asset type is
        // VIDEO. Each asset type is turned into a string for contentTypes, and isAllOwned falls
        // back to false when isOwned is null.
        return VerticalTileModel(
            viewId = data.blockRef,
            title = data.primaryTitle,
            subTitle = data.secondaryTitle,
            tertiaryText = data.tertiaryTitle,
            metadata = PlaylistMetadata(
                uri = ContentPlaybackUtils.getPlaylistUri(asin),
                viewId = data.blockRef,
                asin = asin,
                title = data.title,
                imageUrl = originalArt?.src,
                isInLibrary = data.isInLibrary,
                supportedTiers = BrushConverterUtils.convertTiers(data.contentTiers),
                contentTypes = data.assetTypes.mapNotNull { it.toString() },
                isAllOwned = data.isOwned ?: false,
                playmodeEligibility = if (data.playmodeEligibility != null) {
                    BrushConverterUtils.convertPlaymodeEligibility(data.playmodeEligibility)
                } else {
                    null
                },
                onDemandTiers = BrushConverterUtils.convertOnDemandTiers(data.contentTiers)
            ),
            artworkFrameModel = ArtworkFrameModel(
                viewId = data.blockRef,
                imageUrl = originalArt?.src,
                contentType = multimediaConcept,
            ),
            contentType = multimediaConcept,
            is16x9Tile = multimediaConcept == 8,
        )
    }

    private fun convertStation(data: Station): VerticalTileModel? {
        // The station key is required and serves both as the uri argument and as the metadata key.
        val stationKey = data.stationKey ?: return null
        val originalArt = data.images.originalArtOrDefault
        // Each tile gets a new empty mutable explicitMap. Among these builders, only station
        // artwork sets playIconType, here to 1, and the tile and the artwork both use contentType
        // 3.
        return VerticalTileModel(
            viewId = data.blockRef,
            title = data.title,
            subTitle = data.secondaryTitle,
            tertiaryText = data.tertiaryTitle,
            metadata = StationMetadata(
                uri = ContentPlaybackUtils.getStationUri(stationKey),
                viewId = data.blockRef,
                title = data.title,
                imageUrl = originalArt?.src,
                explicitMap = mutableMapOf(),
                supportedTiers = BrushConverterUtils.convertTiers(data.contentTiers),
                key = stationKey,
            ),
            artworkFrameModel = ArtworkFrameModel(
                viewId = data.blockRef,
                imageUrl = originalArt?.src,
                playIconType = 1,
                contentType = 3
            ),
            contentType = 3
        )
    }

    private fun convertTrack(
        data: Track,
        contentMetadataList: List<ContentMetadata>?
    ): VerticalTileModel? {
        // A track without an asin gives no tile; the album and the first artist may be missing,
        // which leaves their asins and titles null.
        val asin = data.asin ?: return null
        val album = data.album
        val originalArt = data.images.originalArtOrDefault
        val artist = data.artists?.firstOrNull()
        // A null assetType counts as not video, and the metadata then reports it as the AUDIO
        // string.
        val isPlaylistVideo = AssetType.VIDEO == data.assetType
        // This one value sets the contentType for the tile and the artwork, forces isExplicit to
        // true when it is 7, and matches is16x9Tile.
        val multimediaConcept = if (isPlaylistVideo) {
            7
        } else {
            2
        }
        val contentEncoding = removeImmersiveEncoding(data.contentEncoding)
        // Duration arrives in seconds and is stored in milliseconds, so 215 becomes 215000; a null
        // duration gives 0. longValueExact throws ArithmeticException when the value does not fit
        // in a long, and toInt keeps only the low 32 bits, so a duration above 2,147,483 seconds
        // wraps around.
        return VerticalTileModel(
            viewId = data.blockRef,
            title = data.primaryTitle,
            subTitle = data.secondaryTitle,
            tertiaryText = data.tertiaryTitle,
            metadata = TrackMetadata(
                uri = ContentPlaybackUtils.getTrackUri(asin),
                viewId = data.blockRef,
                asin = asin,
                title = data.title,
                imageUrl = originalArt?.src,
                albumAsin = album?.asin,
                albumTitle = album?.title,
                artistAsin = artist?.asin,
                artistTitle = artist?.name,
                isInLibrary = data.isInLibrary,
                isOwned = data.isOwned,
                isExplicit = if (multimediaConcept == 7) {
                    // Video tracks are always marked explicit, whatever their parental controls
                    // say.
                    true
                } else {
                    // Missing parental controls count as not explicit.
                    data.parentalControls?.hasExplicitLanguage ?: false
                },
                supportedTiers = BrushConverterUtils.convertTiers(data.contentTiers),
                assetType = (data.assetType ?: AssetType.AUDIO).toString(),
                assetQuality = BrushConverterUtils.convertAssetQualityPage(data.assetQualities),
                duration = data.duration
                    ?.let { it -> TimeUnit.SECONDS.toMillis(it.longValueExact()).toInt() } ?: 0,
                contentEncodings = contentEncoding,
                playmodeEligibility = if (data.playmodeEligibility != null) {
                    // The eligibility converter runs only when data is present, as in the album
                    // and playlist builders; metadataList is attached only to track tiles.
                    BrushConverterUtils.convertPlaymodeEligibility(data.playmodeEligibility)
                } else {
                    null
                },
                onDemandTiers = BrushConverterUtils.convertOnDemandTiers(data.contentTiers)
            ),
            artworkFrameModel = ArtworkFrameModel(
                viewId = data.blockRef,
                imageUrl = originalArt?.src,
                contentType = multimediaConcept
            ),
            contentEncoding = contentEncoding,
            contentType = multimediaConcept,
            is16x9Tile = isPlaylistVideo,
            metadataList = contentMetadataList
        )
    }
}
