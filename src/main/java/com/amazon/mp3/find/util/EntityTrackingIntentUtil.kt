/*
 * Turns metadata from albums, artists, tracks, playlists, stations and podcasts into entity-visit
 * or entity-refresh records and passes them to EntityTrackingIntentService. Each
 * sendEntityVisitIntentEvent overload first checks the fields it needs, such as context, title,
 * image and id, and returns without sending if any is null. It then maps the source to an
 * EntityVisitIntentInfo with an entity type, an id type and EntityProperties carrying content
 * tiers, parental controls and extra fields. sendEntityVisitEvent parses a podcast URL from a
 * search screen into a PodcastEpisode or PodcastShow and sends it through the matching overload.
 * No state is kept between calls, so the methods can be called in any order.
 */
package com.amazon.mp3.find.util

import android.content.Context
import android.net.Uri

import androidx.fragment.app.Fragment

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.find.view.SearchBrushFragment
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.search.model.PodcastEpisode
import com.amazon.mp3.search.model.PodcastShow
import com.amazon.music.find.intents.EntityRefreshIntentInfo
import com.amazon.music.find.intents.EntityTrackingIntentService
import com.amazon.music.find.intents.EntityVisitIntentInfo
import com.amazon.music.find.model.EntityIdType
import com.amazon.music.find.model.EntityProperties
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.tier.ContentTier
import com.amazon.music.find.model.tier.ParentalControls
import com.amazon.music.find.model.tier.ParentalControlsPerContentTier
import com.amazon.music.find.viewmodels.SearchExperienceMode
import com.amazon.music.station.StationItem
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.CommunityPlaylistMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.podcast.deeplinks.Deeplinks

object EntityTrackingIntentUtil {
    /**
     * Tracks a visit to a podcast show or episode opened from a search screen, based on its content URL.
     */
    @JvmStatic
    fun sendEntityVisitEvent(
        fragment: Fragment, contentUrl: String, title: String?, subtitle: String?, imageUrl: String,
        variantId: String?
    ) {
        // Both conditions must hold. The URL must contain "podcasts" anywhere, including its
        // query, and the caller must be a SearchBrushFragment; anything else is dropped with no
        // event.
        if (!contentUrl.contains("podcasts") || fragment !is SearchBrushFragment) {
            return
        }
        with(fragment) {
            // Only these four search modes produce an event, and every other mode falls through
            // with no event.
            if (currentMode == SearchExperienceMode.SEARCH_HISTORY
                || currentMode == SearchExperienceMode.SEARCH_SUGGESTION
                || currentMode == SearchExperienceMode.SEARCH_RESULT
                || currentMode == SearchExperienceMode.SEE_ALL
            ) {
                val parsedUrl = Uri.parse(contentUrl)
                // Takes the show id from the second path segment. For /podcasts/abc/episodes/xyz
                // the segments are [podcasts, abc, episodes, xyz], so this gives abc and the
                // episode branch takes xyz from index 3. A path with too few segments throws
                // IndexOutOfBoundsException.
                val podcastShowId = parsedUrl.pathSegments[1]
                // This is a substring test on the whole URL, so "episodes" anywhere selects the
                // episode branch; otherwise the URL is treated as a show.
                if (contentUrl.contains("episodes")) {
                    val podcastEpisode = PodcastEpisode()
                    podcastEpisode.podcastShowId = podcastShowId
                    podcastEpisode.podcastEpisodeId = parsedUrl.pathSegments[3]
                    podcastEpisode.title = title
                    podcastEpisode.subtitle = subtitle
                    podcastEpisode.artworkUri = imageUrl
                    // A missing isExplicit parameter counts as explicit. Android's
                    // getBooleanQueryParameter returns false only for "false" or "0", ignoring
                    // case, and true for any other value.
                    podcastEpisode.isExplicit = parsedUrl.getBooleanQueryParameter("isExplicit", true)
                    // context here is the fragment's context and can be null when the fragment is
                    // detached; the overload then returns without sending. The last two arguments
                    // set didNavigateFromSearch to true and forward the variant id.
                    sendEntityVisitIntentEvent(context, podcastEpisode, contentUrl, true, variantId)
                } else {
                    val podcastShow = PodcastShow()
                    podcastShow.podcastShowId = podcastShowId
                    podcastShow.title = title
                    podcastShow.subtitle = subtitle
                    podcastShow.artworkUri = imageUrl
                    podcastShow.isExplicit = parsedUrl.getBooleanQueryParameter("isExplicit", true)
                    sendEntityVisitIntentEvent(context, podcastShow, contentUrl, true, variantId)
                }
            }
        }
    }

