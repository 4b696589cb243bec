/*
 * Converts Brush entities, including their search-result variants, into view models for horizontal
 * tiles and podcast rows. The public convert methods dispatch on the runtime type to one private
 * converter per entity kind. Most converters return null when their key identifier is missing,
 * build a ContentMetadata subtype carrying a playback or navigation URI, and wrap it in a
 * HorizontalTileModel whose artwork comes from createArtworkFrameModel. Track and album encodings
 * are filtered against the spatial audio capability, and a track's liked state is read from the
 * likes cache. Subclasses can change icon and overflow behavior through the open hooks, which are
 * consulted while each tile is built.
 */
package com.amazon.mp3.brush.converters

import android.graphics.drawable.Drawable
import android.net.Uri

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager
import com.amazon.mp3.likes.LikesHelper
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.music.alps.config.URLConfig
import com.amazon.music.find.converter.model.FindImage
import com.amazon.music.find.converter.model.MusicSearchAlbum
import com.amazon.music.find.converter.model.MusicSearchArtist
import com.amazon.music.find.converter.model.MusicSearchCommunityPlaylist
import com.amazon.music.find.converter.model.MusicSearchFeatureBarker
import com.amazon.music.find.converter.model.MusicSearchLiveEvent
import com.amazon.music.find.converter.model.MusicSearchPlaylist
import com.amazon.music.find.converter.model.MusicSearchPodcastEpisode
import com.amazon.music.find.converter.model.MusicSearchPodcastShow
import com.amazon.music.find.converter.model.MusicSearchQuery
import com.amazon.music.find.converter.model.MusicSearchStation
import com.amazon.music.find.converter.model.MusicSearchTrack
import com.amazon.music.find.converter.model.MusicSearchUserPlaylist
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.CommunityPlaylistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.CustomerProfileMetadata
import com.amazon.music.views.library.metadata.GenreMetadata
import com.amazon.music.views.library.metadata.LiveEventMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.SearchQueryMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Artist
import com.amazon.musicensembleservice.brush.CommunityPlaylist
import com.amazon.musicensembleservice.brush.CustomerProfile
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.FeaturedBarker
import com.amazon.musicensembleservice.brush.Genre
import com.amazon.musicensembleservice.brush.LiveEvent
import com.amazon.musicensembleservice.brush.Playlist
import com.amazon.musicensembleservice.brush.PodcastEpisode
import com.amazon.musicensembleservice.brush.Station
import com.amazon.musicensembleservice.brush.Track
import com.amazon.musicensembleservice.brush.UserPlaylist
import com.amazon.podcast.deeplinks.Deeplinks
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemModel
import com.amazon.podcast.views.horizontalRowItemsListView.PodcastEpisodeHorizontalRowItemModel
import com.amazon.podcast.views.horizontalRowItemsListView.PodcastHorizontalRowItemModel

import java.util.concurrent.TimeUnit

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * This class converts from Brush data to HorizontalTile models
 */
open class BrushHorizontalTileConverter : SingleBaseModelConverter<Entity> {
    /**
     * @inheritDoc
     */
    final override fun convert(data: Entity): BaseViewModel? {
        // This override is final, so subclasses cannot change the single-argument path. It always
        // passes a null metadata list, and only the track branch of the two-argument convert uses
        // that list.
        return convert(data, null)
    }

    /**
     * Variant of convert that allows the list of metadata to be passed in
     *
     * @param data the data to convert
     * @param metadataList the list of metadata
     * @return a baseviewmodel
     */
    open fun convert(data: Entity, metadataList: List<ContentMetadata>?): BaseViewModel? {
        // Kotlin takes the first matching `is` branch. If one checked type is a subtype of
        // another, moving branches changes which converter handles it. Any entity kind not listed
        // here falls through to null. The result type is BaseViewModel? because the podcast
        // branches return row-item models instead of HorizontalTileModel.
        return when (data) {
            is Album -> {
                convertAlbum(data)
            }
            is Playlist -> {
                convertPlaylist(data)
            }
            is UserPlaylist -> {
                convertUserPlaylist(data)
            }
            is CommunityPlaylist -> {
                convertCommunityPlaylist(data)
            }
            is Station -> {
                convertStation(data)
            }
            is Track -> {
                convertTrack(data, metadataList)
            }
            is Genre -> {
                convertGenre(data)
            }
            is Artist -> {
                convertArtist(data)
            }
            is CustomerProfile -> {
                convertProfile(data)
            }
            is MusicSearchQuery -> {
                convertSearchQuery(data)
            }
            is FeaturedBarker -> {
                convertFeaturedBarker(data)
            }
            is MusicSearchPodcastEpisode -> {
                convertSearchPodcastEpisode(data)
            }
            is MusicSearchPodcastShow -> {
                convertSearchPodcastShow(data)
            }
            is PodcastEpisode -> {
                convertPodcastEpisode(data)
            }
            is LiveEvent -> {
                convertLiveEvent(data)
            }
            else -> {
                // Unsupported entity kinds produce no model rather than an exception, so callers
                // must handle null.
                null
            }
        }
    }

