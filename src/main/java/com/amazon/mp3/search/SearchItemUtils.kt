/*
 * Translates search-result models and view metadata into the app's library, metrics, artwork and
 * navigation types, and answers tier and subscription questions about content and the current
 * user. Most methods are pure mappings from one enum or sealed-style type to another, so adding a
 * value to a source enum makes the exhaustive `when` blocks fail to compile until a mapping is
 * added. The methods keep no state of their own apart from the logger, so they can be called in
 * any order. Some methods read app-wide services instead: the library item factory, the deeplink
 * manager, connectivity and the user's subscription. The metadata overload of
 * isContentHawkfireOnly only picks a tier set and always hands the decision to the set overload at
 * the bottom.
 */
package com.amazon.mp3.search

import android.content.Context
import android.net.Uri

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.prime.ContentCatalogStatus
import com.amazon.mp3.prime.ContentOwnershipStatus
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.ContentEncodingDecoder
import com.amazon.mp3.util.MetricsUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.ContentAccessType
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.destination.PodcastDestination
import com.amazon.music.destination.ProgramDetailsDestination
import com.amazon.music.destination.ProgramsDestination
import com.amazon.music.destination.Target
import com.amazon.music.destination.TargetType
import com.amazon.music.find.model.EntityMetaData
import com.amazon.music.find.model.search.SearchAlbum
import com.amazon.music.find.model.search.SearchArtist
import com.amazon.music.find.model.search.SearchAssetType
import com.amazon.music.find.model.search.SearchContentCatalogStatus
import com.amazon.music.find.model.search.SearchContentOwnershipStatus
import com.amazon.music.find.model.search.SearchItem
import com.amazon.music.find.model.search.SearchLibrarySource
import com.amazon.music.find.model.search.SearchPlaylist
import com.amazon.music.find.model.search.SearchSports
import com.amazon.music.find.model.search.SearchStation
import com.amazon.music.find.model.search.SearchTrack
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.CommunityPlaylistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.LivestreamMetadata
import com.amazon.music.views.library.metadata.NavigationMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata

import org.slf4j.LoggerFactory

object SearchItemUtils {

    /**
     * Used only to report failures while resolving navigation targets into metrics entity info.
     */
    private val logger = LoggerFactory.getLogger(SearchItemUtils::class.java.name)

    @JvmStatic
    fun getContentCatalogStatusPrevCatalogOrNotBoundary(): Int = 400

    @JvmStatic
    fun convertAssetType(assetType: SearchAssetType): PrimePlaylistTracksTable.AssetType {
        return when (assetType) {
            SearchAssetType.VIDEO -> PrimePlaylistTracksTable.AssetType.VIDEO
            SearchAssetType.AUDIO -> PrimePlaylistTracksTable.AssetType.AUDIO
        }
    }
    @JvmStatic
    fun convertContentCatalogStatus(status: SearchContentCatalogStatus): ContentCatalogStatus {
        return when (status) {
            SearchContentCatalogStatus.NON_CATALOG -> ContentCatalogStatus.NON_CATALOG
            SearchContentCatalogStatus.HAWKFIRE -> ContentCatalogStatus.HAWKFIRE
            SearchContentCatalogStatus.PRIME -> ContentCatalogStatus.PRIME
            SearchContentCatalogStatus.PREVIOUSLY_CATALOG -> ContentCatalogStatus.PREVIOUSLY_CATALOG
            SearchContentCatalogStatus.UNKNOWN -> ContentCatalogStatus.UNKNOWN
        }
    }

    /**
     * Passes the same two source strings that convertLibrarySourceToMediaSource returns, so the
     * integer and string forms of a source stay in step.
     */
    @JvmStatic
    fun convertLibrarySourceToInt(source: SearchLibrarySource): Int {
        return when (source) {
            SearchLibrarySource.CLOUD -> MediaProvider.CirrusBaseColumns.Source.convertToSource("cirrus")
            SearchLibrarySource.DEVICE -> MediaProvider.CirrusBaseColumns.Source.convertToSource("cirrus-local")
        }
    }

    @JvmStatic
    fun convertLibrarySourceToMediaSource(source: SearchLibrarySource): String {
        return when (source) {
            SearchLibrarySource.CLOUD -> "cirrus"
            SearchLibrarySource.DEVICE -> "cirrus-local"
        }
    }

