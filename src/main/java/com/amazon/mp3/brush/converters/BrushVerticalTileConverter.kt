/*
 * Turns brush service entities into view models for content rows, mostly vertical tiles. The two
 * convert methods choose a private builder by the entity's runtime type. Each builder makes a
 * ContentMetadata with a playback or navigation uri and ids, wraps the image in an artwork frame
 * from createArtworkFrameModel, and returns the model. Entities that lack their key id, or have an
 * unsupported type, give null. Builders also read app-wide state from AmazonApplication:
 * child-user status, the SonicRush capability and the spatial audio capability. Podcast episodes
 * become episode row items instead, and a separate public method builds horizontal row items for
 * see-more lists.
 */
package com.amazon.mp3.brush.converters

import android.net.Uri
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.merch.MerchMshopCampaign
import com.amazon.mp3.merch.MerchUriUtils
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.StringUtil
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.GenreMetadata
import com.amazon.music.views.library.metadata.LivestreamMetadata
import com.amazon.music.views.library.metadata.MerchMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.FollowTileModel
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Artist
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.FeaturedBarker
import com.amazon.musicensembleservice.brush.Genre
import com.amazon.musicensembleservice.brush.LiveStream
import com.amazon.musicensembleservice.brush.Merch
import com.amazon.musicensembleservice.brush.Playlist
import com.amazon.musicensembleservice.brush.PodcastEpisode
import com.amazon.musicensembleservice.brush.PodcastShow
import com.amazon.musicensembleservice.brush.Station
import com.amazon.musicensembleservice.brush.Track
import com.amazon.musicensembleservice.brush.UserPlaylist
import com.amazon.podcast.deeplinks.Deeplinks
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemModel
import com.amazon.podcast.views.horizontalRowItemsListView.PodcastHorizontalRowItemModel
import java.util.concurrent.TimeUnit

/**
 * Open so a subclass can override the two-argument convert. The one-argument form is final and
 * cannot be changed.
 */
open class BrushVerticalTileConverter : SingleBaseModelConverter<Entity> {
    final override fun convert(data: Entity): BaseViewModel? {
        // The interface form never has a metadata list, so tracks converted through it get a null
        // metadataList.
        return convert(data, null)
    }