    /**
     * Builds a track tile. metadataList is not inspected; it is passed straight into the tile
     * model.
     */
    private fun convertTrack(data: Track, metadataList: List<ContentMetadata>?): HorizontalTileModel? {
        var horizontalTileModel: HorizontalTileModel? = null
        // A track without an ASIN yields null. The ASIN is required for the playback URI, the
        // likes lookup and the metadata.
        val trackAsin = data.asin ?: return null
        val album = data.album
        val image = data.image
        val trackUrl: String?
        var imageDrawable: Drawable? = null
        // Artwork fallback. With no track image, the album image URL is used, e.g. a track with
        // image null and album image url "a.jpg" gets "a.jpg". With a track image, its URL is used
        // even when null, so the album image is never consulted.
        if (image == null) {
            trackUrl = album?.image?.url
        } else {
            // A FindImage with no URL can carry a ready-made drawable. It is only taken when the
            // URL is null, so a URL always wins over a drawable.
            if (image.url == null && image is FindImage) {
                imageDrawable = image.imageDrawable
            }
            trackUrl = image.url
        }

        val artists = data.artists
        // An empty or null artist list leaves the first artist null.
        val firstArtist = artists?.firstOrNull()
        // The asset type is compared as an exact string. Any value other than "VIDEO", including
        // null, is treated as non-video.
        val isVideoTrack = data.assetType == "VIDEO"
        // The same value is passed both as the artwork type and as the tile's content type further
        // down, so the two always agree.
        val trackType = if (isVideoTrack) 7 else 2
        // Search tracks get the overflow-menu hook flag, a trackId, container metadata and the
        // ordinal flags. Plain tracks get none of these.
        val isSearchTrack = data is MusicSearchTrack
        val trackId = if (data is MusicSearchTrack) data.trackId else null
        // Encodings are filtered in place before they reach both the metadata and the tile, so
        // both see the same reduced list.
        val contentEncodings = removeImmersiveEncoding(data.getContentEncoding())
        val containerMetadata = getContainerMetadata(data)
        // The liked state comes from the likes cache, read under the LikesHelper lock
        val isCollectionAsin = synchronized(LikesHelper) {
            val synchronizedLikesManager: LikesStateCacheManager? = LikesStateCacheManager.getInstance()
            synchronizedLikesManager?.get(trackAsin) == true
        }
        // Null library, owned and explicit flags become false, and a null asset type becomes
        // "AUDIO". The duration converts seconds to milliseconds before narrowing to Int; for
        // example, 215 seconds becomes 215000, and a null duration becomes 0.
        val trackMetadata = TrackMetadata(data.blockRef,
            ContentPlaybackUtils.getTrackUri(trackAsin), tags = null, trackAsin, data.title, trackUrl,
            albumAsin = album?.asin, albumTitle = album?.title, artistAsin = firstArtist?.asin, artistTitle = firstArtist?.name,
            isInLibrary = data.isIsInLibrary() ?: false, isOwned = data.isIsOwned() ?: false,
            isExplicit = (data.parentalControls != null) && (data.parentalControls?.isHasExplicitLanguage()
                == true),
            supportedTiers = BrushConverterUtils.convertTiers(data.contentTiers), assetType = data.assetType ?: "AUDIO",
            assetQuality = BrushConverterUtils.convertAssetQuality(data.assetQualities ?: emptyList()),
            duration = TimeUnit.SECONDS.toMillis(data.duration ?: 0L).toInt(),
            trackId = trackId, contentEncodings = contentEncodings,
            playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(data.getPlaymodeEligibility()),
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(data.getContentTiers()),
            containerMetadata = containerMetadata
        )
        // Video tracks disable the add action and use the 16x9 tile shape. The ordinal flags stay
        // false unless the data is a MusicSearchTrack that sets them. The download state comes
        // from the metadata just built, and the play-icon flag comes from the overridable hook.
        horizontalTileModel =
            HorizontalTileModel(viewId = data.blockRef, title = data.primaryTitle,
                subTitle = data.secondaryTitle, tertiaryText = data.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(
                    data.blockRef, trackUrl, trackType, trackMetadata, imageDrawable = imageDrawable
                ), shouldShowNumber = (data as? MusicSearchTrack)?.showOrdinal == true,
                enableAdd = !isVideoTrack, isInLibrary = data.isIsInLibrary() ?: false,
                contentEncoding = contentEncodings, shouldShowOverflowMenu = shouldShowOverFlow(isSearchTrack),
                contentType = trackType, metadata = trackMetadata, metadataList = metadataList,
                is16x9Tile = "VIDEO" == data.assetType, shouldEnableOrdinal = (data as? MusicSearchTrack)?.enableOrdinal == true,
                downloadStateModel = TrackDownloadStateModelConverter().convert(trackMetadata.downloadState),
                shouldDisplayPlaybackIcon = shouldDisplayPlayIcon(), isLiked = isCollectionAsin)
        return horizontalTileModel
    }

