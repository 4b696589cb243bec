/*
 * Turns a Block into one SimpleHorizontalTileModel by converting only the first entity in the
 * Block's content, chosen by that entity's runtime class. Most kind-specific methods read an
 * identifier (asin, station key or playlist id) and return null when it is missing. They then
 * build the matching metadata object, ask CarModePresetsUtility for a subtitle from a numeric
 * content type plus that metadata, and wrap the result with an ArtworkFrameModel from
 * createArtworkFrameModel. The podcast methods skip the id check and use the item's own subtitle.
 * The one-argument convert forwards to the overridable two-argument convert with no metadata list.
 */
package com.amazon.mp3.brush.converters

import android.content.Context
import android.net.Uri
import com.amazon.mp3.auto.carmode.CarModePresetsUtility
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.music.find.converter.model.MusicSearchAlbum
import com.amazon.music.find.converter.model.MusicSearchArtist
import com.amazon.music.find.converter.model.MusicSearchTrack
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.HorizontalTileType
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Artist
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Playlist
import com.amazon.musicensembleservice.brush.PodcastEpisode
import com.amazon.musicensembleservice.brush.PodcastShow
import com.amazon.musicensembleservice.brush.Station
import com.amazon.musicensembleservice.brush.Track
import com.amazon.musicensembleservice.brush.UserPlaylist
import com.amazon.podcast.deeplinks.Deeplinks
import java.util.concurrent.TimeUnit

/**
 * The nullable context is never dereferenced here; it is only handed to the subtitle helper and
 * the user-playlist uri generator.
 */