    /**
     * One-to-one mapping; the `when` has no else branch, so it stays exhaustive only while both
     * enums list the same values.
     */
    @JvmStatic
    fun convertOwnershipStatus(ownershipStatus: SearchContentOwnershipStatus): ContentOwnershipStatus {
        return when (ownershipStatus) {
            SearchContentOwnershipStatus.OWNED -> ContentOwnershipStatus.OWNED
            SearchContentOwnershipStatus.ADDED -> ContentOwnershipStatus.ADDED
            SearchContentOwnershipStatus.NOT_IN_LIBRARY -> ContentOwnershipStatus.NOT_IN_LIBRARY
            SearchContentOwnershipStatus.UNKNOWN -> ContentOwnershipStatus.UNKNOWN
        }
    }

    @JvmStatic
    fun convertStringToContentEncoding(contentEncoding: String?): List<ContentEncoding> {
        return ContentEncodingDecoder.stringtoContentEncoding(contentEncoding)
    }

    @JvmStatic
    fun isContentHawkfireOnly(contentMetadata: ContentMetadata): Boolean {
        // Picks a tier set for each metadata type and hands it to the set overload; metadata types
        // not listed here are never treated as Hawkfire-only.
        return when (contentMetadata) {
            is TrackMetadata -> {
                // Fall back to the library track's tiers when the metadata carries none
                contentMetadata.supportedTiers?.takeIf { it.isNotEmpty() }?.let {
                    // An empty tier list is treated like a missing one, so the track is looked up
                    // in the library by its uri; if that lookup finds nothing, the overload
                    // receives null and the answer is false.
                    isContentHawkfireOnly(contentMetadata.supportedTiers!!)
                } ?: isContentHawkfireOnly(AmazonApplication.getLibraryItemFactory().getTrack(contentMetadata.uri)?.supportedTiers)
            }
            is AlbumMetadata -> {
                // Unlike tracks, an empty set is passed on as is, and the set overload answers
                // false for it because it lacks HAWKFIRE.
                contentMetadata.supportedTiers?.let {
                    isContentHawkfireOnly(contentMetadata.supportedTiers!!)
                } ?: false
            }
            is ArtistMetadata -> {
                // Artists keep their tiers in contentTiers rather than supportedTiers.
                contentMetadata.contentTiers?.let {
                    isContentHawkfireOnly(contentMetadata.contentTiers!!)
                } ?: false
            }
            is StationMetadata -> {
                contentMetadata.supportedTiers?.let {
                    isContentHawkfireOnly(contentMetadata.supportedTiers!!)
                } ?: false
            }
            is PlaylistMetadata -> {
                contentMetadata.supportedTiers?.let {
                    isContentHawkfireOnly(contentMetadata.supportedTiers!!)
                } ?: false
            }
            else -> return false
        }
    }

    @JvmStatic
    fun getEntityInfoFromContentMetaData(contentMetaData: ContentMetadata): EntityMetaData? {
        var id: String? = null
        var mEntityIdType: EntityIdType? = null
        var mEntityType: EntityType? = null
        // Each branch sets the id, the id type and the entity type together. Metadata types not
        // listed leave all three null, which makes the method return null.
        when (contentMetaData) {
            is TrackMetadata -> {
                mEntityIdType = EntityIdType.ASIN
                id = contentMetaData.asin
                mEntityType = EntityType.TRACK
            }
            is PlaylistMetadata -> {
                mEntityIdType = EntityIdType.ASIN
                id = contentMetaData.asin
                mEntityType = EntityType.PRIME_PLAYLIST
            }
            is AlbumMetadata -> {
                mEntityIdType = EntityIdType.ASIN
                id = contentMetaData.asin
                mEntityType = EntityType.ALBUM
            }
            is StationMetadata -> {
                mEntityIdType = EntityIdType.STATION_KEY
                // Stations are identified by their key with the STATION_KEY id type, not by an
                // ASIN.
                id = contentMetaData.key
                mEntityType = EntityType.PRIME_STATION
            }
            is ArtistMetadata -> {
                mEntityIdType = EntityIdType.ASIN
                id = contentMetaData.asin
                mEntityType = EntityType.ARTIST
            }
            is UserPlaylistMetadata -> {
                mEntityIdType = EntityIdType.PLAYLIST_ID
                id = contentMetaData.playlistId
                mEntityType = EntityType.USER_PLAYLIST
            }
            is CommunityPlaylistMetadata -> {
                mEntityIdType = EntityIdType.COMMUNITY_PLAYLIST_ID
                id = contentMetaData.playlistId
                mEntityType = EntityType.COMMUNITY_PLAYLIST
            }
            is LivestreamMetadata -> {
                mEntityIdType = EntityIdType.LIVE_STREAM_ID
                id = contentMetaData.streamId
                mEntityType = EntityType.LIVE_STREAM
            }
        }

        // A matched type whose id is null, such as a track with no asin, also yields null rather
        // than an entity with no id.
        if (id != null && mEntityIdType != null) {
            return EntityMetaData(mEntityType, mEntityIdType, id)
        }
        return null
    }