    /**
     * Get the container metadata for the track, if available
     *
     * @param data the data to get the container metadata for
     * @return the container metadata
     */
    private fun getContainerMetadata(data: Track): ContentMetadata? {
        // Only search tracks carry a container. The lookup is delegated to BrushConverterUtils,
        // and every other track gets null.
        return if (data is MusicSearchTrack) {
            BrushConverterUtils.getContainerMetadata(data)
        } else {
            null
        }
    }

    /**
     * Remove the immersive encoding flag when spatial audio is enabled.
     * Otherwise remove atmosAvailable and ra360Available.
     */
    private fun removeImmersiveEncoding(contentEncoding: MutableList<String>?): MutableList<String>? {
        // The capability check and the removals happen on each call. A list reused across calls is
        // therefore affected by every earlier call.
        val capabilities = AmazonApplication.getCapabilities()

        // With spatial audio enabled, only "immersive" is dropped. For example, ["immersive",
        // "atmosAvailable"] becomes ["atmosAvailable"]. A null list with spatial audio enabled
        // falls into the else branch, where the safe calls make it a no-op.
        if (capabilities.isSpatialAudioEnabled(AmazonApplication.getContext()) && contentEncoding != null) {
            if (contentEncoding.contains("immersive")) {
                contentEncoding.remove("immersive")
            }
        } else {
            // With spatial audio disabled, the availability flags are dropped and "immersive"
            // stays. For example, ["immersive", "atmosAvailable", "ra360Available"] becomes
            // ["immersive"].
            if (contentEncoding?.contains("atmosAvailable") == true) {
                contentEncoding.remove("atmosAvailable")
            }
            if (contentEncoding?.contains("ra360Available") == true) {
                contentEncoding.remove("ra360Available")
            }
        }

        // Returns the same list instance it was given, after mutation, or null if the input was
        // null.
        return contentEncoding
    }

    private fun convertAlbum(data: Album): HorizontalTileModel? {
        var horizontalTileModel: HorizontalTileModel? = null
        // Albums without an ASIN produce no tile.
        val albumAsin = data.asin ?: return null
        val image = data.image
        val imageUrl = image?.url
        // As with tracks, a drawable is used only when there is no URL and the image is a
        // FindImage.
        val imageDrawable =
            if ((imageUrl == null) && (image is FindImage)) {
                image.imageDrawable
            } else {
                null
            }
        val artists = data.artists
        // An empty or null artist list leaves the artist null.
        val artist = artists?.firstOrNull()
        val contentEncoding = removeImmersiveEncoding(data.getContentEncoding())
        // The album URI is built from the first artist's name, the title and the ASIN. With no
        // artists, the name passed is null. The owned flag is read only for search albums; every
        // other album is marked not owned.
        val albumMetadata = AlbumMetadata(data.blockRef,
            ContentPlaybackUtils.getAlbumUri(artist?.name, data.title, albumAsin), tags = null, albumAsin, data.title,
            imageUrl, artistAsin = artist?.asin, artistTitle = artist?.name, isInLibrary = data.isIsInLibrary() ?: false,
            isOwned = if (data is MusicSearchAlbum) data.isIsOwned() else false,
            supportedTiers = BrushConverterUtils.convertTiers(data.getContentTiers()),
            isExplicit = data.parentalControls?.isHasExplicitLanguage() == true,
            playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(data.getPlaymodeEligibility()),
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(data.getContentTiers()))
        // Albums always show the overflow menu, unlike tracks, which ask the shouldShowOverFlow
        // hook. The same album type value is used for both the artwork and the tile content type.
        horizontalTileModel =
            HorizontalTileModel(
                viewId = data.blockRef, title = data.primaryTitle,
                subTitle = data.secondaryTitle, tertiaryText = data.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(
                    data.blockRef, imageUrl, 0, albumMetadata,
                    imageDrawable = imageDrawable
                ),
                shouldShowNumber = (data as? MusicSearchAlbum)?.showOrdinal == true, contentEncoding = contentEncoding,
                shouldShowOverflowMenu = true, contentType = 0, metadata = albumMetadata,
                shouldEnableOrdinal = (data as? MusicSearchAlbum)?.enableOrdinal == true)
        return horizontalTileModel
    }

