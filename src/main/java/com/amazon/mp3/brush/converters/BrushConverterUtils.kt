/*
 * Converts service and search models (asset qualities, tier strings, playmode eligibility,
 * parental controls, albums, playlists) into the app's metadata and view-model types, and supplies
 * podcast deeplink targets. Lists of tier strings pass through convertTiers, convertOnDemandTiers
 * and convertContentTiers to become sets, and the album and playlist metadata builders reuse those
 * sets. Album builders come in pairs. An entry overload derives an album id, looks up the library
 * copy through retrieveLibraryAlbumFromDB, then passes both albums to an overload that merges
 * them, preferring library values where they exist. The object keeps no mutable state of its own;
 * its side effects are the database query and addHotSpotTag changing a model's tags.
 */
package com.amazon.mp3.brush.converters

import android.net.Uri

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.ModelConfiguration
import com.amazon.mp3.catalog.fragment.datasource.DBQueryUtil
import com.amazon.mp3.detailpages.album.util.AlbumDetailPageHeaderUtil
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.prime.PrimePlaylistUtil
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers
import com.amazon.mp3.search.SearchItemUtils
import com.amazon.mp3.util.IdGenerator
import com.amazon.mp3.util.extensions.getContentMetadata
import com.amazon.music.ContentAccessType
import com.amazon.music.find.api.util.RelatedEntityUtil
import com.amazon.music.find.converter.model.MusicSearchArtist
import com.amazon.music.find.converter.model.MusicSearchTrack
import com.amazon.music.media.auto.util.BrushConverterUtil
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.platform.data.subscription.SubscriptionType
import com.amazon.music.search.RelatedPlaylist
import com.amazon.music.storeservice.model.AssetQualityItem
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.AssetQuality
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.ParentalControls
import com.amazon.musicensembleservice.brush.PlaybackContainer
import com.amazon.musicensembleservice.brush.Playlist
import com.amazon.podcast.deeplinks.Deeplinks

/**
 * Contains general utility methods for converting Brush models
 */
object BrushConverterUtils : BrushConverterUtil {

    /**
     * Copies the service eligibility field by field into the platform type, in the order
     * on-demand, sfa, shuffle type; a null input gives null rather than a default object.
     */
    @JvmStatic
    fun convertPlaymodeEligibility(playmodeEligibility: com.amazon.musicensembleservice.PlaymodeEligibility?): com.amazon.music.platform.data.eligibility.PlaymodeEligibility? {
        if (playmodeEligibility == null) return null

        return com.amazon.music.platform.data.eligibility.PlaymodeEligibility(
            playmodeEligibility.isOnDemand,
            playmodeEligibility.isSfa,
            playmodeEligibility.shuffleType
        )
    }

    /**
     * Each flag is true only when that exact tier string is present, and the match is
     * case-sensitive; a null list makes all six false. Example: ["PRIME","FREE"] sets isPrime and
     * isFree and leaves the other four false, and unknown strings are ignored.
     */
    @JvmStatic
    fun convertToCatalogStatusTiers(tiers: List<String>?) : CatalogStatusTiers {
        return CatalogStatusTiers(
            isPrime = tiers?.contains("PRIME") == true,
            isMusicSubscription = tiers?.contains("MUSIC_SUBSCRIPTION") == true,
            isFree = tiers?.contains("FREE") == true,
            isSonicRush = tiers?.contains("SONIC_RUSH") == true,
            isFreeOnDemandPlayable = tiers?.contains("FREE_ON_DEMAND_PLAYABLE") == true,
            isSonicRushOnDemandPlayable = tiers?.contains("SONIC_RUSH_ON_DEMAND_PLAYABLE") == true
        )
    }

    /**
     * The id comes from IdGenerator applied to asin and title, so the same pair always gives the
     * same URI that retrieveLibraryAlbumFromDB queries.
     */
    private fun getAlbumUri(album: Album): Uri {
        return MediaProvider.Albums.getContentUri(
            "cirrus",
            IdGenerator.generateAlbumId(album.asin, album.title)
        )
    }