    @JvmStatic
    fun getEntityInfoFromNavigationMetaData(navigationMetaData: NavigationMetadata): EntityMetaData? {
        var id: String? = null
        var mActionSubType: ActionType? = null
        var mEntityIdType: EntityIdType? = null

        try {
            // Resolving the target string through the deeplink manager decides which destination
            // branch applies; all parsing and lookup happens inside the try block.
            val deeplinkManager = DeeplinksManager.get(AmazonApplication.getContext())
            val destination = deeplinkManager.getDestination(Uri.parse(navigationMetaData.target))
            when (destination) {
                is ProgramsDestination -> {
                    id = destination.competitionId
                    mActionSubType = ActionType.SELECT_COMPETITION
                    mEntityIdType = EntityIdType.COMPETITION_ID
                }
                is ProgramDetailsDestination -> {
                    id = destination.programId
                    mEntityIdType = EntityIdType.PROGRAM_ID

                    // The substring checks run in order, so a target containing both "matches" and
                    // "shows" is reported as SELECT_MATCH. A target with none of the three
                    // substrings keeps the program id with a null action subtype.
                    if (navigationMetaData.target?.contains("matches") == true) {
                        mActionSubType = ActionType.SELECT_MATCH
                    } else if (navigationMetaData.target?.contains("conferences") == true) {
                        mActionSubType = ActionType.SELECT_CONFERENCE
                    } else if (navigationMetaData.target?.contains("shows") == true) {
                        mActionSubType = ActionType.SELECT_SHOW
                    }
                }
                is PodcastDestination -> {
                    // A podcast destination only counts when the raw target text contains
                    // "podcasts"; otherwise nothing is set and the method returns null.
                    if (navigationMetaData.target?.contains("podcasts") == true) {
                        if (navigationMetaData.target?.contains("episodes") == true) {
                            mActionSubType = ActionType.SELECT_PODCAST_EPISODE
                            mEntityIdType = EntityIdType.PODCAST_EPISODE_ID
                            // For podcasts the id comes from the navigation metadata itself, not
                            // from the resolved destination.
                            id = navigationMetaData.id
                        } else {
                            mActionSubType = ActionType.SELECT_PODCAST_SHOW
                            mEntityIdType = EntityIdType.PODCAST_SHOW_ID
                            id = navigationMetaData.id
                        }
                    }
                }
            }
        } catch (exception: Exception) {
            // Any exception is logged with the target and view id and not rethrown. The method
            // then returns null unless an id and id type were already set.
            logger.error("Unable to retrieve uiClick entity info from navigation metadata. " +
                "Target=${navigationMetaData.target}, ViewId=${navigationMetaData.viewId}")
        }

        if (id != null && mEntityIdType != null) {
            // The entity type is always null here; the action subtype carries the kind of item
            // selected.
            return EntityMetaData(null, mEntityIdType, id, mActionSubType)
        }
        return null
    }

    @JvmStatic
    fun getMetricsItemType(searchItem: SearchItem): MetricsUtil.MetricsItemType? {
        // Sports results are reported as SOCCER. Any other item type returns null, which callers
        // must handle.
        return when (searchItem) {
            is SearchTrack -> MetricsUtil.MetricsItemType.TRACK
            is SearchAlbum -> MetricsUtil.MetricsItemType.ALBUM
            is SearchPlaylist -> MetricsUtil.MetricsItemType.PLAYLIST
            is SearchArtist -> MetricsUtil.MetricsItemType.ARTIST
            is SearchStation -> MetricsUtil.MetricsItemType.STATION
            is SearchSports -> MetricsUtil.MetricsItemType.SOCCER
            else -> null
        }
    }