    private fun convertPlaylist(data: Playlist): HorizontalTileModel? {
        var horizontalTileModel: HorizontalTileModel? = null
        // The ASIN is required here because it feeds the playlist URI.
        val playlistAsin = data.asin ?: return null
        val image = data.image
        val playlistImageUrl = image?.url
        val playlistImageDrawable =
            if ((playlistImageUrl == null) && (image is FindImage)) {
                image.imageDrawable
            } else {
                null
            }

        // Only the first entry of contentTypes decides video. An empty or null list counts as
        // audio.
        val isVideoContent =
            (data.contentTypes?.firstOrNull() == "VIDEO")
        // Video playlists use a different type value, shared by the artwork and the tile, and they
        // also switch the tile to 16x9.
        val playlistImageType = if (isVideoContent) 8 else 1

        // A null contentTypes list is stored as listOf("AUDIO"), which matches the audio decision
        // made above.
        val playlistMetadata = PlaylistMetadata(data.blockRef, ContentPlaybackUtils.getPlaylistUri(playlistAsin),
            asin = playlistAsin, title = data.title, imageUrl = playlistImageUrl,
            isInLibrary = data.isIsInLibrary() ?: false,
            supportedTiers = BrushConverterUtils.convertTiers(data.getContentTiers()), contentTypes = data.contentTypes ?: listOf("AUDIO"),
            isExplicit = data.parentalControls?.isHasExplicitLanguage() == true,
            isAllOwned = data.isIsOwned() ?: false,
            playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(data.getPlaymodeEligibility()),
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(data.getContentTiers()))

        // Playlist tiles leave the overflow and add flags at the model defaults. Only the ordinal
        // flags vary, and only for MusicSearchPlaylist.
        horizontalTileModel =
            HorizontalTileModel(
                viewId = data.blockRef, title = data.primaryTitle, subTitle = data.secondaryTitle,
                tertiaryText = data.tertiaryTitle, artworkFrameModel = createArtworkFrameModel(
                    data.blockRef, playlistImageUrl, playlistImageType, playlistMetadata,
                    imageDrawable = playlistImageDrawable
                ),
                shouldShowNumber = (data as? MusicSearchPlaylist)?.showOrdinal == true,
                contentType = playlistImageType, metadata = playlistMetadata,
                is16x9Tile = isVideoContent, shouldEnableOrdinal = (data as? MusicSearchPlaylist)?.enableOrdinal == true)

        return horizontalTileModel
    }

    private fun convertUserPlaylist(data: UserPlaylist): HorizontalTileModel? {
        var horizontalTileModel: HorizontalTileModel? = null
        // Tiles are keyed by playlistId instead of an ASIN, so a missing id yields null.
        val playlistId = data.playlistId ?: return null
        val userPlaylistImageType = 1
        // Only the first image of type "ORIGINAL_ART" is used. Images of other types are ignored
        // even when no art image exists.
        val userPlaylistImage = data.getImages()?.firstOrNull { it.getType() == "ORIGINAL_ART" }
        // Missing art gives an empty string instead of null. This value goes into both the
        // metadata and the artwork.
        val userPlaylistImageUrl = if (userPlaylistImage == null) "" else userPlaylistImage.getUrl()
        // The user playlist URI takes no arguments; the playlist is identified through playlistId
        // in the metadata.
        val userPlaylistMetadata = UserPlaylistMetadata(data.blockRef,
            ContentPlaybackUtils.getUserPlaylistUri(), title = data.title, imageUrl = userPlaylistImageUrl,
            description = data.description, trackCount = data.tracksCount, isOwned = data.isIsOwned(),
            playlistId = playlistId,
            playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(data.getPlaymodeEligibility()))
        horizontalTileModel = HorizontalTileModel(viewId = data.blockRef, title = data.primaryTitle,
            subTitle = data.secondaryTitle, tertiaryText = data.tertiaryTitle,
            artworkFrameModel = createArtworkFrameModel(contentBlockRefId = data.blockRef, imageUrl = userPlaylistImageUrl,
                contentType = userPlaylistImageType, contentMetadata = userPlaylistMetadata
            ), shouldShowNumber = (data as? MusicSearchUserPlaylist)?.showOrdinal == true,
            contentType = userPlaylistImageType, metadata = userPlaylistMetadata,
            shouldEnableOrdinal = (data as? MusicSearchUserPlaylist)?.enableOrdinal == true
        )
        return horizontalTileModel
    }

