/*
 * Turns a FeaturedPlay entity into a FeaturePlayModel or PodcastFeaturePlayModel. convert first
 * reads a weblab treatment, the platform and a capability flag into two fields. It then hands the
 * wrapped entity to a builder for its type: station, playlist, album, podcast episode, podcast
 * show or live event. Each builder picks an image url, gives up with null when the header is
 * missing, and attaches type-specific metadata that carries a playback URI or deeplinks. Input
 * that is not a FeaturedPlay, or that wraps any other entity type, converts to null.
 */
package com.amazon.mp3.brush.converters

import android.net.Uri

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.util.PlatformUtil
import com.amazon.mp3.weblab.Weblab
import com.amazon.music.alps.config.URLConfig
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.WeblabProvider
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.LiveEventMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.models.FeaturePlayModel
import com.amazon.music.views.library.models.PodcastFeaturePlayModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.FeaturedPlay
import com.amazon.musicensembleservice.brush.LiveEvent
import com.amazon.musicensembleservice.brush.Playlist
import com.amazon.musicensembleservice.brush.PodcastEpisode
import com.amazon.musicensembleservice.brush.PodcastShow
import com.amazon.musicensembleservice.brush.Station
import com.amazon.podcast.deeplinks.Deeplinks

class BrushFeaturedPlayConverter : SingleBaseModelConverter<Entity> {
    /**
     * Overwritten at the start of every convert call and read by the builders that call then
     * reaches. The value therefore belongs to the converter instance, not to the item being
     * converted.
     */
    private var isCenterUX = false
    private var isFacetedNavUX = false

    override fun convert(data: Entity): BaseViewModel? {
        // Finds the weblab provider in the registry under its original class name. The as? cast
        // gives null when nothing is registered under that name or the instance has another type.
        // The !! throws a NullPointerException if the name itself comes back null.
        val weblab = WeblabProvider::class.getOriginalClassName()!!
            .let { (Providers.providerInstances[it]) } as? WeblabProvider
        // With no provider the treatment is null, so isCenterUX then depends only on the platform
        // check.
        val treatment =
            weblab?.getTreatment(Weblab.DM_T1R_NEW_UX_ANDROID.toString())
        // Fire OS forces the centered UX whatever the treatment is; elsewhere only treatment C
        // turns it on.
        isCenterUX =
            WeblabTreatment.C == treatment || PlatformUtil.isFireOS()
        isFacetedNavUX =
            AmazonApplication.getCapabilities().isFacetedNavigationEnabled
        // Both flags are refreshed before this type check, so even input that converts to null
        // updates them.
        if (data is FeaturedPlay) {
            return convertFeaturedPlay(data)
        }
        return null
    }

    private fun convertFeaturedPlay(data: FeaturedPlay): BaseViewModel? {
        // Each branch passes the smart-cast entity along with the FeaturedPlay. The wrapper
        // supplies the shared display texts and the entity supplies the type-specific ids.
        return when (val entity = data.entity) {
            is Station -> convertStation(data, entity)
            is Playlist -> convertPlaylist(data, entity)
            is Album -> convertAlbum(data, entity)
            is PodcastEpisode -> convertPodcastEpisode(data, entity)
            is PodcastShow -> convertPodcastShow(data, entity)
            is LiveEvent -> convertLiveEvent(data, entity)
            else -> null
        }
    }