    /**
     * Uses the same id rule for the service album type, so either album form resolves to the same
     * library URI.
     */
    private fun getAlbumUri(album: com.amazon.musicensembleservice.brush.Album): Uri {
        return MediaProvider.Albums.getContentUri(
            "cirrus",
            IdGenerator.generateAlbumId(album.asin, album.title)
        )
    }

    /**
     * Supported and on-demand tiers are both read from the one contentTiers list through different
     * mappings; a null owned flag counts as not owned.
     */
    private fun getPlaylistMetadata(playlist: Playlist): ContentMetadata = PlaylistMetadata(
        asin = playlist.asin,
        uri = ContentPlaybackUtils.getPlaylistUri(playlist.asin),
        supportedTiers = convertTiers(playlist.contentTiers),
        isAllOwned = playlist.isIsOwned ?: false,
        onDemandTiers = convertOnDemandTiers(playlist.contentTiers),
        playmodeEligibility = convertPlaymodeEligibility(playlist.playmodeEligibility),
        contentTypes = playlist.contentTypes
    )

    /**
      * Helper to add a HOTS_POT tag to a view model
      * @param model - the view model to add this tag to
      * @param hotSpotTag - the hot spot tag to add
     */
    fun addHotSpotTag(model: BaseViewModel, hotSpotTag: String) {
        // When tags is null, a new mutable list holding only this tag is created; otherwise the
        // tag is appended, so adding the same tag twice leaves a duplicate.
        if (null == model.tags) {
            model.tags = mutableListOf(hotSpotTag)
        } else {
            (model.tags as MutableList<String>).add(hotSpotTag)
        }
    }

    /**
     * Copies each entry into the app model in input order, replacing a null quality or pid with an
     * empty string; empty input gives an empty list.
     */
    override fun convertAssetQuality(museAssetQualityList: List<AssetQuality>): List<com.amazon.music.models.AssetQuality> {
        return ArrayList<com.amazon.music.models.AssetQuality>().apply {
            for (quality in museAssetQualityList) {
                val qualityText: String = quality.quality ?: ""
                val pidText: String = quality.pid ?: ""
                this.add(com.amazon.music.models.AssetQuality(pid = pidText, quality = qualityText))
            }
        }.toList()
    }

    /**
     * Applies the same per-item rule as convertAssetQuality, but also accepts a null list and
     * returns an empty list for it.
     */
    fun convertAssetQualityItem(museAssetQualityItemList: List<AssetQualityItem>?): List<com.amazon.music.models.AssetQuality> {
        return if (museAssetQualityItemList == null) {
            emptyList()
        } else {
            ArrayList<com.amazon.music.models.AssetQuality>().apply {
                for (quality in museAssetQualityItemList) {
                    this.add(
                        com.amazon.music.models.AssetQuality(
                            pid = quality.pid ?: "",
                            quality = quality.quality ?: ""
                        )
                    )
                }
            }.toList()
        }
    }

    /**
     * The page model's playbackId is turned into a string for pid; a null id or null quality
     * becomes an empty string.
     */
    override fun convertAssetQualityPage(pageAssetQualityList: List<com.amazon.music.page.api.model.AssetQuality>): List<com.amazon.music.models.AssetQuality> {
        return ArrayList<com.amazon.music.models.AssetQuality>().apply {
            for (pageQuality in pageAssetQualityList) {
                this.add(
                    com.amazon.music.models.AssetQuality(
                        quality = pageQuality.quality ?: "",
                        pid = pageQuality.playbackId?.toString() ?: ""
                    )
                )
            }
        }.toList()
    }