    private fun convertCommunityPlaylist(data: CommunityPlaylist): HorizontalTileModel? {
        var horizontalTileModel: HorizontalTileModel? = null
        // The id is required because it builds the playlist URI below.
        val playlistId = data.playlistId ?: return null
        val communityPlaylistImageType = 1
        val communityPlaylistImage = data.getImages()?.firstOrNull { it.getType() == "ORIGINAL_ART" }
        val communityPlaylistImageUrl = if (communityPlaylistImage == null) "" else communityPlaylistImage.getUrl()
        // The library flag is taken from the owned flag. Tiers and on-demand eligibility are read
        // only for MusicSearchCommunityPlaylist; other community playlists convert an empty list.
        val communityPlaylistMetadata = CommunityPlaylistMetadata(data.blockRef,
            ContentPlaybackUtils.getPlaylistUri(playlistId), title = data.title,
            imageUrl = communityPlaylistImageUrl, description = data.description, tracksCount = data.tracksCount,
            isInLibrary = data.isIsOwned(),
            playlistId = playlistId, playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(data.getPlaymodeEligibility()),
            contentTiers = BrushConverterUtils.convertTiers((data as? MusicSearchCommunityPlaylist)?.contentTiers ?: emptyList()),
            onDemandListeningEligibility = BrushConverterUtils.convertOnDemandTiers((data as? MusicSearchCommunityPlaylist)?.contentTiers ?: emptyList()),
            curator = data.curator)
        horizontalTileModel = HorizontalTileModel(viewId = data.blockRef, title = data.primaryTitle,
            subTitle = data.secondaryTitle, tertiaryText = data.tertiaryTitle,
            artworkFrameModel = createArtworkFrameModel(contentBlockRefId = data.blockRef, imageUrl = communityPlaylistImageUrl,
                contentType = communityPlaylistImageType, contentMetadata = communityPlaylistMetadata
            ), shouldShowNumber = (data as? MusicSearchCommunityPlaylist)?.showOrdinal == true,
            contentType = communityPlaylistImageType, metadata = communityPlaylistMetadata,
            shouldEnableOrdinal = (data as? MusicSearchCommunityPlaylist)?.enableOrdinal == true)
        return horizontalTileModel
    }

    private fun convertStation(data: Station): HorizontalTileModel? {

        var horizontalTileModel: HorizontalTileModel? = null
        // The station key is needed for the station URI and the metadata key, so a missing key
        // yields null.
        val stationKey = data.stationKey ?: return null
        val stationImage = data.image
        val stationImageUrl = stationImage?.url

        // The per-tier parental-control data is converted and then copied into a mutable map for
        // StationMetadata.
        val stationMetadata = StationMetadata(data.blockRef,
            ContentPlaybackUtils.getStationUri(stationKey), key = stationKey, title = data.title,
            imageUrl = stationImageUrl,
            explicitMap = BrushConverterUtils.convertExplicitMap(data.getParentalControlsPerContentTier()).toMutableMap(),
            supportedTiers = BrushConverterUtils.convertTiers(data.getContentTiers()))

        // Station metadata makes getPlayIconType return its station icon type for this artwork.
        horizontalTileModel =
            HorizontalTileModel(
                viewId = data.blockRef, title = data.primaryTitle,
                subTitle = data.secondaryTitle, tertiaryText = data.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(
                    data.blockRef, stationImageUrl, 3, stationMetadata
                ),
                shouldShowNumber = (data as? MusicSearchStation)?.showOrdinal == true,
                contentType = 3, metadata = stationMetadata,
                shouldEnableOrdinal = (data as? MusicSearchStation)?.enableOrdinal == true)

        return horizontalTileModel
    }

    private fun convertGenre(data: Genre): HorizontalTileModel? {
        var horizontalTileModel: HorizontalTileModel? = null
        // Genres are identified by browse id, and a missing id yields null. The genre URI itself
        // takes no id.
        val genreBrowseNodeId = data.browseId ?: return null
        val genreImage = data.image
        val genreImageUrl = genreImage?.url

        // Genre tiles carry no ordinal flags, so these tiles never show numbering.
        val genreMetadata = GenreMetadata(data.blockRef, ContentPlaybackUtils.getGenreUri(),
            browseId = genreBrowseNodeId, title = data.title, imageUrl = genreImageUrl)

        horizontalTileModel =
            HorizontalTileModel(
                viewId = data.blockRef, title = data.primaryTitle,
                subTitle = data.secondaryTitle, tertiaryText = data.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(
                    data.blockRef, genreImageUrl, 5, genreMetadata
                ),
                contentType = 5, metadata = genreMetadata)
        return horizontalTileModel
    }

