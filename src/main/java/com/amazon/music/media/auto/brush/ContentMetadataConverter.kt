/*
 * Converts page-API content models (albums, artists, playlists, podcast episodes and shows,
 * stations, tracks and user playlists) into view-layer metadata objects. Each convert method
 * copies identity fields from the model and asks ContentPlaybackUtils for a playback URI. It
 * routes tier, on-demand, playmode and quality conversion through BrushConverterUtils and gets
 * artwork from getImageUrl. The converter keeps no state beyond the two injected helpers, so the
 * methods can be called in any order and repeatedly.
 */
package com.amazon.music.media.auto.brush

import com.amazon.music.media.auto.util.BrushConverterUtil
import com.amazon.music.media.auto.util.ContentPlaybackUtil
import com.amazon.music.page.api.model.Album
import com.amazon.music.page.api.model.Artist
import com.amazon.music.page.api.model.ImageType
import com.amazon.music.page.api.model.Playlist
import com.amazon.music.page.api.model.PodcastEpisode
import com.amazon.music.page.api.model.PodcastShow
import com.amazon.music.page.api.model.Station
import com.amazon.music.page.api.model.Track
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Class to convert [Brush pages data entities][com.amazon.music.page.api.model]
 * to [Views data entities][com.amazon.music.views.library.metadata].
 *
 */