    @JvmStatic
    fun getArtworkType(searchItem: SearchItem): ImageLoaderFactory.ItemType? {
        // Tracks reuse album artwork. Stations, sports and any other item types have no artwork
        // type and return null.
        return when (searchItem) {
            is SearchTrack -> ImageLoaderFactory.ItemType.ALBUM
            is SearchAlbum -> ImageLoaderFactory.ItemType.ALBUM
            is SearchPlaylist -> ImageLoaderFactory.ItemType.PLAYLIST_UDO
            is SearchArtist -> ImageLoaderFactory.ItemType.ARTIST
            else -> null
        }
    }

    @JvmStatic
    fun getTarget(contentMetaData: ContentMetadata): Target? {
        // Stations are addressed by key and the other types by ASIN. User, community and
        // livestream playlists fall through to null.
        if (contentMetaData is AlbumMetadata) {
            return Target(TargetType.ALBUM, contentMetaData.asin)
        } else if (contentMetaData is PlaylistMetadata) {
            return Target(TargetType.PLAYLIST, contentMetaData.asin)
        } else if (contentMetaData is TrackMetadata) {
            return Target(TargetType.TRACK, contentMetaData.asin)
        } else if (contentMetaData is StationMetadata) {
            return Target(TargetType.STATION, contentMetaData.key)
        } else if (contentMetaData is ArtistMetadata) {
            return Target(TargetType.ARTIST, contentMetaData.asin)
        }
        return null
    }

    @JvmStatic
    fun isOffline(context: Context) : Boolean {
        // True only when no internet connection of any kind is available.
        return !ConnectivityUtil.hasAnyInternetConnection(context)
    }

    @JvmStatic
    fun isSourceLibrary(source: String?): Boolean {
        // Recognises exactly the two strings produced by convertLibrarySourceToMediaSource; null
        // or any other source is not a library source.
        return (source == "cirrus"
            || source == "cirrus-local")
    }

    @JvmStatic
    fun getTrueValue(): Int {
        // Parses to 1 on every call.
        return "1".toInt()
    }

    @JvmStatic
    fun userIsHawkfire(): Boolean {
        // Each of these user checks reads the current subscription again on every call, so the
        // result follows subscription changes.
        return UserSubscriptionUtil.getUserSubscription().isHawkfireHome()
    }

    @JvmStatic
    fun userIsKatana(): Boolean {
        return UserSubscriptionUtil.getUserSubscription().isKatana()
    }

    @JvmStatic
    fun userIsNightwingOnly(): Boolean {
        return UserSubscriptionUtil.getUserSubscription().isNightwingOnly()
    }

    @JvmStatic
    fun userIsPrimeOnly(): Boolean {
        return UserSubscriptionUtil.getUserSubscription().isPrimeOnly()
    }

    @JvmStatic
    fun catalogStatusToContentAccessSet(contentCatalogStatus: ContentCatalogStatus): Set<ContentAccessType> {
        // Each listed status sets exactly one flag: PRIME the first, HAWKFIRE the second and
        // SONIC_RUSH the fifth. Every other status, including NON_CATALOG, PREVIOUSLY_CATALOG and
        // UNKNOWN, uses the default CatalogStatusTiers.
        return when (contentCatalogStatus) {
            ContentCatalogStatus.HAWKFIRE ->
                CatalogStatusTiers(false, true, false, false, false, false, false).toSet()
            ContentCatalogStatus.PRIME ->
                CatalogStatusTiers(true, false, false, false, false, false, false).toSet()
            ContentCatalogStatus.SONIC_RUSH ->
                CatalogStatusTiers(false, false, false, false, true, false, false).toSet()
            else ->
                CatalogStatusTiers().toSet()
        }
    }

    @JvmStatic
    fun isContentHawkfireOnly(supportedTiers: Set<ContentAccessType>?): Boolean {
        // Hawkfire-only means HAWKFIRE is present and neither PRIME nor OWNED is. For example,
        // {HAWKFIRE} gives true, {HAWKFIRE, PRIME} gives false, and an empty set or null gives
        // false.
        return supportedTiers?.run {
            contains(ContentAccessType.HAWKFIRE) && !contains(ContentAccessType.PRIME)
                && !contains(ContentAccessType.OWNED)
        } ?: false
    }

}