    private fun convertArtist(data: Artist): HorizontalTileModel? {
        var horizontalTileModel: HorizontalTileModel? = null
        // An artist without an ASIN yields null.
        val artistAsin = data.asin ?: return null
        val image = data.image
        val artistImageUrl = image?.url
        val artistDrawable =
            if ((artistImageUrl == null) && (image is FindImage)) {
                image.imageDrawable
            } else {
                null
            }
        val artistImageType = 4
        // Tiers and source exist only on search artists. Plain artists store null for both, not an
        // empty list.
        val artistAuthTypes =
            if (data is MusicSearchArtist) {
                BrushConverterUtils.convertTiers(data.contentTiers)
            } else {
                null
            }
        val artistSource =
            if (data is MusicSearchArtist) {
                data.source
            } else {
                null
            }

        // The catalog flag is computed by BrushConverterUtils from the whole artist entity.
        val artistMetadata = ArtistMetadata(data.blockRef,
            ContentPlaybackUtils.getArtistUri(), asin = artistAsin, name = data.name,
            imageUrl = artistImageUrl, contributorAsin = data.contributorAsin, source = artistSource,
            contentTiers = artistAuthTypes, isCatalogContent = BrushConverterUtils.isContentAvailable(data)
        )

        horizontalTileModel =
            HorizontalTileModel(
                viewId = data.blockRef, title = data.primaryTitle,
                subTitle = data.secondaryTitle, tertiaryText = data.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(
                    data.blockRef, artistImageUrl, artistImageType, artistMetadata,
                    imageDrawable = artistDrawable
                ),
                shouldShowNumber = (data as? MusicSearchArtist)?.showOrdinal == true,
                contentType = artistImageType, metadata = artistMetadata,
                shouldEnableOrdinal = (data as? MusicSearchArtist)?.enableOrdinal == true)

        return horizontalTileModel
    }

    private fun convertProfile(data: CustomerProfile): HorizontalTileModel? {
        // Profiles without details yield null. Everything shown comes from the details object.
        val profile = data.profileDetails ?: return null

        val customerProfileImageUrl = profile.avatarLink
        val customerProfileImageType = 4

        // This metadata has no view id or URI argument, unlike the other metadata builders here.
        val customerProfileMetadata = CustomerProfileMetadata(profileId = profile.profileId,
            publicName = profile.publicName, profileStatus = profile.profileStatus)

        // The tile has no view id, subtitle or tertiary text. The title is the public name and the
        // artwork is the avatar link.
        val horizontalTileModel =
            HorizontalTileModel(
                viewId = null, title = profile.publicName, subTitle = null, tertiaryText = null,
                artworkFrameModel = createArtworkFrameModel(
                    null, customerProfileImageUrl, customerProfileImageType, customerProfileMetadata
                ),
                contentType = customerProfileImageType, metadata = customerProfileMetadata)

        return horizontalTileModel
    }

    private fun convertSearchQuery(data: MusicSearchQuery): HorizontalTileModel? {

        // Search queries always convert and never return null. They use the default URI and keep
        // the query text in the metadata.
        val searchQueryMetadata = SearchQueryMetadata(data.blockRef, ContentPlaybackUtils.DEFAULT_URI, query = data.query)

        // Only this converter passes an image resource and an image size through to the artwork.
        // The subtitle and tertiary text are fixed empty strings.
        val horizontalTileModel =
            HorizontalTileModel(viewId = data.blockRef, title = data.query, subTitle = "", tertiaryText = "",
                artworkFrameModel = createArtworkFrameModel(data.blockRef, data.imageUrl, 10, searchQueryMetadata,
                    data.imageResource, data.imageSize),
                contentType = 10, metadata = searchQueryMetadata)

        return horizontalTileModel
    }

    private fun convertFeaturedBarker(data: FeaturedBarker): HorizontalTileModel? {
        // A barker needs a navigation target. Without one, the barker yields null.
        val target = data.target ?: return null
        // A barker whose images lack "ORIGINAL_ART", or a null images list, gives a null image.
        val image = data.images?.filter { it?.type == "ORIGINAL_ART" }?.firstOrNull()
        val imageUrl: String? = image?.url

        val barkerUri = ContentPlaybackUtils.getBarkerUri()
        // The navigation URI is parsed from the art image URL. If there is no URL, or parsing
        // throws, the shared barker URI is used instead.
        val navigationUri: Uri = if (imageUrl != null) {
            try {
                Uri.parse(imageUrl)
            } catch (e: Exception) {
                // Parsing failures are logged and do not propagate; the tile is still built with
                // the fallback URI.
                logger.warn("Invalid uri format for [FeatureBarker]: ${e.message}")
                barkerUri
            }
        } else {
            barkerUri
        }

        // Only the metadata subtitle is normalized against the target. The tile below shows the
        // raw subtitle.
        val barkerMetadata = NavigationMetadata(data.blockRef, navigationUri, target = target, title = data.title,
            subTitle = data.subtitle?.let { normalizeSubtitle(target, it) }, id = data.id)

        // The artwork gets a null content type while the tile uses 0, so the two differ for
        // barkers.
        return HorizontalTileModel(
            viewId = data.blockRef, title = data.title, subTitle = data.subtitle, tertiaryText = null,
            artworkFrameModel = createArtworkFrameModel(data.blockRef, imageUrl, null, barkerMetadata),
            shouldShowNumber = (data as? MusicSearchFeatureBarker)?.showOrdinal == true,
            contentType = 0, metadata = barkerMetadata,
            shouldEnableOrdinal = (data as? MusicSearchFeatureBarker)?.enableOrdinal == true)

    }