open class ContentMetadataConverter(
    private val ContentPlaybackUtils: ContentPlaybackUtil,
    protected val BrushConverterUtils: BrushConverterUtil
) {

    /**
     * The first entry of the album's artist list is treated as the primary artist for the URI and
     * the artist fields.
     */
    fun convertAlbumMetadata(
        album: Album,
        tags: List<String>?
    ): AlbumMetadata {
        // firstOrNull yields null for both a null and an empty artist list; the URI then gets an
        // empty artist name, and artistAsin and artistTitle stay null.
        val primaryArtist = album.artists?.firstOrNull()
        return AlbumMetadata(
            viewId = album.blockRef,
            uri = ContentPlaybackUtils.getAlbumUri(
                primaryArtist?.name.orEmpty(),
                album.title,
                album.asin
            ),
            tags = tags,
            asin = album.asin,
            title = album.title,
            imageUrl = getImageUrl(album),
            artistAsin = primaryArtist?.asin,
            artistTitle = primaryArtist?.name,
            isInLibrary = album.isInLibrary ?: false,
            isOwned = album.isOwned ?: false,
            supportedTiers = album.contentTiers?.let { BrushConverterUtils.convertTiers(it) }
                ?: emptySet(),
            onDemandTiers = album.contentTiers?.let {
                // When contentTiers is null, supportedTiers falls back to an empty set but
                // onDemandTiers stays null, so consumers must handle both shapes.
                BrushConverterUtils.convertOnDemandTiers(it)
            },
            playmodeEligibility = album.playmodeEligibility?.let {
                // Playmode eligibility is converted only when the album carries it; otherwise the
                // field is null.
                BrushConverterUtils.convertPlaymodeEligibility(it)
            }
        )
    }

    /**
     * The artist URI is built from the ASIN alone, and the image comes from getImageUrl's
     * ORIGINAL_ART lookup.
     */
    fun convertArtistMetadata(
        artist: Artist,
        tags: List<String>?
    ): ArtistMetadata {
        return ArtistMetadata(
            viewId = artist.blockRef,
            uri = ContentPlaybackUtils.getArtistUri(artist.asin),
            tags = tags,
            asin = artist.asin,
            name = artist.name,
            imageUrl = getImageUrl(artist),
            contributorAsin = artist.contributorAsin,
        )
    }

    /**
     * A missing library flag counts as not in library, and every asset type is kept in its string
     * form as a content type.
     */
    fun convertPlaylistMetadata(
        playlist: Playlist,
        tags: List<String>?,
    ): PlaylistMetadata {
        return PlaylistMetadata(
            viewId = playlist.blockRef,
            uri = ContentPlaybackUtils.getPlaylistUri(playlist.asin),
            tags = tags,
            asin = playlist.asin,
            title = playlist.title,
            imageUrl = getImageUrl(playlist),
            isInLibrary = playlist.isInLibrary ?: false,
            supportedTiers = BrushConverterUtils.convertTiers(playlist.contentTiers),
            contentTypes = playlist.assetTypes.mapNotNull { it.toString() },
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(playlist.contentTiers),
            playmodeEligibility = playlist.playmodeEligibility?.let {
                BrushConverterUtils.convertPlaymodeEligibility(it)
            }
        )
    }

    /**
     * The episode URI carries no identifiers, so target and backgroundTarget carry the episode's
     * identity, both built from the show id, episode id, show title and episode title.
     */
    fun convertPodcastEpisodeMetadata(
        podcastEpisode: PodcastEpisode,
        tags: List<String>?
    ): PodcastMetadata {
        // Tags are copied into a new mutable list; a null tag list stays null.
        return PodcastMetadata(
            viewId = podcastEpisode.blockRef,
            uri = ContentPlaybackUtils.getPodcastEpisodeUri(),
            tags = tags?.toMutableList(),
            catalogId = podcastEpisode.catalogId,
            target = BrushConverterUtils.getPodcastEpisodeTarget(
                podcastEpisode.podcastShowCatalogId,
                podcastEpisode.catalogId,
                podcastEpisode.podcastShowTitle,
                podcastEpisode.title
            ),
            backgroundTarget = BrushConverterUtils.getPodcastEpisodeBackgroundTarget(
                podcastEpisode.podcastShowCatalogId,
                podcastEpisode.catalogId,
                podcastEpisode.podcastShowTitle,
                podcastEpisode.title
            ),
            title = podcastEpisode.title,
            subTitle = podcastEpisode.subtitle,
            imageUrl = getImageUrl(podcastEpisode),
            podcastShowCatalogId = podcastEpisode.podcastShowCatalogId,
        )
    }

    /**
     * For a show, catalogId and podcastShowCatalogId hold the same value, so consumers can read
     * the show id the same way as for an episode.
     */
    fun convertPodcastShowMetadata(
        podcastShow: PodcastShow,
        tags: List<String>?
    ): PodcastMetadata {
        return PodcastMetadata(
            viewId = podcastShow.blockRef,
            uri = ContentPlaybackUtils.getPodcastShowUri(),
            tags = tags?.toMutableList(),
            catalogId = podcastShow.catalogId,
            podcastShowCatalogId = podcastShow.catalogId,
            target = BrushConverterUtils.getPodcastShowTarget(
                podcastShow.catalogId,
                podcastShow.title
            ),
            backgroundTarget = BrushConverterUtils.getPodcastShowBackgroundTarget(
                podcastShow.catalogId,
                podcastShow.title
            ),
            title = podcastShow.title,
            subTitle = podcastShow.subtitle,
            imageUrl = getImageUrl(podcastShow)
        )
    }

    /**
     * The station is identified only by its stationKey.
     */
    fun convertStationMetadata(
        station: Station,
        tags: List<String>?
    ): StationMetadata {
        // convertTiers runs twice on the same contentTiers, so the keys of explicitMap match
        // supportedTiers. With tiers {A, B} and explicit language, the map is {A=true, B=true};
        // with null parentalControls every value is false.
        return StationMetadata(
            viewId = station.blockRef,
            uri = ContentPlaybackUtils.getStationUri(station.stationKey),
            tags = tags?.toMutableList(),
            key = station.stationKey,
            title = station.title,
            imageUrl = getImageUrl(station),
            // Every tier the station plays in is as explicit as the station's own parental controls say.
            explicitMap = BrushConverterUtils.convertTiers(station.contentTiers)
                .associateWith { station.parentalControls?.hasExplicitLanguage ?: false }.toMutableMap(),
            supportedTiers = BrushConverterUtils.convertTiers(station.contentTiers),
        )
    }

    /**
     * The track's own album and first-listed artist supply the album and artist fields; either may
     * be absent.
     */
    fun convertTrackMetadata(
        track: Track,
        tags: List<String>?,
    ): TrackMetadata {
        // A null album leaves albumAsin and albumTitle null rather than failing.
        val album = track.album
        val primaryArtist = track.artists?.firstOrNull()

        // Duration is read as seconds and stored as milliseconds: 245 seconds becomes 245000.
        // longValueExact throws ArithmeticException when the value does not fit exactly in a Long,
        // and toInt keeps only the low 32 bits, so results above Int.MAX_VALUE milliseconds (about
        // 24.8 days) do not survive.
        return TrackMetadata(
            viewId = track.blockRef,
            uri = ContentPlaybackUtils.getTrackUri(track.asin),
            tags = tags,
            asin = track.asin,
            title = track.title,
            imageUrl = getImageUrl(track),
            albumAsin = album?.asin,
            albumTitle = album?.title,
            artistAsin = primaryArtist?.asin,
            artistTitle = primaryArtist?.name,
            isInLibrary = track.isInLibrary ?: false,
            isOwned = track.isOwned ?: false,
            isExplicit = track.parentalControls.hasExplicitLanguage,
            supportedTiers = BrushConverterUtils.convertTiers(track.contentTiers),
            assetType = track.assetType.toString(),
            assetQuality = BrushConverterUtils.convertAssetQualityPage(track.assetQualities),
            duration = TimeUnit.SECONDS.toMillis(track.duration.longValueExact()).toInt(),
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(track.contentTiers),
            playmodeEligibility = track.playmodeEligibility?.let {
                // Without playmode eligibility on the track the field is null.
                BrushConverterUtils.convertPlaymodeEligibility(it)
            }
        )
    }

    /**
     * The playable URI takes no playlist id; the playlist is identified through playlistId.
     */
    fun convertUserPlaylistMetadata(
        playlist: Playlist,
        tags: List<String>?,
    ): UserPlaylistMetadata {
        // Unlike the other converters, a missing ownership flag defaults to true here, and tiers
        // go through convertContentTiers instead of convertTiers.
        return UserPlaylistMetadata(
            viewId = playlist.blockRef,
            uri = ContentPlaybackUtils.getUserPlaylistUri(),
            tags = tags,
            title = playlist.title,
            imageUrl = getImageUrl(playlist),
            isOwned = playlist.isOwned ?: true,
            playlistId = playlist.asin,
            playmodeEligibility = playlist.playmodeEligibility?.let {
                // Eligibility is null when the playlist carries none.
                BrushConverterUtils.convertPlaymodeEligibility(it)
            },
            contentTiers = BrushConverterUtils.convertContentTiers(playlist.contentTiers),
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(playlist.contentTiers)
        )
    }

    /**
     * Selects a usable image from the data entity.
     */
    open fun getImageUrl(model: Serializable): String? {
        // The branch is picked by runtime type; any type not listed gets no image. Because the
        // function is open and every converter calls it, a subclass override changes artwork for
        // all content types at once.
        return when (model) {
            is Artist -> {
                // Only an image typed ORIGINAL_ART counts; a null or ORIGINAL_ART-free list yields
                // null.
                model.images?.firstOrNull { it.type == ImageType.ORIGINAL_ART }?.src
            }

            is Album -> {
                model.images?.firstOrNull { it.type == ImageType.ORIGINAL_ART }?.src
            }

            is Track -> {
                // A track without ORIGINAL_ART art falls back to the first album image of any
                // type, so a track with only a thumbnail and an album with art [X, Y] resolves to
                // X.
                model.images.firstOrNull { it.type == ImageType.ORIGINAL_ART }?.src
                    ?: model.album?.images?.firstOrNull()?.src
            }

            is Station -> {
                model.images.firstOrNull { it.type == ImageType.ORIGINAL_ART }?.src
            }

            is Playlist -> {
                model.images.firstOrNull { it.type == ImageType.ORIGINAL_ART }?.src
            }

            is PodcastEpisode -> {
                // Podcast models carry a single image, so no type filtering is applied.
                model.image?.src
            }

            is PodcastShow -> {
                model.image?.src
            }

            else -> null
        }
    }
}