    /**
     * Each recognized tier string adds one access type, and unknown strings are skipped; because
     * the result is a set, repeats collapse. Example: ["PRIME","FREE","PRIME","X"] gives {PRIME,
     * NIGHTWING}.
     */
    override fun convertTiers(tiers: List<String>): Set<ContentAccessType> {
        val contentAccessTiers = hashSetOf<ContentAccessType>()
        for (tier in tiers) {
            when (tier) {
                "MUSIC_SUBSCRIPTION" -> contentAccessTiers.add(ContentAccessType.HAWKFIRE)
                "FREE" -> contentAccessTiers.add(ContentAccessType.NIGHTWING)
                "FREE_ON_DEMAND_PLAYABLE" -> contentAccessTiers.add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE)
                "PRIME" -> contentAccessTiers.add(ContentAccessType.PRIME)
                "SONIC_RUSH" -> contentAccessTiers.add(ContentAccessType.SONIC_RUSH)
                "SONIC_RUSH_ON_DEMAND_PLAYABLE" -> contentAccessTiers.add(ContentAccessType.SONIC_RUSH_ONDEMAND_PLAYABLE)
            }
        }
        return contentAccessTiers
    }

    /**
     * Unlike convertTiers, this mapping ignores the on-demand-playable strings and recognizes
     * "KATANA". Example: ["KATANA","FREE_ON_DEMAND_PLAYABLE"] gives {MUSIC_HD}.
     */
    override fun convertContentTiers(eligibilityFlags: List<String>): Set<SubscriptionType> {
        val subscriptionTiers = hashSetOf<SubscriptionType>()

        for (tier in eligibilityFlags) {
            when (tier) {
                "SONIC_RUSH" -> subscriptionTiers.add(SubscriptionType.SONIC_RUSH)
                "KATANA" -> subscriptionTiers.add(SubscriptionType.MUSIC_HD)
                "FREE" -> subscriptionTiers.add(SubscriptionType.FREE)
                "PRIME" -> subscriptionTiers.add(SubscriptionType.PRIME)
                "MUSIC_SUBSCRIPTION" -> subscriptionTiers.add(SubscriptionType.MUSIC_UNLIMITED)
            }
        }
        return subscriptionTiers
    }

    /**
     * The search-model variant reads the on-demand, station-from-anything and shuffle-type values
     * in the same positional order as the other overloads.
     */
    fun convertPlaymodeEligibility(playmodeEligibility: com.amazon.music.search.PlaymodeEligibility) = PlaymodeEligibility(
            playmodeEligibility.isOnDemandPlayable,
            playmodeEligibility.isStationFromAnythingPlayable,
            playmodeEligibility.shuffleType
    )

    /**
     * The page-model variant converts the shuffle type to its string form before passing it on.
     */
    override fun convertPlaymodeEligibility(playmodeEligibility: com.amazon.music.page.api.model.PlaymodeEligibility) = PlaymodeEligibility(
            playmodeEligibility.onDemand,
            playmodeEligibility.sfa,
            playmodeEligibility.shuffleType.toString()
    )

    /**
     * The result always has exactly two keys, HAWKFIRE and PRIME. A tier missing from the input
     * map maps to false rather than being left out.
     */
    override fun convertExplicitMap(parentalControlsMap: Map<String, ParentalControls>): Map<ContentAccessType, Boolean>{
        return hashMapOf(
            ContentAccessType.HAWKFIRE to getExplicitValueForTier(parentalControlsMap, "MUSIC_SUBSCRIPTION"),
            ContentAccessType.PRIME to getExplicitValueForTier(parentalControlsMap, "PRIME")
        )
    }

    /**
     * Keeps only the two on-demand-playable strings, mapping each to its base subscription.
     * Example: ["FREE","FREE_ON_DEMAND_PLAYABLE"] gives {FREE}.
     */
    override fun convertOnDemandTiers(onDemandFlags: List<String>): Set<SubscriptionType> {
        val onDemandTiers = hashSetOf<SubscriptionType>()
        for (tier in onDemandFlags) {
            when (tier) {
                "SONIC_RUSH_ON_DEMAND_PLAYABLE" -> onDemandTiers.add(SubscriptionType.SONIC_RUSH)
                "FREE_ON_DEMAND_PLAYABLE" -> onDemandTiers.add(SubscriptionType.FREE)
            }
        }
        return onDemandTiers
    }

    /**
     * Uses the album's stored id when it parses as a Long, and otherwise derives one from asin and
     * title. Example: id "12a" fails to parse, so the derived id is used. The result is then
     * merged with whatever the database returns for that id.
     */
    fun getAlbumMetadata(downloadedAlbum: com.amazon.mp3.library.item.Album): AlbumMetadata {
        val albumId: Long = downloadedAlbum.id?.toLongOrNull()
            ?: IdGenerator.generateAlbumId(downloadedAlbum.asin, downloadedAlbum.title)

        return getAlbumMetadata(
            downloadedAlbum = downloadedAlbum,
            libraryAlbum = retrieveLibraryAlbumFromDB(albumId)
        )
    }

    /**
     * This method extracts the important data from either [Album]
     * @param downloadedAlbum - the downloaded Album
     * @return an [AlbumMetadata]
     */
    fun getAlbumMetadata(downloadedAlbum: com.amazon.mp3.library.item.Album, libraryAlbum: com.amazon.mp3.library.item.Album?): AlbumMetadata {
        // Library values win for identity fields, and the downloaded album fills in when they are
        // null. Ownership needs a library album that is all owned and has at least as many tracks
        // as the downloaded copy; for example, library trackCount 10 against 12 downloaded tracks
        // gives false. Track count always comes from the downloaded track list, and tiers are left
        // empty.
        return AlbumMetadata(
                uri = libraryAlbum?.getContentUri() ?: getAlbumUri(downloadedAlbum),
                asin = libraryAlbum?.asin ?: downloadedAlbum.asin,
                title = libraryAlbum?.title ?: downloadedAlbum.title,
            artistAsin = libraryAlbum?.artistAsin ?: downloadedAlbum.artistAsin,
            artistTitle = libraryAlbum?.artistName ?: downloadedAlbum.artistName,
            isInLibrary = libraryAlbum != null && libraryAlbum.isInLibrary,
            isOwned = libraryAlbum != null && libraryAlbum.isAllOwned && libraryAlbum.trackCount >= downloadedAlbum.tracks.size,
            isDownloaded = (libraryAlbum != null && libraryAlbum.isDownloaded),
            supportedTiers = emptySet(),
            trackCount = downloadedAlbum.tracks.size,)
    }

    /**
     * This entry point performs the database lookup. The id is derived the same way getAlbumUri
     * builds its URI, so the lookup hits the row that URI names.
     */
    fun getAlbumMetadata(
        album: com.amazon.musicensembleservice.brush.Album
    ): AlbumMetadata {
        // First check if album is in db
        val albumId = IdGenerator.generateAlbumId(album.asin, album.title)

        return getAlbumMetadata(
            album = album,
            libraryAlbum = retrieveLibraryAlbumFromDB(albumId)
        )
    }

    fun getAlbumMetadata(
        album: com.amazon.musicensembleservice.brush.Album,
        modelConfiguration: ModelConfiguration?
    ): AlbumMetadata {
        // If the model configuration already carries album metadata, that metadata is returned
        // unchanged; any other kind of metadata falls through to building a fresh object.
        if (modelConfiguration.getContentMetadata() is AlbumMetadata) {
            return modelConfiguration.getContentMetadata() as AlbumMetadata
        }
        // Only the first listed artist is used. An empty or null artist list gives a null
        // artist.
        val artist = album.artists?.firstOrNull()
        // This overload does not query the database, so isOwned and isDownloaded keep their
        // AlbumMetadata defaults. Library membership comes only from the service flag, with null
        // treated as false.
        val albumId = IdGenerator.generateAlbumId(album.asin, album.title)

        return AlbumMetadata(
            viewId = album.blockRef,
            uri = MediaProvider.Albums.getContentUri(
                "cirrus",
                albumId
            ),
            asin = album.asin,
            title = album.title,
            imageUrl = album.image?.url,
            artistAsin = artist?.asin,
            artistTitle = artist?.name,
            isInLibrary = album.isIsInLibrary ?: false,
            isExplicit = album.parentalControls.isHasExplicitLanguage,
            trackCount = album.tracksCount.toInt(),
            supportedTiers = BrushConverterUtils.convertTiers(album.contentTiers),
            playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(album.playmodeEligibility),
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(album.contentTiers),
            contentEncodings = album.contentEncoding
        )
    }

    /**
     * This method extracts the important data from album
     * @param album - the Album
     * @return an [AlbumMetadata]
     */
    fun getAlbumMetadata(
        album: com.amazon.musicensembleservice.brush.Album,
        libraryAlbum: com.amazon.mp3.library.item.Album?
    ): AlbumMetadata {
        val artist = album.artists?.firstOrNull()
        // Computes the add-icon decision from the album's tracks; needsAddCtaUpdate below is set
        // to its negation.
        val shouldShowAddIcon = AlbumDetailPageHeaderUtil.shouldShowAddIcon(album.tracks)

        // isInLibrary is true if either the library row or the service flag says so. Ownership and
        // download state come only from the library row, and the ownership check compares the
        // library track count with the size of the service album's track list.
        return AlbumMetadata(
            viewId = album.blockRef,
            uri = libraryAlbum?.getContentUri() ?: getAlbumUri(album),
            asin = album.asin,
            title = album.title,
            imageUrl = album.image?.url,
            artistAsin = artist?.asin,
            artistTitle = artist?.name,
            isInLibrary = (libraryAlbum != null && libraryAlbum.isInLibrary) || (album.isIsInLibrary ?: false),
            isOwned = (libraryAlbum != null && libraryAlbum.isAllOwned && libraryAlbum.trackCount >= album.tracks.size),
            isDownloaded = (libraryAlbum != null && libraryAlbum.isDownloaded),
            isExplicit = album.parentalControls.isHasExplicitLanguage,
            trackCount = album.tracksCount.toInt(),
            supportedTiers = BrushConverterUtils.convertTiers(album.contentTiers),
            playmodeEligibility = BrushConverterUtils.convertPlaymodeEligibility(album.playmodeEligibility),
            onDemandTiers = BrushConverterUtils.convertOnDemandTiers(album.contentTiers),
            contentEncodings = album.contentEncoding,
            needsAddCtaUpdate = !shouldShowAddIcon
        )
    }

    /**
     * Get the value for IS_EXPLICIT for the given tier.
     * @param parentalControlsMap Mapping from tier name to the relevant ParentalControls object.
     * @param tier Name of the tier for which the value is needed.
     * @return Boolean value from the ParentalControls object corresponding to the tier in the parentalControlsMap
     */
    fun getExplicitValueForTier(parentalControlsMap: Map<String, ParentalControls>, tier: String): Boolean {
        // A tier missing from the map gives false. The containsKey check guards getValue, which
        // throws for an absent key.
        return parentalControlsMap.containsKey(tier) &&
                parentalControlsMap.getValue(tier).isHasExplicitLanguage
    }

    /**
     * Helper that returns [ContentMetadata] for the playlist related to the given [MusicSearchTrack]
     * Only [RelatedPlaylist] is supported for the containerObject. Consider adding more as needed.
     */
    fun getContainerMetadata(
        searchTrack: MusicSearchTrack
    ): ContentMetadata? {
        // Returns metadata only when a related playlist exists and yields an id. That id is the
        // playlist's asin if set, otherwise its playlistId if PrimePlaylistUtil.isAsin accepts it;
        // in every other case the result is null.
        RelatedEntityUtil.getRelatedPlaylist(searchTrack)?.let { playlist ->

            (playlist.asin ?: playlist.playlistId.takeIf { PrimePlaylistUtil.isAsin(it) })?.let {
                // Supported tiers are taken from the track's contentTiers, not from the playlist,
                // and content types are always empty.
                return PlaylistMetadata(
                    uri = ContentPlaybackUtils.getPlaylistUri(it),
                    asin = it,
                    title = playlist.title,
                    imageUrl = playlist.imageUrl,
                    supportedTiers = convertTiers(searchTrack.contentTiers),
                    contentTypes = emptyList(),
                    playmodeEligibility = playlist.playmodeEligibility?.let {
                        // Here it is the playlist's search eligibility, which shadows the outer
                        // id; a null eligibility leaves the field null.
                        convertPlaymodeEligibility(it)
                    },
                    viewId = playlist.blockRef
                )
            }
        }
        return null
    }

    fun getContainerMetadata(
        playbackContainer: PlaybackContainer
    ): ContentMetadata? {
        // Only Playlist containers produce metadata; any other container type gives null.
        return when (val container = playbackContainer.container) {
            is Playlist -> getPlaylistMetadata(container)
            else -> null
        }
    }

    /**
     * Checks two separate rules. For a horizontal tile, the item must be first (index 0) in a
     * section tagged for hotspots and must be an AUDIO search track that is neither on-demand
     * playable (a null eligibility counts as not playable) nor owned. For a section grid, any
     * index in a tagged section qualifies. Untagged sections and other model types return false.
     */
    fun shouldShowHotSpot(model: BaseViewModel, sectionData: Block, entity: Entity, index: Int): Boolean {
        if (model is HorizontalTileModel) {
            sectionData.tags?.let {
                if (it.contains("hotspot_search_top_results_section") && index == 0) {
                    if (entity is MusicSearchTrack && entity.assetType == "AUDIO" &&
                        !(entity.playmodeEligibility?.isOnDemand ?: false) && !entity.isIsOwned) {
                        return true
                    }
                }
            }
        }
        if (model is SectionGridViewModel) {
            sectionData.tags?.let {
                if (it.contains("hotspot_search_top_results_section")) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The show play target uses the recommender deeplink, while the background target below uses
     * the plain podcast deeplink for the same show.
     */
    override fun getPodcastShowTarget(showId: String, showTitle: String) =
        Deeplinks.top1RecommenderShowPlay(showId, showTitle)

    override fun getPodcastShowBackgroundTarget(showId: String, showTitle: String) =
        Deeplinks.podcast(showId, showTitle)

    /**
     * Episode targets follow the same split: the recommender play deeplink here, and the plain
     * episode deeplink for the background target.
     */
    override fun getPodcastEpisodeTarget(showCatalogId: String, catalogId: String, showTitle: String, title: String) =
        Deeplinks.top1RecommenderEpisodePlay(showCatalogId, catalogId, showTitle, title)

    override fun getPodcastEpisodeBackgroundTarget(showCatalogId: String, catalogId: String, showTitle: String, title: String) =
        Deeplinks.episode(showCatalogId, catalogId, showTitle, title)

    /**
     * Check whether the entity is an artist whose source is the library
     * @param entity input entity
     */
    fun isContentAvailable(entity: Entity): Boolean {
        // Returns true only for a MusicSearchArtist whose source SearchItemUtils reports as
        // library; every other entity type returns false.
        if (entity is MusicSearchArtist) {
            if (SearchItemUtils.isSourceLibrary(entity.source)) return true
        }
        return false
    }

    fun retrieveLibraryAlbumFromDB(albumId: Long): com.amazon.mp3.library.item.Album? {
        // Builds the same URI form that getAlbumUri produces, so ids derived elsewhere point to
        // the same row.
        val libraryAlbumUri =  MediaProvider.Albums.getContentUri(
            "cirrus", albumId
        )
        // The query runs synchronously on the application context's content resolver, so the
        // caller waits for it. The nullable result goes straight back, and the getAlbumMetadata
        // overloads treat null as having no library copy.
        val cursor = DBQueryUtil.runAlbumDetailQuery(AmazonApplication.getContext().contentResolver, libraryAlbumUri, true)
        return DBQueryUtil.convertAlbumDetailCursorToAlbum(cursor, libraryAlbumUri)
    }
}