    private fun convertLiveEvent(data: LiveEvent): HorizontalTileModel? {
        var horizontalTileModel: HorizontalTileModel? = null
        // A live event without an id yields null.
        val liveEventId = data.id ?: return null
        // The event URI appends "live/events/" and the id to the configured share base URL.
        val liveEventUri = Uri.parse(URLConfig.SHARE_BASE_URL.value + "live/events/" + data.id)
        val liveEventImageUrl = data.image.url
        val liveEventMetadata = LiveEventMetadata(data.blockRef, liveEventUri, liveEventId = liveEventId)
        val searchLiveEvent = data as MusicSearchLiveEvent

        horizontalTileModel =
            HorizontalTileModel(
                viewId = data.blockRef, title = data.title,
                subTitle = searchLiveEvent.subtitle, tertiaryText = searchLiveEvent.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(
                    searchLiveEvent.blockRef, liveEventImageUrl, 15, liveEventMetadata
                ),
                shouldShowNumber = searchLiveEvent.showOrdinal,
                contentType = 15, metadata = liveEventMetadata,
                shouldEnableOrdinal = searchLiveEvent.enableOrdinal)

        return horizontalTileModel
    }

    private fun convertSearchPodcastEpisode(data: MusicSearchPodcastEpisode): PodcastEpisodeHorizontalRowItemModel? {
        // Search podcast episodes need a catalog id; the show catalog id may be null.
        val catalogId = data.catalogId ?: return null
        val podcastShowCatalogId = data.podcastShowCatalogId
        val image = data.image
        val imageUrl: String? = image?.url
        // The deeplink string is used twice: parsed into the metadata URI and kept verbatim as the
        // target.
        val deeplinkUri = Deeplinks.episodeForPlaybackFromSearchResults(podcastShowCatalogId, catalogId, data.subtitle, data.title,
                data.contentTiers)
        val episodeMetadata = PodcastMetadata(viewId = data.blockRef,
            catalogId = catalogId, uri = Uri.parse(deeplinkUri), tags = null, target = deeplinkUri, backgroundTarget = null,
            title = data.title, subTitle = data.subtitle, imageUrl = imageUrl,
            podcastShowCatalogId = data.podcastShowCatalogId, variantId = data.podcastEpisodeVariantId)
        // The arguments are positional, so their order must match the constructor exactly. The
        // ordinal flags come last, with enable before show.
        return PodcastEpisodeHorizontalRowItemModel(data.blockRef, episodeMetadata,
            11, catalogId,
            podcastShowCatalogId, data.title, data.subtitle, imageUrl,
            data.publishDate, data.podcastEpisodeVariantId, data.podcastShowVariantId,
            data.contentTiers, data.podcastEpisodeTierBenefits, data.podcastShowTierBenefits,
            data.availabilityDisplayDate, (data as? MusicSearchPodcastEpisode)?.enableOrdinal == true,
            (data as? MusicSearchPodcastEpisode)?.showOrdinal == true)
    }

    private fun convertSearchPodcastShow(data: MusicSearchPodcastShow): PodcastHorizontalRowItemModel? {
        val catalogId = data.catalogId ?: return null
        val image = data.image
        val imageUrl: String? = image?.url
        // The show deeplink is built from the catalog id, title and tiers. As with episodes, it
        // serves as both URI and target.
        val deeplinkUri = Deeplinks.podcastForPlaybackFromSearchResults(catalogId, data.title, data.contentTiers)
        val podcastMetadata = PodcastMetadata(viewId = data.blockRef,
            catalogId = catalogId, uri = Uri.parse(deeplinkUri), tags = null, target = deeplinkUri, backgroundTarget = null,
            title = data.title, subTitle = data.subtitle, imageUrl = imageUrl,
            variantId = data.podcastShowVariantId)
        // The arguments are positional. Note that the enable flag comes before the show flag here,
        // the reverse of the order used for track tiles.
        return PodcastHorizontalRowItemModel(data.blockRef, podcastMetadata,
            12, catalogId, data.title,
            data.subtitle, imageUrl, data.contentTraits, data.availableUpsells,
            data.playbackMode, data.podcastShowVariantId,
            data.contentTiers, data.tierBenefits, true,
            (data as? MusicSearchPodcastShow)?.enableOrdinal == true,
            (data as? MusicSearchPodcastShow)?.showOrdinal == true)
    }