    private fun convertAlbum(data: FeaturedPlay, entity: Album): FeaturePlayModel? {
        // A null list, or one with no "ORIGINAL_ART" entry, yields a null url.
        val url = data.images?.firstOrNull { it?.type == "ORIGINAL_ART" }?.url
        // An empty or null artist list leaves the artist name and ASIN null.
        val artist = entity.artists?.firstOrNull()
        // A featured play without a header yields no model at all.
        val header = data.header ?: return null
        // contentType 0 marks an album. The playback URI is built from the first artist's name
        // plus the album title and ASIN. isInLibrary uses == true, so a null flag counts as false.
        return FeaturePlayModel(
            viewId = data.blockRef,
            title = header,
            primaryText = data.primaryTitle,
            secondaryText = data.secondaryTitle,
            tertiaryText = data.tertiaryTitle,
            imageUrl = url,
            altDescription = data.altDescription,
            contentType = 0,
            label = data.label,
            isCenterUX = isCenterUX,
            isFacetedNavUX = isFacetedNavUX,
            metadata = AlbumMetadata(
                viewId = data.blockRef,
                uri = ContentPlaybackUtils.getAlbumUri(
                    artistName = artist?.name,
                    title = entity.title,
                    asin = entity.asin
                ),
                asin = entity.asin,
                title = entity.title,
                imageUrl = url,
                artistAsin = artist?.asin,
                artistTitle = artist?.name,
                isInLibrary = entity.isIsInLibrary == true,
                supportedTiers = BrushConverterUtils.convertTiers(entity.contentTiers),
                onDemandTiers = BrushConverterUtils.convertOnDemandTiers(entity.contentTiers),
                playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(
                    entity.playmodeEligibility
                )
            )
        )
    }

    /**
     * Follows the album path with contentType 1, but the metadata title comes from the featured
     * play's primaryTitle instead of the entity. The playback URI needs only the ASIN.
     */
    private fun convertPlaylist(data: FeaturedPlay, entity: Playlist): FeaturePlayModel? {
        // A missing list, or one with no "ORIGINAL_ART" entry, leaves both imageUrl fields null.
        val url = data.images?.firstOrNull { it?.type == "ORIGINAL_ART" }?.url
        val header = data.header ?: return null
        // isInLibrary is passed through without the == true check, while isAllOwned maps null to
        // false. A null contentTypes list falls back to a single "AUDIO" entry.
        return FeaturePlayModel(
            viewId = data.blockRef,
            title = header,
            primaryText = data.primaryTitle,
            secondaryText = data.secondaryTitle,
            tertiaryText = data.tertiaryTitle,
            imageUrl = url,
            altDescription = data.altDescription,
            contentType = 1,
            label = data.label,
            isCenterUX = isCenterUX,
            isFacetedNavUX = isFacetedNavUX,
            metadata = PlaylistMetadata(
                viewId = data.blockRef,
                uri = ContentPlaybackUtils.getPlaylistUri(entity.asin),
                asin = entity.asin,
                title = data.primaryTitle,
                isInLibrary = entity.isIsInLibrary,
                isAllOwned = entity.isIsOwned == true,
                supportedTiers = BrushConverterUtils.convertTiers(entity.contentTiers),
                imageUrl = url,
                contentTypes = entity.contentTypes ?: listOf("AUDIO"),
                onDemandTiers = BrushConverterUtils.convertOnDemandTiers(entity.contentTiers),
                playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(
                    entity.playmodeEligibility
                )
            )
        )
    }

    /**
     * Podcast models carry no faceted-navigation flag; only isCenterUX is passed on.
     */
    private fun convertPodcastEpisode(
        data: FeaturedPlay,
        entity: PodcastEpisode
    ): PodcastFeaturePlayModel? {
        val url = data.images?.firstOrNull { it?.type == "ORIGINAL_ART" }?.url
        val header = data.header ?: return null
        // type 11 marks an episode. Both deeplinks are built from the same show id, episode id,
        // show title and episode title. target leads to the recommender play link and
        // backgroundTarget to the plain episode link.
        return PodcastFeaturePlayModel(
            blockRef = data.blockRef,
            header = header,
            title = data.primaryTitle,
            subTitle = data.secondaryTitle,
            details = data.tertiaryTitle,
            image = url,
            altDescription = data.altDescription,
            type = 11,
            label = data.label,
            isCenterUX = isCenterUX,
            contentMetadata = PodcastMetadata(
                viewId = data.blockRef,
                uri = ContentPlaybackUtils.getPodcastEpisodeUri(),
                catalogId = entity.catalogId,
                target = Deeplinks.top1RecommenderEpisodePlay(
                    entity.podcastShowCatalogId,
                    entity.catalogId,
                    entity.podcastShowTitle,
                    entity.title
                ),
                backgroundTarget = Deeplinks.episode(
                    entity.podcastShowCatalogId,
                    entity.catalogId,
                    entity.podcastShowTitle,
                    entity.title
                ),
            )
        )
    }