    /**
     * metadataList is passed on only in the Track branch, and every other builder ignores it.
     * Besides the else branch, null also comes from a builder that rejects its entity, for example
     * a playlist with no asin.
     */
    open fun convert(data: Entity, metadataList: List<ContentMetadata>?): BaseViewModel? {
        return when (data) {
            is Album -> {
                convertAlbum(data)
            }
            is Playlist -> {
                convertPlaylist(data)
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
            is UserPlaylist -> {
                convertUserPlaylist(data)
            }
            is FeaturedBarker -> {
                convertFeaturedBarker(data)
            }
            is LiveStream -> {
                convertLivestream(data)
            }
            is PodcastShow -> {
                convertPodcastShow(data)
            }
            is PodcastEpisode -> {
                convertPodcastEpisode(data)
            }
            is Merch -> {
                convertMerch(data)
            }
            else -> {
                // If item is not a supported type, just return null.
                null
            }
        }
    }

    /**
     * Never returns null. Artist fields come from the first listed artist only.
     */
    private fun convertAlbum(album: Album): VerticalTileModel {
        // removeImmersiveEncoding edits the list it is given and returns that same list. The
        // result goes only to the tile, not to the album metadata.
        val contentEncodings = removeImmersiveEncoding(album.contentEncoding)
        val tertiaryTitle = album.tertiaryTitle
        val image = album.image
        val imageUrl = image?.url
        val artists = album.artists
        // An empty or null artists list yields a null artist.
        val artist = artists?.firstOrNull()

        // Artist Properties
        val artistAsin = artist?.asin
        val artistName = artist?.name
        // isOwned is fixed to false for albums. The play uri is built from the first artist's name
        // plus the album title and asin. Supported and on-demand tiers both come from the same
        // contentTiers.
        val albumMetadata = AlbumMetadata(
            viewId = album.blockRef,
            uri = ContentPlaybackUtils.getAlbumUri(artistName, album.title, album.asin),
            asin = album.asin,
            title = album.title,
            imageUrl = imageUrl,
            artistAsin = artistAsin,
            artistTitle = artistName,
            isInLibrary = album.isIsInLibrary,
            isOwned = false,
            supportedTiers = BrushConverterUtils.convertTiers(album.contentTiers),
            playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(album.playmodeEligibility),
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(album.contentTiers)
        )
        val context = AmazonApplication.getApplication().applicationContext
        // Album style 0 is not matched by getPlayIconType, so the album artwork frame gets a null
        // play icon type.
        return VerticalTileModel(
            viewId = album.blockRef,
            title = if (ChildUserUtil.isChildUser(context)) {
                // Only the tile title loses the explicit label for child users. The metadata title
                // and subtitles are left unchanged.
                StringUtil.removeExplicitLabelFromAlbumTitle(album.primaryTitle)
            } else {
                album.primaryTitle
            },
            subTitle = album.secondaryTitle,
            tertiaryText = tertiaryTitle,
            artworkFrameModel = createArtworkFrameModel(album.blockRef, imageUrl, contentStyle = 0, albumMetadata),
            contentEncoding = contentEncodings,
            contentType = 0,
            metadata = albumMetadata,
            label = album.label
        )
    }

    /**
     * Returns null when the artist has no asin. Otherwise it returns either a follow tile or a
     * normal tile, both with style 4.
     */
    private fun convertArtist(artist: Artist): VerticalTileModel? {
        if (artist.asin != null) {
            val image = artist.image
            val imageUrl = image?.url
            // A null isIsFollowing is stored as false.
            val artistMetadata = ArtistMetadata(
                viewId = artist.blockRef,
                uri = ContentPlaybackUtils.getArtistUri(),
                name = artist.name,
                asin = artist.asin,
                imageUrl = imageUrl,
                contributorAsin = artist.contributorAsin,
                isFollowing = artist.isIsFollowing ?: false
            )

            // Suggested artists are shown as a follow tile.
            val relationMetaData = artist.relationMetadata
            // The relation metadata must be present and flagged as suggested. FollowTileModel is
            // returned from a function typed VerticalTileModel?, so it is a subtype of it. Unlike
            // the normal tile, it gets no label.
            if (relationMetaData != null && relationMetaData.isIsSuggested) {
                return FollowTileModel(
                    viewId = artist.blockRef,
                    title = artist.primaryTitle,
                    subTitle = artist.secondaryTitle,
                    tertiaryText = artist.tertiaryTitle,
                    artworkFrameModel = createArtworkFrameModel(artist.blockRef, imageUrl, contentStyle = 4, artistMetadata),
                    contentType = 4,
                    metadata = artistMetadata
                )
            }
            return VerticalTileModel(
                viewId = artist.blockRef,
                title = artist.primaryTitle,
                subTitle = artist.secondaryTitle,
                tertiaryText = artist.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(artist.blockRef, imageUrl, contentStyle = 4, artistMetadata),
                contentType = 4,
                metadata = artistMetadata,
                label = artist.label
            )
        }
        return null
    }

    private fun convertFeaturedBarker(featuredBarker: FeaturedBarker): VerticalTileModel? {
        // Returns null when the barker has no target. The return inside let exits
        // convertFeaturedBarker with the tile.
        return featuredBarker.target?.let {
            val images =
                featuredBarker.images?.filter { image -> image?.type.equals("ORIGINAL_ART") }
            // With no image of type "ORIGINAL_ART", or a null images list, the url is null.
            val imageUrl = images?.firstOrNull()?.url

            // The navigation metadata carries the barker's target for the tile's action.
            val barkerMetadata = NavigationMetadata(
                viewId = featuredBarker.blockRef,
                uri = ContentPlaybackUtils.getBarkerUri(),
                target = it
            )

            // The tile's contentType is 2, the same as an audio track. But its frame gets a null
            // style and no metadata, so getPlayIconType returns null and no play icon type is set.
            return VerticalTileModel(
                viewId = featuredBarker.blockRef,
                title = featuredBarker.title,
                subTitle = featuredBarker.subtitle,
                artworkFrameModel = createArtworkFrameModel(featuredBarker.blockRef, imageUrl, null, null),
                contentType = 2,
                metadata = barkerMetadata
            )
        }
    }

    private fun convertGenre(genre: Genre): VerticalTileModel? {
        // Returns null when the genre has no browseId.
        if (genre.browseId != null) {
            val image = genre.image
            val imageUrl = image?.url

            // The metadata uses genre.title, while the tile text uses the primary, secondary and
            // tertiary titles.
            val genreMetadata = GenreMetadata(
                viewId = genre.blockRef,
                uri = ContentPlaybackUtils.getGenreUri(),
                browseId = genre.browseId,
                title = genre.title,
                imageUrl = imageUrl,
            )

            return VerticalTileModel(
                viewId = genre.blockRef,
                title = genre.primaryTitle,
                subTitle = genre.secondaryTitle,
                tertiaryText = genre.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(genre.blockRef, imageUrl, contentStyle = 5, genreMetadata),
                contentType = 5,
                metadata = genreMetadata,
                label = genre.label
            )
        }
        return null
    }

    private fun convertLivestream(liveStream: LiveStream): VerticalTileModel? {
        // The artist metadata and the provider logo are computed before the title check below.
        // When primaryTitle is null they are simply discarded.
        val artistMetadata: ArtistMetadata?

        val artistArray = liveStream.artists
        artistMetadata =
            if (artistArray != null && artistArray.isNotEmpty()) {
                // Only the first artist is used. Its primaryTitle becomes the name, and
                // isFollowing is left at the constructor default.
                ArtistMetadata(
                    viewId = liveStream.blockRef,
                    uri = ContentPlaybackUtils.getArtistUri(),
                    name = artistArray.first().primaryTitle,
                    asin = artistArray.first().asin,
                    imageUrl = artistArray.first().image?.url
                )
            } else {
                null
            }

        val providerLogoFragments = liveStream.streamProvider?.wordmarkImages
        // Taken from the first wordmark image; a null or empty list gives no logo.
        val providerLogoFragment =
            if (providerLogoFragments != null && providerLogoFragments.isNotEmpty()) {
                providerLogoFragments.first().url

            } else {
                null
            }

        // Livestream items without a primary title are not shown.
        if (liveStream.primaryTitle == null) {
            return null
        }

        // A livestream with an empty images list gets a tile with a null image url.
        val imageUrl = liveStream.images.firstOrNull()?.url
        // Livestream tiles are 16x9 and flagged live, and they carry viewer count and source logo.
        // Their frame has no style or metadata, so it has no play icon type. The tile itself
        // carries LivestreamMetadata keyed by the stream id.
        return VerticalTileModel(
            viewId = liveStream.blockRef,
            title = liveStream.primaryTitle,
            subTitle = liveStream.secondaryTitle,
            tertiaryText = liveStream.tertiaryTitle,
            artworkFrameModel = createArtworkFrameModel(liveStream.blockRef, imageUrl, contentStyle = null, null),
            is16x9Tile = true,
            viewerCount = liveStream.viewers,
            sourceLogoUrl = providerLogoFragment,
            artistMetadata = artistMetadata,
            label = liveStream.label,
            isLiveContent = true,
            contentType = 9,
            metadata = LivestreamMetadata(
                viewId = liveStream.blockRef,
                uri = ContentPlaybackUtils.getLivestreamUri(),
                streamId = liveStream.id,
            )
        )
    }

    /**
     * Never returns null. The label comes from tertiaryTitle instead of a label field, and no
     * tertiary text is set.
     */
    private fun convertMerch(merch: Merch): VerticalTileModel {
        val image = merch.image
        val imageUrl = image?.url
        val asin = merch.asin

        // The uri comes from the merch asin together with the artist asin. The ref marker comes
        // from the artist asin with the LISTING campaign.
        val merchMetadata = MerchMetadata(
            viewId = merch.blockRef,
            uri = MerchUriUtils.getMerchUri(asin, merch.artistAsin),
            asin = asin,
            artistAsin = merch.artistAsin,
            ref = MerchUriUtils.getRefMarker(MerchMshopCampaign.LISTING, merch.artistAsin)
        )

        return VerticalTileModel(
            viewId = merch.blockRef,
            title = merch.primaryTitle,
            subTitle = merch.secondaryTitle,
            artworkFrameModel = createArtworkFrameModel(merch.blockRef, imageUrl, contentStyle = 13, merchMetadata),
            contentType = 13,
            metadata = merchMetadata,
            label = merch.tertiaryTitle,
        )
    }

    private fun convertPlaylist(playlist: Playlist): VerticalTileModel? {
        // Returns null when the playlist has no asin. The last expression in the let block is the
        // returned tile.
        return playlist.asin?.let { asin ->
            val image = playlist.image
            val imageUrl = image?.url

            val contentTypes = playlist.contentTypes
            // An empty contentTypes list falls back to style 1; a null list also falls back to
            // ["AUDIO"] in the metadata.
            val contentType = contentTypes?.firstOrNull()
            // Only the first content type counts. For example, ["VIDEO","AUDIO"] gives style 8,
            // while ["AUDIO","VIDEO"] gives 1.
            val contentStyle = if (contentType == "VIDEO") 8 else 1

            // A null isIsOwned is stored as false for isAllOwned.
            val playlistMetadata = PlaylistMetadata(
                viewId = playlist.blockRef,
                uri = ContentPlaybackUtils.getPlaylistUri(asin),
                asin = asin,
                title = playlist.title,
                imageUrl = imageUrl,
                isInLibrary = playlist.isIsInLibrary,
                contentTypes = contentTypes ?: listOf("AUDIO"),
                supportedTiers = BrushConverterUtils.convertTiers(playlist.contentTiers),
                isAllOwned = playlist.isIsOwned ?: false,
                playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(playlist.playmodeEligibility),
                onDemandTiers = BrushConverterUtils.convertOnDemandTiers(playlist.contentTiers)
            )

            // The one style value sets the frame style, the tile contentType and the 16x9 flag.
            // Style 8 is a 16x9 tile, and style 1 is not.
            VerticalTileModel(
                viewId = playlist.blockRef,
                title = playlist.primaryTitle,
                subTitle = playlist.secondaryTitle,
                tertiaryText = playlist.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(playlist.blockRef, imageUrl, contentStyle, playlistMetadata),
                contentType = contentStyle,
                metadata = playlistMetadata,
                is16x9Tile = contentStyle == 8,
                label = playlist.label
            )
        }
    }

    private fun convertStation(station: Station): VerticalTileModel? {
        // Returns null when the station has no stationKey; the key is used for both the uri and
        // the metadata.
        return station.stationKey?.let { stationKey ->
            val image = station.image
            val imageUrl = image?.url

            val stationMetadata = StationMetadata(
                viewId = station.blockRef,
                uri = ContentPlaybackUtils.getStationUri(stationKey),
                key = stationKey,
                title = station.title,
                imageUrl = imageUrl,
                explicitMap = BrushConverterUtils.convertExplicitMap(station.parentalControlsPerContentTier).toMutableMap(),
                supportedTiers = BrushConverterUtils.convertTiers(station.contentTiers)
            )

            // Station style 3 maps to play icon type 1 in getPlayIconType, so station frames get a
            // play icon.
            VerticalTileModel(
                viewId = station.blockRef,
                title = station.primaryTitle,
                subTitle = station.secondaryTitle,
                tertiaryText = station.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(station.blockRef, imageUrl, contentStyle = 3, stationMetadata),
                contentType = 3,
                metadata = stationMetadata,
                label = station.label
            )
        }
    }

    private fun convertTrack(track: Track, metadataList: List<ContentMetadata>?): VerticalTileModel? {
        // Returns null when the track has no asin. Its metadataList is the only one forwarded to a
        // tile.
        return track.asin?.let { asin ->
            val album = track.album
            val image = track.image
            // The track's own image wins. Only when it is null is the album image url used, which
            // may also be null.
            val imageUrl = if (image == null) album?.image?.url else image.url
            val artists = track.artists
            // An empty or null artists list gives null artist fields.
            val artist = artists?.firstOrNull()
            val isMusicVideo = track.assetType == "VIDEO"
            // A music video gets style 7 and a 16x9 tile, with no play icon type. An audio track
            // gets style 2, which maps to play icon type 0.
            val contentStyle = if (isMusicVideo) 7 else 2
            val contentEncodings = removeImmersiveEncoding(track.contentEncoding)
            // isExplicit is true for every music video. For other tracks it is true only when
            // isHasExplicitLanguage is true, and a null parental-controls value counts as false.
            val trackMetadata = TrackMetadata(
                viewId = track.blockRef,
                uri = ContentPlaybackUtils.getTrackUri(asin),
                asin = asin,
                title = track.title,
                imageUrl = imageUrl,
                albumAsin = album?.asin,
                albumTitle = album?.title,
                artistAsin = artist?.asin,
                artistTitle = artist?.name,
                isOwned = track.isIsOwned,
                isInLibrary = track.isIsInLibrary,
                isExplicit = (isMusicVideo || track.parentalControls?.isHasExplicitLanguage == true),
                supportedTiers = BrushConverterUtils.convertTiers(track.contentTiers),
                assetType = track.assetType ?: "AUDIO",
                assetQuality = BrushConverterUtils.convertAssetQuality(track.assetQualities ?: listOf()),
                duration = TimeUnit.SECONDS.toMillis(track.duration ?: 0L).toInt(),
                contentEncodings = contentEncodings,
                playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(track.playmodeEligibility),
                onDemandTiers = BrushConverterUtils.convertOnDemandTiers(track.contentTiers)
            )

            // The tile and the metadata share the same filtered encodings list.
            VerticalTileModel(
                viewId = track.blockRef,
                title = track.primaryTitle,
                subTitle = track.secondaryTitle,
                tertiaryText = track.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(track.blockRef, imageUrl, contentStyle, trackMetadata),
                contentEncoding = contentEncodings,
                contentType = contentStyle,
                metadata = trackMetadata,
                is16x9Tile = isMusicVideo,
                metadataList = metadataList,
                label = track.label
            )
        }
    }

    private fun convertUserPlaylist(userPlaylist: UserPlaylist): VerticalTileModel? {
        // Returns null when there is no playlistId. That id becomes the metadata playlistId.
        return userPlaylist.playlistId?.let {
            // Use the ORIGINAL_ART image, or an empty url when there is none
            val originalArt =
                userPlaylist.images?.firstOrNull { image -> "ORIGINAL_ART" == image.type }
            // Unlike the other builders, a missing image gives an empty string here rather than
            // null. That same value goes to both the metadata and the frame.
            val imageUrl = if (originalArt == null) "" else originalArt.url

            val userPlaylistMetadata = UserPlaylistMetadata(
                viewId = userPlaylist.blockRef,
                uri = ContentPlaybackUtils.getUserPlaylistUri(),
                title = userPlaylist.title,
                imageUrl = imageUrl,
                description = userPlaylist.description,
                trackCount = userPlaylist.tracksCount,
                isOwned = userPlaylist.isIsOwned,
                playlistId = it,
                playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(userPlaylist.playmodeEligibility)
            )

            // User playlists share style 1 with audio playlists. getPlayIconType does not match 1,
            // so the frame has no play icon type.
            VerticalTileModel(
                viewId = userPlaylist.blockRef,
                title = userPlaylist.primaryTitle,
                subTitle = userPlaylist.secondaryTitle,
                tertiaryText = userPlaylist.tertiaryTitle,
                artworkFrameModel = createArtworkFrameModel(userPlaylist.blockRef, imageUrl, contentStyle = 1, userPlaylistMetadata),
                contentType = 1,
                metadata = userPlaylistMetadata,
                label = userPlaylist.label
            )
        }
    }

    /**
     * The refMarker becomes the frame's viewId. contentStyle is both the frame's contentType and
     * the input for its play icon type. The icon style key is read again from the capabilities on
     * each call.
     */
    private fun createArtworkFrameModel(
        refMarker: String?,
        imageUrl: String?,
        contentStyle: Int?,
        contentMetadata: ContentMetadata?
    ):
            ArtworkFrameModel {
        val playIconStyleKey = getPlayIconStyleKey()
        val playIconType = getPlayIconType(contentStyle)

        return ArtworkFrameModel(
            viewId = refMarker,
            imageUrl = imageUrl,
            contentType = contentStyle,
            playIconType = playIconType,
            metadata = contentMetadata,
            playIconStyleKey = playIconStyleKey,
        )
    }

    private fun getPlayIconStyleKey(): IconStyleKey? {
        // When SonicRush is disabled the key is null, and the frame keeps whatever default
        // ArtworkFrameModel gives it.
        return if (AmazonApplication.getCapabilities().isSonicRushEnabled) {
            IconStyleKey.SONIC_RUSH_OVERLAY
        } else {
            null
        }
    }

    /**
     * Only two styles get a play icon type: 3 gives 1 and 2 gives 0. Every other style, including
     * null, gives null. For example, a video track with style 7 gets none.
     */
    private fun getPlayIconType(contentStyle: Int?): Int? {
        if (contentStyle == 3) {
            return 1
        } else if (contentStyle == 2) {
            return 0
        }
        return null
    }

    /**
     * Edits the given list in place and returns the same reference. With spatial audio off,
     * ["atmosAvailable","immersive"] becomes ["immersive"]; with it on, the same list becomes
     * ["atmosAvailable"]. MutableList.remove deletes only the first matching entry.
     */
    private fun removeImmersiveEncoding(contentEncodings: MutableList<String>?): MutableList<String>? {
        if (!AmazonApplication.getCapabilities().isSpatialAudioEnabled(AmazonApplication.getContext())) {
            if (contentEncodings != null && contentEncodings.contains("atmosAvailable")) {
                contentEncodings.remove("atmosAvailable")
            }
            if (contentEncodings != null && contentEncodings.contains("ra360Available")) {
                contentEncodings.remove("ra360Available")
            }
        } else {
            if (contentEncodings == null) {
                return contentEncodings
            }
            if (contentEncodings.contains("immersive")) {
                contentEncodings.remove("immersive")
            }
        }
        return contentEncodings
    }

    /**
     * Episodes become episode row items rather than vertical tiles. The metadata has an empty uri
     * and an empty target string, and it keeps the parent show's catalog id.
     */
    private fun convertPodcastEpisode(podcastEpisode: PodcastEpisode): BaseViewModel {
        val podcastMetadata = PodcastMetadata(
            viewId = podcastEpisode.blockRef,
            uri = Uri.EMPTY,
            catalogId = podcastEpisode.catalogId,
            target = "",
            backgroundTarget = null,
            title = podcastEpisode.title,
            subTitle = podcastEpisode.subtitle,
            imageUrl = podcastEpisode.image?.url,
            podcastShowCatalogId = podcastEpisode.podcastShowCatalogId
        )
        // Positional arguments: after the id and metadata comes 11, then the episode fields.
        // durationSeconds is cut to Int with toInt.
        return EpisodeRowItemModel(
            podcastEpisode.blockRef,
            podcastMetadata,
            11,
            podcastEpisode.catalogId,
            podcastEpisode.podcastShowCatalogId,
            podcastEpisode.title,
            podcastEpisode.subtitle,
            podcastEpisode.publishDate,
            podcastEpisode.durationSeconds.toInt(),
            podcastEpisode.image?.url,
            podcastEpisode.contentTraits,
            podcastEpisode.availableUpsells,
            podcastEpisode.playbackMode,
            podcastEpisode.podcastEpisodeVariantId,
            podcastEpisode.podcastShowVariantId,
            podcastEpisode.availabilityDate
        )
    }

    /**
     * Never returns null. The tile opens the show through a deep link built from its catalog id
     * and title.
     */
    private fun convertPodcastShow(podcastShow: PodcastShow): VerticalTileModel {
        val deepLink = Deeplinks.podcast(podcastShow.catalogId, podcastShow.title)

        return VerticalTileModel(
            viewId = podcastShow.blockRef,
            title = podcastShow.title,
            subTitle = podcastShow.subtitle,
            artworkFrameModel = ArtworkFrameModel(
                imageUrl = podcastShow.image.url,
                contentType = null,
                playIconType = null,
                metadata = null
            ),
            isPodcastContent = true,
            label = podcastShow.label,
            contentType = 2,
            metadata = NavigationMetadata(
                viewId = podcastShow.blockRef,
                uri = ContentPlaybackUtils.getBarkerUri(),
                target = deepLink
            )
        )
    }

    /**
     * Public and not reached through convert. It builds the horizontal row item used for see-more
     * lists instead of a vertical tile.
     */
    fun convertPodcastShowForSeeMore(podcastShow: PodcastShow): BaseViewModel {
        // podcastShowCatalogId is null here, while the episode builder fills it with the parent
        // show's id. The uri and target are empty, as in the episode metadata.
        val podcastMetadata = PodcastMetadata(
            viewId = podcastShow.blockRef,
            uri = Uri.EMPTY,
            catalogId = podcastShow.catalogId,
            target = "",
            backgroundTarget = null,
            title = podcastShow.title,
            subTitle = podcastShow.subtitle,
            imageUrl = podcastShow.image?.url,
            podcastShowCatalogId = null
        )
        // Positional arguments: after the id and metadata comes 12, then the show fields. The last
        // five are fixed to null, null, false, false and false.
        return PodcastHorizontalRowItemModel(
            podcastShow.blockRef,
            podcastMetadata,
            12,
            podcastShow.catalogId,
            podcastShow.title,
            podcastShow.subtitle,
            podcastShow.image?.url,
            podcastShow.contentTraits,
            podcastShow.availableUpsells,
            podcastShow.playbackMode,
            podcastShow.podcastShowVariantId,
            null,
            null,
            false,
            false,
            false
        )
    }
}