    @JvmStatic
    fun sendEntityVisitIntentEvent(
        context: Context?, stationItem: StationItem,
        didNavigateFromSearch: Boolean
    ) {
        // All six station fields are required, and a null in any one drops the event.
        if (context == null || stationItem.key == null || stationItem.explicitMap == null
            || stationItem.title == null || stationItem.imageUrl == null
            || stationItem.supportedTiers == null
        ) {
            return
        }
        // Stations report parental controls per tier, converted from the explicit map, so the
        // single parentControls value is left null.
        EntityTrackingIntentService.processEntityVisit(
            context,
            EntityVisitIntentInfo(
                title = stationItem.title,
                entityId = stationItem.key,
                entityIdType = EntityIdType.STATION_KEY,
                entityType = EntityType.STATION,
                imageUrl = stationItem.imageUrl,
                didNavigateFromSearch = didNavigateFromSearch,
                entityProperties = EntityProperties(
                    parentalControlsPerTier = ParentalControlsPerContentTier.convertContentAccessTypeExplicitMap(
                        stationItem.explicitMap
                    ),
                    contentTier = ContentTier.Companion.convertFromContentAccessTypeSet(stationItem.supportedTiers),
                    parentControls = null
                )
            )
        )
    }

    @JvmStatic
    fun sendEntityVisitIntentEvent(
        context: Context?, contentMetadata: AlbumMetadata,
        didNavigateFromSearch: Boolean
    ) {
        // Copying the properties into locals lets the null check below smart-cast them to non-null
        // for the constructor.
        val title = contentMetadata.title
        val imageUrl = contentMetadata.imageUrl
        val asin = contentMetadata.asin
        if (context == null || title == null || imageUrl == null || asin == null) {
            return
        }
        // The album's explicit flag becomes a single ParentalControls value. Artist ASIN and name
        // are passed through and may be null.
        EntityTrackingIntentService.processEntityVisit(
            context,
            EntityVisitIntentInfo(
                title = title,
                entityId = asin,
                entityIdType = EntityIdType.ASIN,
                entityType = EntityType.ALBUM,
                imageUrl = imageUrl,
                didNavigateFromSearch = didNavigateFromSearch,
                entityProperties = EntityProperties(
                    parentalControlsPerTier = null,
                    contentTier = ContentTier.Companion.convertFromContentAccessTypeSet(contentMetadata.supportedTiers),
                    parentControls = ParentalControls(contentMetadata.isExplicit),
                    artistAsin = contentMetadata.artistAsin,
                    artistName = contentMetadata.artistTitle
                )
            )
        )
    }

    /**
     * Needs the same three fields as albums. Artists are sent without EntityProperties, so no tier
     * or parental data is attached.
     */
    @JvmStatic
    fun sendEntityVisitIntentEvent(
        context: Context?, contentMetadata: ArtistMetadata,
        didNavigateFromSearch: Boolean
    ) {
        val title = contentMetadata.title
        val imageUrl = contentMetadata.imageUrl
        val asin = contentMetadata.asin
        if (context == null || title == null || imageUrl == null || asin == null) {
            return
        }
        EntityTrackingIntentService.processEntityVisit(
            context,
            EntityVisitIntentInfo(
                title = title,
                entityId = asin,
                entityIdType = EntityIdType.ASIN,
                entityType = EntityType.ARTIST,
                imageUrl = imageUrl,
                didNavigateFromSearch = didNavigateFromSearch
            )
        )
    }