    /**
     * Mirrors the episode builder with type 12. Its deeplinks need only the show's catalogId and
     * title, and its URI comes from getPodcastShowUri.
     */
    private fun convertPodcastShow(data: FeaturedPlay, entity: PodcastShow): PodcastFeaturePlayModel? {
        val url = data.images?.firstOrNull { it?.type == "ORIGINAL_ART" }?.url
        val header = data.header ?: return null
        return PodcastFeaturePlayModel(
            blockRef = data.blockRef,
            header = header,
            title = data.primaryTitle,
            subTitle = data.secondaryTitle,
            details = data.tertiaryTitle,
            image = url,
            altDescription = data.altDescription,
            type = 12,
            label = data.label,
            isCenterUX = isCenterUX,
            contentMetadata = PodcastMetadata(
                viewId = data.blockRef,
                uri = ContentPlaybackUtils.getPodcastShowUri(),
                catalogId = entity.catalogId,
                target = Deeplinks.top1RecommenderShowPlay(entity.catalogId, entity.title),
                backgroundTarget = Deeplinks.podcast(entity.catalogId, entity.title),
            )
        )
    }

    /**
     * contentType 3 marks a station. Its playback URI and key both use the shortened stationKey
     * below rather than the raw one.
     */
    private fun convertStation(data: FeaturedPlay, entity: Station): FeaturePlayModel? {
        val url = data.images?.firstOrNull { it?.type == "ORIGINAL_ART" }?.url
        // Keeps the second '_'-separated part when there are at least two parts. For example,
        // "A_B" and "A_B_C" both give "B", while "AB" has no underscore and stays "AB".
        val stationKey = entity.stationKey.split('_').let { list ->
            if (list.size >= 2) list[1] else entity.stationKey
        }
        // This check runs after the key is split, so a station without a header still does the
        // split before returning null.
        val header = data.header ?: return null
        // explicitMap is copied into a new mutable map. The metadata receives both the page token
        // and the key, and isStartNewQueue sets preferKeyOverToken to choose between them.
        return FeaturePlayModel(
            viewId = data.blockRef,
            title = header,
            primaryText = data.primaryTitle,
            secondaryText = data.secondaryTitle,
            tertiaryText = data.tertiaryTitle,
            imageUrl = url,
            altDescription = data.altDescription,
            contentType = 3,
            label = data.label,
            isCenterUX = isCenterUX,
            isFacetedNavUX = isFacetedNavUX,
            metadata = StationMetadata(
                viewId = data.blockRef,
                uri = ContentPlaybackUtils.getStationUri(stationKey),
                title = data.primaryTitle,
                key = stationKey,
                imageUrl = url,
                supportedTiers = BrushConverterUtils.convertTiers(entity.contentTiers),
                explicitMap = BrushConverterUtils.convertExplicitMap(
                    entity.parentalControlsPerContentTier
                ).toMutableMap(),
                token = data.pageToken,
                preferKeyOverToken = data.isStartNewQueue
            )
        )
    }

    private fun convertLiveEvent(data: FeaturedPlay, entity: LiveEvent): FeaturePlayModel? {
        // Live events look up the "16x9" image rather than "ORIGINAL_ART"; as elsewhere, a
        // list without a match yields a null url.
        val url = data.images?.firstOrNull { it?.type == "16x9" }?.url
        // The same header rule applies here as in every other builder.
        val header = data.header ?: return null
        // contentType 15 marks a live event. Its URI is the share base URL followed by
        // "live/events/" and the event id, so id "42" gives the base followed by "live/events/42".
        return FeaturePlayModel(
            viewId = data.blockRef,
            title = header,
            primaryText = data.primaryTitle,
            secondaryText = data.secondaryTitle,
            tertiaryText = data.tertiaryTitle,
            imageUrl = url,
            altDescription = data.altDescription,
            contentType = 15,
            label = data.label,
            isCenterUX = isCenterUX,
            isFacetedNavUX = isFacetedNavUX,
            metadata = LiveEventMetadata(
                viewId = data.blockRef,
                uri = Uri.parse(URLConfig.SHARE_BASE_URL.value + "live/events/" + entity.id),
                liveEventId = entity.id
            )
        )
    }

}