open class BrushSimpleHorizontalTileConverter(private val context: Context?) :
    SingleBaseModelConverter<Block> {

    companion object {
        /**
         * Log tag shared by the two error paths: blocks without entities and user-playlist uri
         * failures.
         */
        private val TAG = BrushSimpleHorizontalTileConverter::class.java.simpleName
    }

    /**
     * Final, so subclasses change behaviour through the two-argument convert. Passing null means a
     * track tile always builds its metadata from the Track itself.
     */
    final override fun convert(data: Block): BaseViewModel? {
        return convert(data, null)
    }

    protected fun convertArtist(
        item: Artist,
        tileType: HorizontalTileType = HorizontalTileType.REGULAR
    ): SimpleHorizontalTileModel? {
        // Artists without an asin are rejected because both the artist uri and the metadata asin
        // come from it.
        if (item.asin == null) return null
        val image = item.image?.url
        // The same content type 4 drives the subtitle lookup, the artwork frame and the tile.
        val contentType = 4

        // contentTiers are read only for MusicSearchArtist items; any other Artist gets null
        // tiers.
        val artistMetadata = ArtistMetadata(
            viewId = item.blockRef,
            uri = ContentPlaybackUtils.getArtistUri(item.asin),
            asin = item.asin,
            title = item.name,
            imageUrl = image,
            contributorAsin = item.contributorAsin,
            contentTiers = if (item is MusicSearchArtist) BrushConverterUtils.convertTiers(item.contentTiers) else null
        )

        val subtitle = CarModePresetsUtility.convertContentTypeToSubtitle(
            contentType,
            artistMetadata,
            context
        )

        // Unlike album, playlist, station and track tiles, the title here is the artist's
        // primaryTitle, because this method receives no Block.
        return SimpleHorizontalTileModel(
            viewId = item.blockRef,
            title = item.primaryTitle,
            subTitle = subtitle,
            artworkFrameModel = createArtworkFrameModel(
                blockRef = item.blockRef,
                imageUrl = image,
                contentType = contentType
            ),
            contentType = contentType,
            metadata = artistMetadata,
            horizontalTileType = tileType,
        )
    }

    protected fun convertStation(
        item: Station,
        block: Block,
        tileType: HorizontalTileType = HorizontalTileType.REGULAR
    ) =
        item.stationKey?.let {
            val image = item.image?.url

            // Among the frames built here, only content type 3 makes getPlayIconType return a play
            // icon, so station artwork is the only kind that gets one.
            val contentType = 3
            // toMutableMap gives the metadata its own mutable copy of the converted explicit map.
            val stationMetadata = StationMetadata(
                viewId = item.blockRef,
                uri = ContentPlaybackUtils.getStationUri(it),
                key = it,
                title = item.title,
                imageUrl = image,
                explicitMap = BrushConverterUtils.convertExplicitMap(item.parentalControlsPerContentTier).toMutableMap(),
                supportedTiers = BrushConverterUtils.convertTiers(item.contentTiers)
            )

            val subtitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                contentType,
                stationMetadata,
                context
            )

            // The tile title comes from the Block, while the metadata title comes from the station
            // item.
            SimpleHorizontalTileModel(
                viewId = item.blockRef,
                title = block.title,
                subTitle = subtitle,
                artworkFrameModel = createArtworkFrameModel(
                    blockRef = item.blockRef,
                    imageUrl = image,
                    contentType = contentType
                ),
                contentType = contentType,
                metadata = stationMetadata,
                horizontalTileType = tileType
            )
        }

    protected fun convertPlaylist(
        item: Playlist,
        block: Block,
        tileType: HorizontalTileType = HorizontalTileType.REGULAR
    ) =
        item.asin?.let {
            val image = item.image?.url
            // Only the first entry of contentTypes decides video: ["VIDEO","AUDIO"] gives 8,
            // ["AUDIO","VIDEO"] gives 1. An empty or null list falls back to 1.
            val contentType = if (item.contentTypes?.firstOrNull() == "VIDEO") 8 else 1
            // Missing library and owned flags default to false. A null contentTypes becomes a
            // single AUDIO entry, but an empty list is passed on as empty.
            val playlistMetadata = PlaylistMetadata(
                viewId = item.blockRef,
                uri = ContentPlaybackUtils.getPlaylistUri(it),
                asin = item.asin,
                title = item.title,
                imageUrl = image,
                isInLibrary = item.isIsInLibrary ?: false,
                supportedTiers = BrushConverterUtils.convertTiers(item.contentTiers),
                contentTypes = item.contentTypes ?: listOf("AUDIO"),
                isAllOwned = item.isIsOwned ?: false,
                playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(item.playmodeEligibility),
                onDemandTiers = BrushConverterUtils.convertOnDemandTiers(item.contentTiers),
            )

            val subtitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                contentType,
                playlistMetadata,
                context
            )

            SimpleHorizontalTileModel(
                viewId = item.blockRef,
                title = block.title,
                subTitle = subtitle,
                artworkFrameModel = createArtworkFrameModel(
                    blockRef = item.blockRef,
                    imageUrl = image,
                    contentType = contentType
                ),
                contentType = contentType,
                metadata = playlistMetadata,
                horizontalTileType = tileType
            )
        }

    protected fun convertTrack(
        item: Track,
        block: Block,
        metadataList: List<ContentMetadata>?,
        tileType: HorizontalTileType = HorizontalTileType.REGULAR
    ) =
        item.asin?.let {
            // Only an assetType of exactly VIDEO gives content type 7 and also disables the add
            // action below; any other value, null included, gives 2.
            val contentType = if (item.assetType == "VIDEO") 7 else 2
            // A supplied list is used only when it is non-empty and the tile type is not DETAILED,
            // and then its first entry is taken as-is. For example, [m1, m2] with REGULAR uses m1,
            // while the same list with DETAILED is ignored and metadata is rebuilt from the Track.
            val trackMetadata = if (metadataList.isNullOrEmpty() || tileType == HorizontalTileType.DETAILED) getTrackMetadata(item, block) else metadataList.first()

            // This it shadows the asin from the outer let; inside this block it is the chosen
            // metadata.
            trackMetadata?.let {
                val subtitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                    contentType,
                    it,
                    context
                )
                // The full metadataList is passed on alongside the chosen entry, so the tile keeps
                // every metadata item it was given.
                SimpleHorizontalTileModel(
                    viewId = item.blockRef,
                    title = block.title,
                    subTitle = subtitle,
                    artworkFrameModel = getTrackArtworkFrameModel(item),
                    enableAdd = item.assetType != "VIDEO",
                    isInLibrary = item.isIsInLibrary ?: false,
                    horizontalTileType = tileType,
                    contentType = contentType,
                    metadata = it,
                    metadataList = metadataList
                )
            }
        }

    protected fun convertUserPlaylist(
        item: UserPlaylist,
        block: Block,
        tileType: HorizontalTileType = HorizontalTileType.REGULAR
    ): SimpleHorizontalTileModel? {
        // Falls back to the Block title when the playlist has none; the result is used for both
        // the metadata and the tile title.
        val itemTitle = item.title ?: block.title
        // User playlists are keyed by playlistId rather than an asin, and the method returns null
        // when it is missing.
        return item.playlistId?.let {
            val contentType = 1
            // Only an image typed ORIGINAL_ART is used. With no such image, or a null images list,
            // imageUrl becomes an empty string rather than null.
            val image = item.images?.firstOrNull { image -> image.type == "ORIGINAL_ART" }
            val imageUrl = if (image == null) "" else image.url
            val userPlaylistMetadata = UserPlaylistMetadata(
                viewId = item.blockRef,
                uri = Uri.parse(
                    ""
                ), // placeholder, replaced below when a content uri can be generated
                title = itemTitle,
                imageUrl = imageUrl,
                description = item.description,
                trackCount = item.tracksCount,
                isOwned = item.isIsOwned,
                playlistId = it,
                playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(item.playmodeEligibility)
            )

            // The uri is set after construction because the generator takes the metadata itself as
            // input. If it returns null or throws, the placeholder uri stays, the error is only
            // logged and the tile is still built.
            try {
                val uri = PlaybackHandlerUtil.generateUserPlaylistContentUri(
                    context,
                    userPlaylistMetadata
                )
                uri?.let { uri ->
                    userPlaylistMetadata.uri = uri
                }
            } catch (e: Exception) {
                Log.error(TAG, "Uri is empty for User Playlist.", e)
            }

            val subtitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                contentType,
                userPlaylistMetadata,
                context
            )
            SimpleHorizontalTileModel(
                viewId = item.blockRef,
                title = itemTitle,
                subTitle = subtitle,
                artworkFrameModel = createArtworkFrameModel(
                    blockRef = item.blockRef,
                    imageUrl = imageUrl,
                    contentType = contentType
                ),
                contentType = contentType,
                metadata = userPlaylistMetadata,
                horizontalTileType = tileType
            )
        }
    }

    protected fun convertAlbum(
        item: Album,
        block: Block,
        tileType: HorizontalTileType = HorizontalTileType.REGULAR
    ) = item.asin?.let {
        val image = item.image?.url
        // Only the first artist is used for the uri and contributor fields. An empty or null
        // artists list leaves those fields null.
        val artist = item.artists?.firstOrNull()
        // Content type 0 matches the value getAlbumArtworkFrameModel uses for the frame.
        val contentType = 0
        // isOwned is read only for MusicSearchAlbum items; any other Album is treated as not
        // owned.
        val albumMetadata = AlbumMetadata(
            viewId = item.blockRef,
            uri = ContentPlaybackUtils.getAlbumUri(artist?.name, item.title, it),
            asin = item.asin,
            title = item.title,
            imageUrl = image,
            artistAsin = artist?.asin,
            artistTitle = artist?.name,
            isInLibrary = item.isIsInLibrary ?: false,
            isOwned = if (item is MusicSearchAlbum) item.isIsOwned else false,
            supportedTiers = BrushConverterUtils.convertTiers(item.contentTiers),
            playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(item.playmodeEligibility),
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(item.contentTiers),
        )

        val subtitle = CarModePresetsUtility.convertContentTypeToSubtitle(
            contentType,
            albumMetadata,
            context
        )

        // Artwork comes from the open getAlbumArtworkFrameModel so subclasses can replace it; the
        // title is the Block title.
        SimpleHorizontalTileModel(
            viewId = item.blockRef,
            title = block.title,
            subTitle = subtitle,
            artworkFrameModel = getAlbumArtworkFrameModel(item),
            contentType = contentType,
            metadata = albumMetadata,
            horizontalTileType = tileType
        )
    }

    /**
     * Never returns null and does no id check. Title and subtitle come from the show itself rather
     * than from the Block or CarModePresetsUtility.
     */
    protected fun convertPodcastShow(item: PodcastShow, tileType: HorizontalTileType = HorizontalTileType.REGULAR): SimpleHorizontalTileModel {
        val contentType = 12
        // The uri is the fixed barker uri rather than one built from the show. target uses the
        // show-play deeplink and backgroundTarget the podcast deeplink, both from catalogId and
        // title, and podcastShowCatalogId equals catalogId here.
        val podcastMetadata = PodcastMetadata(
            viewId = item.blockRef,
            title = item.title,
            subTitle = item.subtitle,
            uri = ContentPlaybackUtils.getBarkerUri(),
            catalogId = item.catalogId,
            target = Deeplinks.top1RecommenderShowPlay(item.catalogId, item.title),
            backgroundTarget = Deeplinks.podcast(item.catalogId, item.title),
            imageUrl = item.image.url,
            podcastShowCatalogId = item.catalogId
        )

        return SimpleHorizontalTileModel(
            viewId = item.blockRef,
            title = item.title,
            subTitle = item.subtitle,
            artworkFrameModel = createArtworkFrameModel(
                blockRef = item.blockRef,
                imageUrl = item.image.url,
                contentType = contentType
            ),
            contentType = contentType,
            metadata = podcastMetadata,
            horizontalTileType = tileType
        )
    }

    /**
     * Same shape as convertPodcastShow with content type 11, and it also never returns null.
     */
    protected fun convertPodcastEpisode(item: PodcastEpisode, tileType: HorizontalTileType = HorizontalTileType.REGULAR): SimpleHorizontalTileModel {
        val contentType = 11
        // Both deeplinks need the parent show's catalog id and title as well as the episode's, and
        // podcastShowCatalogId is the parent show's id rather than the episode's catalogId.
        val podcastMetadata = PodcastMetadata(
            viewId = item.blockRef,
            title = item.title,
            subTitle = item.subtitle,
            uri = ContentPlaybackUtils.getBarkerUri(),
            catalogId = item.catalogId,
            target = Deeplinks.top1RecommenderEpisodePlay(
                item.podcastShowCatalogId,
                item.catalogId,
                item.podcastShowTitle,
                item.title
            ),
            backgroundTarget = Deeplinks.episode(
                item.podcastShowCatalogId,
                item.catalogId,
                item.podcastShowTitle,
                item.title
            ),
            imageUrl = item.image.url,
            podcastShowCatalogId = item.podcastShowCatalogId
        )

        return SimpleHorizontalTileModel(
            viewId = item.blockRef,
            title = item.title,
            subTitle = item.subtitle,
            artworkFrameModel = createArtworkFrameModel(
                blockRef = item.blockRef,
                imageUrl = item.image.url,
                contentType = contentType
            ),
            contentType = contentType,
            metadata = podcastMetadata,
            horizontalTileType = tileType
        )
    }

    // Only stations (content type 3) show a play icon
    protected fun getPlayIconType(contentType: Int): Int? =
        when (contentType) {
            3 -> 1
            else -> null
        }

    /**
     * All artwork frames built in this class go through here, so playIconType always follows
     * contentType: 3 gives 1, any other value gives null.
     */
    protected fun createArtworkFrameModel(blockRef: String?, imageUrl: String?, contentType: Int) =
        ArtworkFrameModel(
            viewId = blockRef,
            imageUrl = imageUrl,
            contentType = contentType,
            playIconType = getPlayIconType(contentType)
        )

    /**
     * Falls back to the album image only when the track has no image object at all. A track image
     * whose url is null still yields a null imageUrl, not the album's.
     */
    protected open fun getTrackArtworkFrameModel(item: Track): ArtworkFrameModel {
        val album = item.album
        val image = item.image
        val imageUrl = if (image == null) album?.image?.url else image.url
        // Always 2, even for video tracks that convertTrack tags as 7, so video track artwork
        // carries frame content type 2.
        val contentType = 2

        return createArtworkFrameModel(
            blockRef = item.blockRef,
            imageUrl = imageUrl,
            contentType = contentType
        )
    }

    /**
     * Open so subclasses can change album artwork. The base version uses the album's own image
     * with content type 0 and no fallback.
     */
    protected open fun getAlbumArtworkFrameModel(item: Album): ArtworkFrameModel {
        val imageUrl = item.image?.url
        val contentType = 0

        return createArtworkFrameModel(
            blockRef = item.blockRef,
            imageUrl = imageUrl,
            contentType = contentType
        )
    }

    /**
     * Picks a converter by the runtime class of the first entity, and the first matching is-branch
     * wins. metadataList is used only for Track entities.
     */
    open fun convert(data: Block, metadataList: List<ContentMetadata>?): BaseViewModel? {
        // takeIf turns an empty list into null so that the log below covers null content, null
        // entities and an empty list alike.
        data.content?.entities?.takeIf { it.isNotEmpty() }?.let {
            return when (it.firstOrNull()) {
                is Album -> convertAlbum(it.first() as Album, data)
                is Playlist -> convertPlaylist(it.first() as Playlist, data)
                is Station -> convertStation(it.first() as Station, data)
                is Track -> convertTrack(it.first() as Track, data, metadataList)
                is UserPlaylist -> convertUserPlaylist(it.first() as UserPlaylist, data)
                is Artist -> convertArtist(it.first() as Artist)
                is PodcastShow -> convertPodcastShow(it.first() as PodcastShow)
                is PodcastEpisode -> convertPodcastEpisode(it.first() as PodcastEpisode)
                else -> null
            }
        }
        // Reached only when there are no entities. A first entity of an unhandled type returns
        // null from the when above without logging.
        Log.error(TAG, "This converter needs at least 1 entity to convert to a SimpleHorizontalTileModel")
        return null
    }

    /**
     * Returns null when the track has no asin, since the uri and id both depend on it.
     */
    fun getTrackMetadata(item: Track, block: Block): TrackMetadata? {
        // The asin is read once into a non-null local so the uri and the asin field get the same
        // value.
        val asin: String = item.asin ?: return null
        val album = item.album
        val image = item.image
        // Same image fallback as getTrackArtworkFrameModel: the album image is used only when the
        // track image object is null.
        val imageUrl = if (image == null) album?.image?.url else image.url
        // An empty or null artists list leaves the artist fields null.
        val artist = item.artists?.firstOrNull()
        // Missing flags default to false, assetType to AUDIO and duration to 0, and isExplicit is
        // true only when hasExplicitLanguage is exactly true. Duration arrives in seconds and is
        // stored as Int milliseconds: 215 becomes 215000, and values above 2147483 seconds
        // overflow the Int conversion.
        val trackMetadata = TrackMetadata(
            viewId = item.blockRef,
            uri = ContentPlaybackUtils.getTrackUri(asin),
            asin = asin,
            title = item.title,
            imageUrl = imageUrl,
            albumAsin = album?.asin,
            albumTitle = album?.title,
            artistTitle = artist?.name,
            artistAsin = artist?.asin,
            isOwned = item.isIsOwned ?: false,
            isInLibrary = item.isIsInLibrary ?: false,
            isExplicit = item.parentalControls?.isHasExplicitLanguage == true,
            supportedTiers = BrushConverterUtils.convertTiers(item.contentTiers),
            assetType = item.assetType ?: "AUDIO",
            assetQuality = BrushConverterUtils.convertAssetQuality(item.assetQualities ?: emptyList()),
            duration = TimeUnit.SECONDS.toMillis(item.duration ?: 0).toInt(),
            trackId = if (item is MusicSearchTrack) item.trackId else null,
            playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(item.playmodeEligibility),
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(item.contentTiers),
        )

        return trackMetadata
    }
}