    @JvmStatic
    fun sendEntityVisitIntentEvent(
        context: Context?, contentMetadata: CommunityPlaylistMetadata,
        didNavigateFromSearch: Boolean
    ) {
        val title = contentMetadata.title
        val imageUrl = contentMetadata.imageUrl
        val playlistId = contentMetadata.playlistId
        // The playlist id, not an ASIN, is required here and becomes the PLAYLIST_ID entity id.
        if (context == null || title == null || imageUrl == null || playlistId == null) {
            return
        }
        // A null contentTiers becomes an empty set before conversion. Parental controls are always
        // sent as not explicit, and the curator is passed through.
        EntityTrackingIntentService.processEntityVisit(
            context,
            EntityVisitIntentInfo(
                title = title,
                entityId = playlistId,
                entityIdType = EntityIdType.PLAYLIST_ID,
                entityType = EntityType.COMMUNITY_PLAYLIST,
                imageUrl = imageUrl,
                didNavigateFromSearch = didNavigateFromSearch,
                entityProperties = EntityProperties(
                    parentalControlsPerTier = null,
                    contentTier = ContentTier.Companion.convertFromContentAccessTypeSet(
                        contentMetadata.contentTiers ?: emptySet()
                    ),
                    parentControls = ParentalControls(false),
                    curator = contentMetadata.curator
                )
            )
        )
    }

    @JvmStatic
    fun sendEntityVisitIntentEvent(
        context: Context?, contentMetadata: PlaylistMetadata,
        didNavigateFromSearch: Boolean
    ) {
        val title = contentMetadata.title
        val imageUrl = contentMetadata.imageUrl
        val asin = contentMetadata.asin
        if (context == null || title == null || imageUrl == null || asin == null) {
            return
        }
        // A playlist whose contentTypes includes "VIDEO" is typed VIDEO_PLAYLIST even when it
        // lists other types too; otherwise it is PLAYLIST.
        val entityType = if (contentMetadata.contentTypes.contains("VIDEO")) {
            EntityType.VIDEO_PLAYLIST
        } else {
            EntityType.PLAYLIST
        }
        EntityTrackingIntentService.processEntityVisit(
            context,
            EntityVisitIntentInfo(
                title = title,
                entityId = asin,
                entityIdType = EntityIdType.ASIN,
                entityType = entityType,
                imageUrl = imageUrl,
                didNavigateFromSearch = didNavigateFromSearch,
                entityProperties = EntityProperties(
                    parentalControlsPerTier = null,
                    contentTier = ContentTier.Companion.convertFromContentAccessTypeSet(contentMetadata.supportedTiers),
                    parentControls = ParentalControls(contentMetadata.isExplicit)
                )
            )
        )
    }

    /**
     * context is non-null here, unlike the other overloads, so only title, image and target are
     * checked.
     */
    @JvmStatic
    fun sendEntityVisitIntentEvent(
        context: Context, contentMetadata: PodcastMetadata,
        didNavigateFromSearch: Boolean
    ) {
        val title = contentMetadata.title
        val imageUrl = contentMetadata.imageUrl
        val target = contentMetadata.target
        if (title == null || imageUrl == null || target == null) {
            return
        }
        // The deeplink target decides the type: a non-empty episode id means an episode, anything
        // else means a show.
        val episodeId = Deeplinks.getEpisodeIdFromDeeplink(target)
        val entityType: EntityType
        val entityIdType: EntityIdType
        if (episodeId.isNotEmpty()) {
            entityType = EntityType.PODCAST_EPISODE
            entityIdType = EntityIdType.PODCAST_EPISODE_ID
        } else {
            entityType = EntityType.PODCAST_SHOW
            entityIdType = EntityIdType.PODCAST_SHOW_ID
        }
        // The entity id is always catalogId, whichever type was chosen, and the target goes along
        // as contentUrl. Tiers and parental controls are null, while onDemand and sfa are fixed to
        // false.
        EntityTrackingIntentService.processEntityVisit(
            context,
            EntityVisitIntentInfo(
                title = title,
                entityId = contentMetadata.catalogId,
                entityIdType = entityIdType,
                entityType = entityType,
                imageUrl = imageUrl,
                didNavigateFromSearch = didNavigateFromSearch,
                contentUrl = target,
                entityProperties = EntityProperties(
                    parentalControlsPerTier = null,
                    contentTier = null,
                    parentControls = null,
                    subTitle = contentMetadata.subTitle,
                    podcastEntityVariantId = contentMetadata.variantId,
                    onDemand = false,
                    sfa = false
                )
            )
        )
    }