    private fun convertPodcastEpisode(data: PodcastEpisode): EpisodeRowItemModel? {
        // Non-search podcast episodes also require a catalog id.
        val catalogId = data.catalogId ?: return null
        val podcastShowCatalogId = data.podcastShowCatalogId
        val podcastShowImage = data.podcastShowImage
        val podcastShowImageUrl: String? = podcastShowImage?.url
        // No deeplink is built for these episodes: the URI is Uri.EMPTY and there is no background
        // target. The show image serves as the artwork URL.
        val podcastEpisodeMetadata = PodcastMetadata(viewId = data.blockRef, catalogId = catalogId,
            uri = Uri.EMPTY, tags = null, target = "", backgroundTarget = null, title = data.title, subTitle = data.subtitle, imageUrl = podcastShowImageUrl,
            podcastShowCatalogId = podcastShowCatalogId)
        // A null duration becomes 0 seconds. Otherwise the Long seconds value is narrowed to Int.
        return EpisodeRowItemModel(data.blockRef, podcastEpisodeMetadata,
            11, catalogId,
            podcastShowCatalogId, data.title, data.subtitle, data.publishDate,
            data.durationSeconds?.toInt() ?: 0, podcastShowImageUrl, data.contentTraits,
            data.availableUpsells, data.playbackMode, data.podcastEpisodeVariantId,
            data.podcastShowVariantId, data.availabilityDate)
    }

    /**
     * This is the shared artwork builder for every tile converter. The play icon is derived from
     * the metadata through the overridable getPlayIconType.
     */
    private fun createArtworkFrameModel(
        contentBlockRefId: String?,
        imageUrl: String?,
        contentType: Int?,
        contentMetadata: ContentMetadata,
        imageResource: Int? = null,
        imageSize: Int? = null,
        imageDrawable: Drawable? = null): ArtworkFrameModel {
        // Because this runs for every tile, an override of getPlayIconType affects all entity
        // kinds at once.
        val playIconType = getPlayIconType(contentMetadata)
        return ArtworkFrameModel(contentBlockRefId, imageUrl, contentType,
            playIconType = playIconType, resourceId = imageResource, imageSize = imageSize, imageDrawable = imageDrawable,
            playIconStyleKey = if (AmazonApplication.getCapabilities().eligibilityBasedPlaybackIcon()) IconStyleKey.SONIC_RUSH_OVERLAY else null)
    }

    /**
     * Override this if using getPlayback Icon does not make sense
     * Default behavior is displaying playback icon for audio TrackMetadata and StationMetadata
     */
    open fun getPlayIconType(metadata: ContentMetadata): Int? {
        // By default, only station metadata and audio track metadata get an icon; every other kind
        // gets null.
        var playbackIconType: Int? = null
        if (metadata is StationMetadata) {
            playbackIconType = 1
        } else if (metadata is TrackMetadata) {
            val assetType = metadata.assetType
            // Tracks whose asset type is not exactly "AUDIO", such as video, get no icon.
            if (assetType == "AUDIO") {
                val eligibilityUtil = EligibilityUtil()
                // A new EligibilityUtil is created for each call. The cast requires that
                // TrackMetadata implements EntityEligibilitiesProvider.
                playbackIconType = eligibilityUtil.getPlaybackIcon(metadata as EntityEligibilitiesProvider)
            }
        }
        return playbackIconType
    }

    /**
     * Specifies whether or not to display the play icon over artwork
     */
    open fun shouldDisplayPlayIcon(): Boolean {
        // The base class never shows the play icon on track tiles. Subclasses can return true to
        // enable it.
        return false
    }

    /**
     * Specifies whether or not to display the track's overflow menu
     */
    open fun shouldShowOverFlow(shouldShowOverFlow: Boolean): Boolean {
        // The base class shows the overflow menu on every track tile, whatever flag it receives.
        // Album tiles set the menu directly and do not call this.
        return true
    }

    /**
     * Normalize subtitle based on value available in target deeplink query.
     * If the subtitleContainsEntityType is present and set to true,
     * then the subtitle is prefixed by the entity type, separated by "•".
     * We only want to keep the part after the separator in this case.
     */
    private fun normalizeSubtitle(target: String, subtitle: String): String {
        // Any exception, for example from reading query parameters of a non-hierarchical target
        // URI, returns the subtitle unchanged.
        return try {
            val targetContainsEntityInTitle =
                Uri.parse(target).getBooleanQueryParameter("subtitleContainsEntityType", false)
            if (targetContainsEntityInTitle) {
                // For example, a target with subtitleContainsEntityType=true and the subtitle
                // "Playlist • Chill Mix" splits into "Playlist" and "Chill Mix", and the result is
                // "Chill Mix".
                val subtitleElements = subtitle.split("•").map { it.trim() }
                // Only an exact two-part split is shortened. A subtitle with no separator, or with
                // several, is returned as given.
                if (subtitleElements.size == 2) subtitleElements[1] else subtitle
            } else subtitle
        } catch (ignored: Exception) {
            subtitle
        }
    }

    companion object {

        /**
         * The logger is shared by all instances and is used when a barker image URL fails to
         * parse.
         */
        private val logger: Logger = LoggerFactory.getLogger(
            BrushHorizontalTileConverter::class.java.name
        )
    }
}