    @JvmStatic
    fun sendEntityVisitIntentEvent(
        context: Context?, contentMetadata: TrackMetadata,
        didNavigateFromSearch: Boolean
    ) {
        val title = contentMetadata.title
        val imageUrl = contentMetadata.imageUrl
        // Only context, title and image are required, and the ASIN is not checked.
        if (context == null || title == null || imageUrl == null) {
            return
        }
        // A missing ASIN is sent as an empty id instead of dropping the event.
        val asin: String = contentMetadata.asin ?: ""
        // The match is exact and case-sensitive: only assetType "VIDEO" gives VIDEO, and any other
        // value, including null, gives TRACK.
        val entityType = if ("VIDEO" == contentMetadata.assetType) {
            EntityType.VIDEO
        } else {
            EntityType.TRACK
        }
        // A null isExplicit is reported as explicit. onDemand and sfa are true only when
        // playmodeEligibility exists and the flag is true, so missing eligibility gives false.
        // Tiers come from getSupportedTiers, which may consult the library.
        EntityTrackingIntentService.processEntityVisit(
            context,
            EntityVisitIntentInfo(
                title = title,
                entityId = asin,
                entityIdType = EntityIdType.ASIN,
                entityType = entityType,
                imageUrl = imageUrl,
                didNavigateFromSearch = didNavigateFromSearch,
                entityProperties = EntityProperties(
                    parentalControlsPerTier = null,
                    contentTier = getSupportedTiers(contentMetadata),
                    parentControls = ParentalControls(
                        hasExplicitLanguage = contentMetadata.isExplicit ?: true
                    ),
                    artistAsin = contentMetadata.artistAsin,
                    artistName = contentMetadata.artistTitle,
                    albumAsin = contentMetadata.albumAsin,
                    albumName = contentMetadata.albumTitle,
                    durationInMilliseconds = contentMetadata.duration,
                    assetQualities = contentMetadata.assetQuality,
                    onDemand = contentMetadata.playmodeEligibility?.isOnDemandPlayable == true,
                    sfa = contentMetadata.playmodeEligibility?.isStationFromAnythingPlayable == true,
                    purchased = contentMetadata.isOwned
                )
            )
        )
    }

    fun getSupportedTiers(contentMetadata: TrackMetadata): List<ContentTier> {
        // Falls back to the library track's tiers when the metadata carries none.
        if (contentMetadata.supportedTiers.isNullOrEmpty()) {
            return AmazonApplication.getLibraryItemFactory().getTrack(contentMetadata.uri)?.let {
                ContentTier.Companion.convertFromContentAccessTypeSet(it.supportedTiers ?: emptySet())
            } ?: emptyList()
        } else {
            return ContentTier.Companion.convertFromContentAccessTypeSet(contentMetadata.supportedTiers.orEmpty())
        }
    }

    /**
     * Sends a refresh for one entity, identified only by id and id type. All three arguments are
     * required, and a null in any one sends nothing.
     */
    fun sendEntityRefreshIntentEvent(context: Context?, entityId: String?, entityIdType: EntityIdType?) {
        if (context == null || entityId == null || entityIdType == null) {
            return
        }
        EntityTrackingIntentService.processEntityRefresh(
            context,
            EntityRefreshIntentInfo.Builder()
                .withEntity(entityId, entityIdType)
                .build()
        )
    }

    fun sendEntityVisitIntentEvent(
        context: Context?, playlist: CatalogPlaylist,
        didNavigateFromSearch: Boolean
    ) {
        if (context == null || playlist.asin == null || playlist.title == null
            || playlist.thumbnailArtUrl == null
        ) {
            return
        }
        // Builds tiers from the playlist flags in a fixed order. FREE and FREE_ON_DEMAND_PLAYABLE
        // are optional, and the list always ends with exactly one of PRIME or MUSIC_SUBSCRIPTION.
        // For example, isFree true, isFreeOnDemand false and isPrime false gives [FREE,
        // MUSIC_SUBSCRIPTION].
        val contentTiers = ArrayList<ContentTier>()
        if (playlist.isFree) {
            contentTiers.add(ContentTier.FREE)
        }
        if (playlist.isFreeOnDemand) {
            contentTiers.add(ContentTier.FREE_ON_DEMAND_PLAYABLE)
        }
        contentTiers.add(if (playlist.isPrime) ContentTier.PRIME else ContentTier.MUSIC_SUBSCRIPTION)
        EntityTrackingIntentService.processEntityVisit(
            context,
            EntityVisitIntentInfo(
                title = playlist.title,
                entityId = playlist.asin,
                entityIdType = EntityIdType.ASIN,
                entityType = EntityType.PLAYLIST,
                imageUrl = playlist.thumbnailArtUrl,
                didNavigateFromSearch = didNavigateFromSearch,
                entityProperties = EntityProperties(
                    parentalControlsPerTier = null,
                    contentTier = contentTiers,
                    parentControls = ParentalControls(playlist.isExplicit)
                )
            )
        )
    }

    fun sendEntityVisitIntentEvent(
        context: Context?, podcastEpisode: PodcastEpisode, url: String,
        didNavigateFromSearch: Boolean, variantId: String?
    ) {
        // The episode id, title and artwork are required, while subtitle and variant id may be
        // null. Tiers are sent as an empty list and the URL goes along as contentUrl.
        if (context == null || podcastEpisode.podcastEpisodeId == null || podcastEpisode.title == null
            || podcastEpisode.artworkUri == null
        ) {
            return
        }
        EntityTrackingIntentService.processEntityVisit(
            context,
            EntityVisitIntentInfo(
                title = podcastEpisode.title!!,
                entityId = podcastEpisode.podcastEpisodeId!!,
                entityIdType = EntityIdType.PODCAST_EPISODE_ID,
                entityType = EntityType.PODCAST_EPISODE,
                imageUrl = podcastEpisode.artworkUri!!,
                entityProperties = EntityProperties(
                    parentalControlsPerTier = null,
                    contentTier = emptyList(),
                    parentControls = ParentalControls(podcastEpisode.isExplicit),
                    subTitle = podcastEpisode.subtitle,
                    podcastEntityVariantId = variantId
                ),
                didNavigateFromSearch = didNavigateFromSearch,
                contentUrl = url
            )
        )
    }

    fun sendEntityVisitIntentEvent(
        context: Context?, podcastShow: PodcastShow, url: String,
        didNavigateFromSearch: Boolean, variantId: String?
    ) {
        // Same as the episode overload but keyed by show id with type PODCAST_SHOW. The show id,
        // title and artwork are required, and tiers are sent as an empty list.
        if (context == null || podcastShow.podcastShowId == null || podcastShow.title == null
            || podcastShow.artworkUri == null
        ) {
            return
        }
        EntityTrackingIntentService.processEntityVisit(
            context,
            EntityVisitIntentInfo(
                title = podcastShow.title!!,
                entityId = podcastShow.podcastShowId!!,
                entityIdType = EntityIdType.PODCAST_SHOW_ID,
                entityType = EntityType.PODCAST_SHOW,
                imageUrl = podcastShow.artworkUri!!,
                entityProperties = EntityProperties(
                    parentalControlsPerTier = null,
                    contentTier = emptyList(),
                    parentControls = ParentalControls(podcastShow.isExplicit),
                    subTitle = podcastShow.subtitle,
                    podcastEntityVariantId = variantId
                ),
                didNavigateFromSearch = didNavigateFromSearch,
                contentUrl = url
            )
        )
    }

    /**
     * Forwards an already built EntityVisitIntentInfo unchanged. Only the context is checked, so
     * any field validation falls to the caller.
     */
    fun sendEntityVisitIntentEvent(context: Context?, entityVisitInfo: EntityVisitIntentInfo) {
        if (context == null) {
            return
        }
        EntityTrackingIntentService.processEntityVisit(context, entityVisitInfo)
    }
}
