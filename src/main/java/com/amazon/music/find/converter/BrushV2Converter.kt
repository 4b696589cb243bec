/*
 * Converts search data into Brush page responses for the find screens. Subclasses override one of
 * the two convert entry points and call the protected list helpers. Those helpers drop nulls, keep
 * item order and send each item to a private converter that builds the matching MusicSearch
 * entity. Every converter takes its titles from constructSecondaryTitle, its image from
 * createImage and its tiers, encodings and playmode eligibility from the mapping functions at the
 * end. The Context, read for string and dimension resources, and the cache image provider, used
 * for missing artwork, are shared by all of them. History and suggestion rows take a separate path
 * through convertSearchEntity, because they know only an id, a title, an image and optional
 * properties.
 */
package com.amazon.music.find.converter

import android.content.Context
import com.amazon.music.ContentAccessType
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.find.R
import com.amazon.music.find.api.util.SpellCorrectionsUtil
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
import com.amazon.music.find.converter.model.SearchResponseMessageBrushV2
import com.amazon.music.find.model.EntityType
import com.amazon.music.find.model.SearchEntity
import com.amazon.music.find.model.SearchHistoryEntity
import com.amazon.music.find.model.SearchHistoryQuery
import com.amazon.music.find.model.SearchSuggestion
import com.amazon.music.find.model.SearchSuggestionEntity
import com.amazon.music.find.model.search.AlbumSearchItem
import com.amazon.music.find.model.search.ArtistSearchItem
import com.amazon.music.find.model.search.LiveEventSearchItem
import com.amazon.music.find.model.search.PlaylistSearchItem
import com.amazon.music.find.model.search.PlaylistType
import com.amazon.music.find.model.search.PodcastEpisodeSearchItem
import com.amazon.music.find.model.search.PodcastShowSearchItem
import com.amazon.music.find.model.search.SearchAssetType
import com.amazon.music.find.model.search.SearchItem
import com.amazon.music.find.model.search.SportsSearchItem
import com.amazon.music.find.model.search.StationSearchItem
import com.amazon.music.find.model.search.TrackSearchItem
import com.amazon.music.find.model.tier.ContentTier
import com.amazon.music.find.providers.CacheImageProvider
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility
import com.amazon.music.search.RelatedPlaylist
import com.amazon.music.search.SpellCorrections
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Artist
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.Image
import com.amazon.musicensembleservice.brush.NavigationEntity
import com.amazon.musicensembleservice.brush.PageResponse
import com.amazon.musicensembleservice.brush.ParentalControls
import com.amazon.musicensembleservice.brush.AssetQuality
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Base of the search converters: turns search data of type [T] into a Brush page. Each subclass
 * overrides the conversion its page needs; the helpers below build the Brush entities (albums,
 * tracks, artists, ...) from the search items, with the image, subtitle and ordinal flags every
 * search page shares.
 */
abstract class BrushV2Converter<T>(
    protected val context: Context,
    protected val cacheImageProvider: CacheImageProvider,
    protected val searchFeaturesProvider: SearchFeaturesProvider
) {

    /**
     * Converts a list (search history or suggestions). Converters that do not handle lists throw.
     */
    open fun convert(entities: List<T>): PageResponse {
        // The list entry point fails at once for a converter that does not override it, rather
        // than returning an empty page.
        throw UnsupportedOperationException("${javaClass.simpleName} does not convert lists")
    }

    /**
     * Converts one search response. Converters that do not handle responses throw.
     */
    open fun convert(data: T, showOrdinal: Boolean, showSpellCorrections: Boolean): PageResponse {
        // The response entry point follows the same rule: only a subclass that overrides it
        // produces a page.
        throw UnsupportedOperationException("${javaClass.simpleName} does not convert search responses")
    }

    /**
     * The page shown when a search found nothing: one block holding the "no results" message.
     */
    open fun convertEmptyResponse(query: String, spellCorrections: SpellCorrections?): PageResponse {
        // The page title is empty, and the only entity is the no-results message. The term it
        // names comes from SpellCorrectionsUtil.getExecutedTerm for this query and these
        // corrections.
        return PageResponse().apply {
            title = ""
            content = com.amazon.musicensembleservice.brush.Content().apply {
                blocks = listOf(com.amazon.musicensembleservice.brush.Block().apply {
                    // Inside the Block apply, content refers to the block's own field, not the
                    // page's. It is created here because the next line writes entities into it.
                    content = com.amazon.musicensembleservice.brush.Content()
                    renderingType = com.amazon.music.find.model.FindRenderingType.LINK_TEXT_DESCRIPTION.name
                    content.entities = listOf(
                        getMusicEntityForNoResults(SpellCorrectionsUtil.getExecutedTerm(query, spellCorrections))
                    )
                })
            }
        }
    }

    // ---------------------------------------------------------------- text helpers

    /**
     * The subtitle of a compact (suggestion or history) row: the secondary title, followed by the
     * suffix when there is one.
     */
    open fun constructCompactSecondaryTitle(secondaryTitle: String, suffix: String?): String {
        // Example: ("Album", "Artist A") gives "Album • Artist A", while ("Album", null) or
        // ("Album", "") gives just "Album". An empty secondary title with a suffix "x" gives " •
        // x".
        return if (suffix.isNullOrEmpty()) secondaryTitle else "$secondaryTitle$SEPARATOR$suffix"
    }

    /**
     * The line under an entity's title. In mixed lists (top results, suggestions) the entity type
     * comes first ("Album • Artist"); in a list of one type only the subtitle is shown. A track that
     * appears in a playlist says so ("Featured in ...").
     */
    open fun constructSecondaryTitle(
        entityType: EntityType,
        subtitle: String?,
        shouldSubtitleShowEntityType: Boolean,
        source: String? = null,
        albumCount: Int? = null,
        trackCount: Int? = null,
        relatedPlaylists: MutableList<RelatedPlaylist>? = null,
        position: Int? = null
    ): String? {
        // A related playlist title takes precedence over the subtitle. Only the first playlist
        // counts, and a null list, an empty list or a null title falls back to the subtitle.
        val featuredIn = relatedPlaylists?.firstOrNull()?.title?.let {
            context.resources.getString(R.string.featured_in, it)
        }
        val text = featuredIn ?: subtitle
        // Example: a track with subtitle "Artist A" and no playlists gives "Artist A" when the
        // flag is off. With the flag on it gives the track type name, the separator and then
        // "Artist A". With a null or empty text, only the type name is returned.
        if (!shouldSubtitleShowEntityType) {
            return text
        }
        // SPORT and SEARCH_SUGGESTION have no type name, so their text comes back without a prefix
        // even when the flag is on.
        val typeName = getEntityTypeName(entityType) ?: return text
        return if (text.isNullOrEmpty()) typeName else "$typeName$SEPARATOR$text"
    }

    private fun getEntityTypeName(entityType: EntityType): String? {
        // The when lists every EntityType constant with no else branch, so adding a constant
        // breaks the build here until it is mapped or returns null.
        val id = when (entityType) {
            EntityType.ARTIST -> R.string.artist
            EntityType.ALBUM -> R.string.album
            EntityType.TRACK -> R.string.track
            EntityType.PLAYLIST, EntityType.COMMUNITY_PLAYLIST -> R.string.playlist
            EntityType.PODCAST_SHOW -> R.string.podcast_show
            EntityType.PODCAST_EPISODE -> R.string.podcast_episode
            EntityType.STATION -> R.string.station
            EntityType.VIDEO -> R.string.video
            EntityType.VIDEO_PLAYLIST -> R.string.video_playlist
            EntityType.GENRE -> R.string.genre
            EntityType.LIVE_EVENT -> R.string.live_event
            EntityType.SPORT, EntityType.SEARCH_SUGGESTION -> return null
        }
        return context.resources.getString(id)
    }

    // ---------------------------------------------------------------- images

    private val artworkSize: Int by lazy {
        // Read from the dimension resource on first use, in pixels. The cached-image fallback and
        // the search-query rows both size their image with it.
        context.resources.getDimensionPixelSize(R.dimen.artwork_default_dimen)
    }

    /**
     * The image of a search item: its artwork url when it has one, otherwise the artwork cached on
     * the device (library items) as a [FindImage].
     */
    protected fun createImage(searchItem: SearchItem, url: String? = searchItem.artworkUri): Image {
        // An empty url counts as missing, so an item whose artwork uri is empty also takes the
        // cache path.
        return if (!url.isNullOrEmpty()) {
            Image().apply {
                this.url = url
                type = ORIGINAL_ART
            }
        } else {
            // The fallback asks the cache provider for the item's artwork at artworkSize pixels.
            // Both branches mark the image type as ORIGINAL_ART.
            FindImage(cacheImageProvider.getCacheImage(searchItem, artworkSize)).apply { type = ORIGINAL_ART }
        }
    }

    /**
     * Unlike the overload above, this one stores a null or empty url as it is and has no cache
     * fallback.
     */
    private fun createImage(url: String?): Image = Image().apply {
        this.url = url
        type = ORIGINAL_ART
    }

    // ---------------------------------------------------------------- conversions of search items

    protected fun getMusicEntitiesForSearchAlbums(
        albums: List<AlbumSearchItem?>?,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean = false
    ): List<Entity> = albums.orEmpty().filterNotNull().map {
        // Each list helper accepts a null list or null items, drops them and keeps the order of
        // the rest. For example, [a, null, b] gives two entities, a then b.
        convertAlbum(it, showFavoriteHeart, showOrdinal, shouldSubtitleShowEntityType)
    }

    protected fun getMusicEntitiesForSearchTracks(
        tracks: List<TrackSearchItem?>?,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean = false
    ): List<Entity> = tracks.orEmpty().filterNotNull().map {
        // Tracks keep their related playlists, which can replace the artist in the subtitle with a
        // "featured in" text.
        convertTrack(it, showFavoriteHeart, showOrdinal, shouldSubtitleShowEntityType)
    }

    protected fun getMusicEntitiesForSearchArtists(
        artists: List<ArtistSearchItem?>?,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean = false
    ): List<Entity> = artists.orEmpty().filterNotNull().map {
        convertArtist(it, showOrdinal, shouldSubtitleShowEntityType)
    }

    protected fun getMusicEntitiesForSearchStations(
        stations: List<StationSearchItem?>?,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean = false
    ): List<Entity> = stations.orEmpty().filterNotNull().map {
        convertStation(it, showOrdinal, shouldSubtitleShowEntityType)
    }

    protected fun getMusicEntitiesForSearchPlaylists(
        playlists: List<PlaylistSearchItem?>?,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean = false
    ): List<Entity> = playlists.orEmpty().filterNotNull().map {
        convertPlaylist(it, showFavoriteHeart, showOrdinal, shouldSubtitleShowEntityType)
    }

    protected fun getMusicEntitiesForSearchPodcastEpisodes(
        episodes: List<PodcastEpisodeSearchItem?>?,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean = false
    ): List<Entity> = episodes.orEmpty().filterNotNull().map {
        convertPodcastEpisode(it, showOrdinal, shouldSubtitleShowEntityType)
    }

    protected fun getMusicEntitiesForSearchPodcastShows(
        shows: List<PodcastShowSearchItem?>?,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean = false
    ): List<Entity> = shows.orEmpty().filterNotNull().map {
        convertPodcastShow(it, showOrdinal, shouldSubtitleShowEntityType)
    }

    /**
     * Sports items (matches) open a deeplink, so they become featured barkers targeting it. Items
     * without a deeplink cannot be opened and are left out.
     */
    protected fun getMusicEntitiesForSportsItems(
        sportsItems: List<SportsSearchItem?>?,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean = false
    ): List<Entity> = sportsItems.orEmpty().filterNotNull().mapNotNull { item ->
        val deeplink = item.deeplink ?: return@mapNotNull null
        // The deeplink becomes the target string. The artwork goes through the url-only overload,
        // so an item without artwork gets an image with a null url and no cache lookup.
        MusicSearchFeatureBarker(enableOrdinal = true, showOrdinal = showOrdinal).apply {
            blockRef = item.blockRef
            title = item.title
            subtitle = item.subtitle
            target = deeplink.toString()
            images = listOf(createImage(item.artworkUri))
        }
    }

    /**
     * Top results mix every kind of item, so each subtitle names the entity type. Items of a kind
     * that has no conversion are left out.
     */
    protected fun convertTopHitItems(
        topHitItems: List<SearchItem?>?,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean
    ): List<Entity> = topHitItems.orEmpty().filterNotNull().mapNotNull { item ->
        when (item) {
            is AlbumSearchItem -> convertAlbum(item, showFavoriteHeart, showOrdinal, true)
            is TrackSearchItem -> convertTrack(item, showFavoriteHeart, showOrdinal, true)
            is ArtistSearchItem -> convertArtist(item, showOrdinal, true)
            is PlaylistSearchItem -> convertPlaylist(item, showFavoriteHeart, showOrdinal, true)
            is StationSearchItem -> convertStation(item, showOrdinal, true)
            is PodcastShowSearchItem -> convertPodcastShow(item, showOrdinal, true)
            is PodcastEpisodeSearchItem -> convertPodcastEpisode(item, showOrdinal, true)
            is SportsSearchItem -> getMusicEntitiesForSportsItems(listOf(item), showFavoriteHeart, showOrdinal).firstOrNull()
            is LiveEventSearchItem -> convertLiveEvent(item, showOrdinal)
            else -> null
        }
    }

    private fun convertAlbum(
        item: AlbumSearchItem,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean
    ): Entity = MusicSearchAlbum(enableOrdinal = true, showOrdinal = showOrdinal).apply {
        // The title goes into both title and primaryTitle. The secondary title holds the artist
        // name, with the album type name in front when the flag is set.
        blockRef = item.blockRef
        asin = item.asin
        title = item.title
        primaryTitle = item.title
        secondaryTitle = constructSecondaryTitle(EntityType.ALBUM, item.artist, shouldSubtitleShowEntityType, item.source)
        image = createImage(item)
        // Without an artist name the artists list is null, not empty, and the artist asin is not
        // used.
        artists = item.artist?.let { listOf(createArtist(item.artistAsin, it)) }
        concatenatedArtistName = item.artist
        tracksCount = item.trackCount.toLong()
        // Without the heart the library state is not shown, so it is left unknown.
        setIsInLibrary(if (showFavoriteHeart) item.isInLibrary() else null)
        // Ownership is always set, unlike the library state, which depends on the heart flag.
        setIsOwned(item.isOwned())
        // Tiers always come out as a list, empty when the item has no access set. Encodings stay
        // null when the item has none.
        contentTiers = toTierNames(item.contentAccessSet)
        contentEncoding = toEncodingNames(item.contentEncoding)
        playmodeEligibility = toBrushPlaymodeEligibility(item.playmodeEligibility)
    }

    private fun convertTrack(
        item: TrackSearchItem,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean
    ): Entity {
        // The asset type picks both the type name used in the subtitle (VIDEO or TRACK) and the
        // assetType string written below.
        val isVideo = item.searchAssetType == SearchAssetType.VIDEO
        return MusicSearchTrack(
            trackId = item.id,
            enableOrdinal = true,
            showOrdinal = showOrdinal,
            relatedPlaylists = item.relatedPlaylists
        ).apply {
            blockRef = item.blockRef
            asin = item.asin
            title = item.title
            primaryTitle = item.title
            // The related playlists are copied into a mutable list because constructSecondaryTitle
            // takes a MutableList. A track found in a playlist shows "featured in" plus that
            // playlist's title in place of the artist.
            secondaryTitle = constructSecondaryTitle(
                if (isVideo) EntityType.VIDEO else EntityType.TRACK,
                item.artist,
                shouldSubtitleShowEntityType,
                item.source,
                relatedPlaylists = item.relatedPlaylists?.toMutableList()
            )
            image = createImage(item)
            artists = item.artist?.let { listOf(createArtist(item.artistAsin, it)) }
            concatenatedArtistName = item.artist
            // An album object is built only when the album asin is known. An album title without
            // an asin is not kept.
            album = item.albumAsin?.let { albumAsin ->
                Album().apply {
                    asin = albumAsin
                    title = item.album
                }
            }
            assetType = if (isVideo) "VIDEO" else "AUDIO"
            duration = item.duration?.toLong()
            setIsInLibrary(if (showFavoriteHeart) item.isInLibrary else null)
            setIsOwned(item.isOwned())
            // The explicit flag is always written, false included, so every track carries parental
            // controls.
            parentalControls = ParentalControls().apply { setHasExplicitLanguage(item.isExplicit) }
            contentTiers = toTierNames(item.contentAccessSet)
            contentEncoding = toEncodingNames(item.contentEncoding)
            // Each asset quality copies its quality and pid into a new Brush AssetQuality. A null
            // list stays null.
            assetQualities = item.assetQualities?.map { quality ->
                AssetQuality().apply {
                    this.quality = quality.quality
                    pid = quality.pid
                }
            }
            playmodeEligibility = toBrushPlaymodeEligibility(item.playmodeEligibility)
        }
    }

    private fun convertArtist(
        item: ArtistSearchItem,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean
    ): Entity = MusicSearchArtist(
        contentTiers = toTierNames(item.contentAccessSet),
        source = item.source,
        enableOrdinal = true,
        showOrdinal = showOrdinal
    ).apply {
        // Artists use name instead of title. No subtitle text is passed, so the secondary title is
        // the artist type name when the flag is on and null when it is off.
        blockRef = item.blockRef
        asin = item.asin
        name = item.title
        primaryTitle = item.title
        secondaryTitle = constructSecondaryTitle(
            EntityType.ARTIST, null, shouldSubtitleShowEntityType, item.source,
            albumCount = item.albumCount, trackCount = item.trackCount
        )
        contributorAsin = item.contributorAsin
        image = createImage(item)
    }

    private fun convertStation(
        item: StationSearchItem,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean
    ): Entity = MusicSearchStation(enableOrdinal = true, showOrdinal = showOrdinal).apply {
        blockRef = item.blockRef
        stationKey = item.key
        title = item.title
        primaryTitle = item.title
        // As with artists, no text is passed, so a station's secondary title is either its type
        // name or null.
        secondaryTitle = constructSecondaryTitle(EntityType.STATION, null, shouldSubtitleShowEntityType)
        image = createImage(item)
        contentTiers = toTierNames(item.contentAccessSet)
        // Only access types that ContentTier can convert are kept, each becoming tier name →
        // ParentalControls with its explicit flag. A null map stays null. If two access types
        // convert to the same tier, toMap keeps the later entry.
        parentalControlsPerContentTier = item.explicitMap?.entries?.mapNotNull { (accessType, hasExplicit) ->
            ContentTier.convertFromContentAccessType(accessType)?.let { tier ->
                tier.name to ParentalControls().apply { setHasExplicitLanguage(hasExplicit) }
            }
        }?.toMap()
    }

    /**
     * Shared user playlists become community playlists; the others are catalog (or library)
     * playlists. A playlist without artwork gets the artwork url its kind generates.
     */
    private fun convertPlaylist(
        item: PlaylistSearchItem,
        showFavoriteHeart: Boolean,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean
    ): Entity {
        val isVideo = item.searchAssetType == SearchAssetType.VIDEO
        // Video is checked first, so a shared video playlist is typed VIDEO_PLAYLIST for its
        // subtitle.
        val entityType = when {
            isVideo -> EntityType.VIDEO_PLAYLIST
            item.isSharedUserPlaylist -> EntityType.COMMUNITY_PLAYLIST
            else -> EntityType.PLAYLIST
        }
        // The curator is preferred over the first author as the subtitle text.
        val subtitle = constructSecondaryTitle(entityType, item.curator ?: item.authors?.firstOrNull(),
            shouldSubtitleShowEntityType, item.source, trackCount = item.trackCount)
        // The entity kind is chosen apart from the subtitle type. A shared playlist, or one typed
        // as community, becomes a community playlist even when its subtitle names another type.
        if (item.isSharedUserPlaylist || item.playlistType == PlaylistType.COMMUNITY_PLAYLIST) {
            // Empty artwork counts as missing here too. The fallback url comes from the cache
            // provider's generated user playlist image and is converted to a string.
            val imageUrl = item.artworkUri?.takeIf { it.isNotEmpty() }
                ?: cacheImageProvider.generateUserPlaylistImageUri(item).toString()
            return MusicSearchCommunityPlaylist(
                contentTiers = toTierNames(item.contentAccessSet),
                enableOrdinal = true,
                showOrdinal = showOrdinal
            ).apply {
                blockRef = item.blockRef
                playlistId = item.playlistId
                title = item.title
                primaryTitle = item.title
                secondaryTitle = subtitle
                description = item.description
                curator = item.curator
                tracksCount = item.trackCount.toLong()
                setIsOwned(item.ownership)
                // Community playlists carry a one-item images list, while catalog playlists below
                // carry a single image.
                images = listOf(createImage(imageUrl))
                playmodeEligibility = toBrushPlaymodeEligibility(item.playmodeEligibility)
            }
        }
        // Catalog playlists use the same fallback rule, but with the generated prime playlist
        // image.
        val imageUrl = item.artworkUri?.takeIf { it.isNotEmpty() }
            ?: cacheImageProvider.generatePrimePlaylistImageUri(item).toString()
        return MusicSearchPlaylist(enableOrdinal = true, showOrdinal = showOrdinal).apply {
            blockRef = item.blockRef
            asin = item.asin
            title = item.title
            primaryTitle = item.title
            secondaryTitle = subtitle
            description = item.description
            curator = item.curator
            tracksCount = item.trackCount.toLong()
            image = createImage(imageUrl)
            // Library state is reported only when the heart is shown and is null otherwise, as for
            // albums and tracks.
            setIsInLibrary(if (showFavoriteHeart) item.isInLibrary() else null)
            setIsOwned(item.ownership)
            contentTiers = toTierNames(item.contentAccessSet)
            // contentTypes always has exactly one entry, VIDEO or AUDIO, chosen by the asset type.
            contentTypes = listOf(if (isVideo) "VIDEO" else "AUDIO")
            playmodeEligibility = toBrushPlaymodeEligibility(item.playmodeEligibility)
        }
    }

    /**
     * A null title becomes an empty string, and the show name becomes the subtitle text. Tiers
     * stay null when the item has no access set, where the other converters produce an empty list.
     */
    private fun convertPodcastEpisode(
        item: PodcastEpisodeSearchItem,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean
    ): Entity = constructPodcastEpisodeEntity(
        title = item.title.orEmpty(),
        podcastShowName = item.subtitle,
        thumbnailImage = createImage(item),
        blockRef = item.blockRef,
        shouldSubtitleShowEntityType = shouldSubtitleShowEntityType,
        showOrdinal = showOrdinal,
        podcastShowId = item.podcastShowId,
        catalogId = item.podcastEpisodeId,
        podcastEpisodeVariantId = item.podcastEpisodeVariantId,
        podcastShowVariantId = item.podcastShowVariantId,
        contentTiers = item.contentAccessSet?.let { ContentTier.convertFromContentAccessTypeSet(it) },
        podcastEpisodeTierBenefits = item.podcastEpisodeTierBenefits,
        podcastShowTierBenefits = item.podcastShowTierBenefits,
        availabilityDisplayDate = item.availabilityDate,
        publishDate = item.publishDate
    )

    /**
     * Each tier benefit list is copied into a mutable list to fit the parameter type. A null map
     * stays null.
     */
    private fun convertPodcastShow(
        item: PodcastShowSearchItem,
        showOrdinal: Boolean,
        shouldSubtitleShowEntityType: Boolean
    ): Entity = constructPodcastShowEntity(
        title = item.title.orEmpty(),
        podcastProviderName = item.subtitle,
        thumbnailImage = createImage(item),
        blockRef = item.blockRef,
        shouldSubtitleShowEntityType = shouldSubtitleShowEntityType,
        showOrdinal = showOrdinal,
        catalogId = item.podcastShowId,
        variantId = item.variantId,
        contentTiers = item.contentAccessSet?.let { ContentTier.convertFromContentAccessTypeSet(it) },
        tierBenefits = item.tierBenefits?.mapValues { it.value.toMutableList() }
    )

    /**
     * No text is passed and the flag is true, so the subtitle is always the live event type name.
     * The thumbnail url comes from the item with the context and goes through the url-only image
     * overload.
     */
    private fun convertLiveEvent(item: LiveEventSearchItem, showOrdinal: Boolean): Entity =
        MusicSearchLiveEvent(
            subtitle = constructSecondaryTitle(EntityType.LIVE_EVENT, null, true),
            tertiaryTitle = null,
            enableOrdinal = true,
            showOrdinal = showOrdinal
        ).apply {
            blockRef = item.blockRef
            id = item.eventId
            title = item.title
            primaryTitle = item.title
            image = createImage(item.getThumbnailImage(context))
        }

    /**
     * Open, and built from plain values instead of a search item, so a subclass can change how
     * podcast episode entities are made.
     */
    open fun constructPodcastEpisodeEntity(
        title: String,
        podcastShowName: String?,
        thumbnailImage: Image,
        blockRef: String?,
        shouldSubtitleShowEntityType: Boolean,
        showOrdinal: Boolean,
        podcastShowId: String?,
        catalogId: String?,
        podcastEpisodeVariantId: String?,
        podcastShowVariantId: String?,
        contentTiers: List<ContentTier>?,
        podcastEpisodeTierBenefits: Map<String, List<String>>?,
        podcastShowTierBenefits: Map<String, List<String>>?,
        availabilityDisplayDate: Map<String, Date>?,
        publishDate: Date?
    ): Entity = MusicSearchPodcastEpisode(
        contentTiers = contentTiers?.map { it.name },
        podcastEpisodeTierBenefits = podcastEpisodeTierBenefits,
        podcastShowTierBenefits = podcastShowTierBenefits,
        availabilityDisplayDate = availabilityDisplayDate,
        enableOrdinal = true,
        showOrdinal = showOrdinal
    ).apply {
        this.catalogId = catalogId
        this.title = title
        primaryTitle = title
        // subtitle and secondaryTitle get the same text. It is the show name, with the episode
        // type name in front when the flag is set.
        subtitle = constructSecondaryTitle(EntityType.PODCAST_EPISODE, podcastShowName, shouldSubtitleShowEntityType)
        secondaryTitle = subtitle
        podcastShowTitle = podcastShowName
        image = thumbnailImage
        this.blockRef = blockRef
        podcastShowCatalogId = podcastShowId
        this.podcastEpisodeVariantId = podcastEpisodeVariantId
        this.podcastShowVariantId = podcastShowVariantId
        // The publish date is formatted in UTC with whole seconds and a literal Z, with no
        // milliseconds. A null date stays null.
        this.publishDate = publishDate?.let { formatDate(it) }
    }

    open fun constructPodcastShowEntity(
        title: String,
        podcastProviderName: String?,
        thumbnailImage: Image,
        blockRef: String?,
        shouldSubtitleShowEntityType: Boolean,
        showOrdinal: Boolean,
        catalogId: String?,
        variantId: String?,
        contentTiers: List<ContentTier>?,
        tierBenefits: Map<String, MutableList<String>>?
    ): Entity = MusicSearchPodcastShow(
        contentTiers = contentTiers?.map { it.name },
        tierBenefits = tierBenefits,
        enableOrdinal = true,
        showOrdinal = showOrdinal
    ).apply {
        this.catalogId = catalogId
        this.title = title
        primaryTitle = title
        // Show entities follow the same rule, with the provider name as the subtitle text.
        subtitle = constructSecondaryTitle(EntityType.PODCAST_SHOW, podcastProviderName, shouldSubtitleShowEntityType)
        secondaryTitle = subtitle
        image = thumbnailImage
        this.blockRef = blockRef
        podcastShowVariantId = variantId
    }

    // ---------------------------------------------------------------- history, suggestions, links

    /**
     * One link per text; a tap on it searches for that text.
     */
    protected fun getNavigationEntities(texts: List<String>): List<Entity> = texts.map { text ->
        NavigationEntity().apply {
            // The same text is the block ref, id, title and target, so duplicate texts produce
            // entities with the same id.
            blockRef = text
            id = text
            title = text
            target = text
        }
    }

    /**
     * History rows: an entity the customer opened from search shows as that entity, a typed query
     * as a search row.
     */
    protected fun getMusicEntitiesForHistory(history: List<SearchHistoryQuery>): List<Entity> = history.map { query ->
        if (query is SearchHistoryEntity) {
            // A history entity takes the typed search term as its title, not the entity's own
            // name.
            convertSearchEntity(query.searchQuery.searchTerm, query.searchEntity)
        } else {
            // Typed queries show the filled search icon from resources and have no image url. The
            // term also serves as the block ref.
            MusicSearchQuery(
                query = query.searchQuery.searchTerm,
                imageSize = artworkSize,
                imageUrl = null,
                imageResource = R.drawable.ic_navigation_search_filled
            ).apply { blockRef = query.searchQuery.searchTerm }
        }
    }

    /**
     * Entity suggestions in the order given; text suggestions are shown as links instead.
     */
    protected fun getMusicEntitiesForSuggestions(suggestions: List<SearchSuggestion>): List<Entity> =
        suggestions.filterIsInstance<SearchSuggestionEntity>().map { convertSearchEntity(it.title, it.searchEntity) }

    /**
     * A compact row for an entity known only by its id, title and image (history, suggestions).
     */
    private fun convertSearchEntity(title: String, entity: SearchEntity): Entity {
        // properties may be null, so every read of it below is null-safe.
        val properties = entity.entityProperties
        // The subtitle text prefers subTitle over the artist name. Example: an ALBUM with only an
        // artist name gives the album type name, " • " and the artist name. A SPORT row with no
        // properties gives "".
        val subtitle = constructCompactSecondaryTitle(
            getEntityTypeName(entity.entityType).orEmpty(),
            properties?.subTitle ?: properties?.artistName
        )
        val image = createImage(entity.imageUrl)
        // Tier names default to an empty list when the properties or their tiers are missing.
        val tiers = properties?.contentTier?.map { it.name }.orEmpty()
        // Eligibility is built when either flag is present, and the other flag is passed on as it
        // is, possibly null. Inside the branch, properties is known to be non-null because one of
        // the two reads succeeded.
        val eligibility = if (properties?.onDemand != null || properties?.sfa != null) {
            com.amazon.musicensembleservice.PlaymodeEligibility().apply {
                setOnDemand(properties.onDemand)
                setSfa(properties.sfa)
            }
        } else {
            null
        }
        // Parental controls exist only when the properties carry them. Otherwise the field stays
        // null.
        val explicit = properties?.parentControls?.let {
            ParentalControls().apply { setHasExplicitLanguage(it.hasExplicitLanguage) }
        }
        // Every type listed gets its own MusicSearch model. The rest (GENRE, LIVE_EVENT, SPORT and
        // SEARCH_SUGGESTION) fall to else and become a query row that searches for the title.
        return when (entity.entityType) {
            // Artist rows carry tiers, id, name and image, with no eligibility or explicit flag.
            EntityType.ARTIST -> MusicSearchArtist(contentTiers = tiers).apply {
                asin = entity.entityId
                name = title
                this.image = image
            }
            EntityType.ALBUM -> MusicSearchAlbum().apply {
                asin = entity.entityId
                this.title = title
                this.image = image
                artists = properties?.artistName?.let { listOf(createArtist(properties.artistAsin, it)) }
                contentTiers = tiers
                parentalControls = explicit
                playmodeEligibility = eligibility
            }
            EntityType.TRACK, EntityType.VIDEO -> MusicSearchTrack().apply {
                asin = entity.entityId
                this.title = title
                this.image = image
                assetType = if (entity.entityType == EntityType.VIDEO) "VIDEO" else "AUDIO"
                artists = properties?.artistName?.let { listOf(createArtist(properties.artistAsin, it)) }
                album = properties?.albumAsin?.let { albumAsin ->
                    Album().apply {
                        asin = albumAsin
                        this.title = properties.albumName
                    }
                }
                // Milliseconds become whole seconds by integer division, so 215999 ms gives 215. A
                // missing duration stays null.
                duration = properties?.durationInMilliseconds?.let { it / 1000L }
                contentTiers = tiers
                parentalControls = explicit
                playmodeEligibility = eligibility
            }
            EntityType.STATION -> MusicSearchStation().apply {
                stationKey = entity.entityId
                this.title = title
                this.image = image
                contentTiers = tiers
            }
            EntityType.COMMUNITY_PLAYLIST -> MusicSearchCommunityPlaylist(contentTiers = tiers).apply {
                playlistId = entity.entityId
                this.title = title
                curator = properties?.curator
                images = listOf(image)
                playmodeEligibility = eligibility
            }
            EntityType.PLAYLIST, EntityType.VIDEO_PLAYLIST -> MusicSearchPlaylist().apply {
                asin = entity.entityId
                this.title = title
                this.image = image
                curator = properties?.curator
                contentTiers = tiers
                contentTypes = listOf(if (entity.entityType == EntityType.VIDEO_PLAYLIST) "VIDEO" else "AUDIO")
                parentalControls = explicit
                playmodeEligibility = eligibility
            }
            EntityType.PODCAST_SHOW -> MusicSearchPodcastShow(contentTiers = tiers).apply {
                catalogId = entity.entityId
                this.title = title
                this.image = image
                podcastShowVariantId = properties?.podcastEntityVariantId
            }
            EntityType.PODCAST_EPISODE -> MusicSearchPodcastEpisode(contentTiers = tiers).apply {
                catalogId = entity.entityId
                this.title = title
                this.image = image
                podcastEpisodeVariantId = properties?.podcastEntityVariantId
            }
            else -> MusicSearchQuery(
                query = title,
                imageSize = artworkSize,
                imageUrl = entity.imageUrl,
                imageResource = null
            )
        }.apply {
            // Every branch takes the entity id as its block ref. Only entities that are
            // MusicEntity instances also get the primary title and the compact subtitle.
            blockRef = entity.entityId
            if (this is com.amazon.musicensembleservice.brush.MusicEntity) {
                primaryTitle = title
                secondaryTitle = subtitle
            }
        }
    }

    // ---------------------------------------------------------------- messages

    /**
     * The "no results" message for the term that was searched.
     */
    protected fun getMusicEntityForNoResults(executedTerm: String): Entity = SearchResponseMessageBrushV2(
        viewId = NO_RESULTS_VIEW_ID,
        secondaryLinkText = null,
        noResultFound = true,
        spellCorrections = null,
        primaryMessage = context.resources.getString(R.string.no_results_found_for, executedTerm),
        secondaryMessage = null,
        primaryMessageFontStyle = FontStyleKey.HEADLINE_4,
        secondaryMessageFontStyle = FontStyleKey.PRIMARY,
        spacerBetweenMessages = SpacerKey.SMALL,
        shouldCenterMessage = true
    )

    /**
     * The spell-correction message. When the service offers a "did you mean" term, the message
     * offers it as a link. Otherwise the search ran for the corrected term: the message says so and
     * links back to the original query. With [showExecutedQuery] (nothing was found), the corrected
     * term is offered as the link instead.
     */
    protected fun getMusicEntityForSpellCorrections(
        spellCorrections: SpellCorrections,
        executedQuery: String? = null,
        originalQuery: String,
        showExecutedQuery: Boolean = false
    ): Entity {
        // Example: query "helo", no did-you-mean text, executed term "hello", flag off. The
        // primary message is the search_results_for text with "hello", the secondary is the
        // search_instead_for text with "helo", and the link is "helo".
        val didYouMean = spellCorrections.didYouMeanCorrectionText
        // An executed query from the caller wins. Without one, the executed term is derived from
        // the original query and the corrections.
        val executed = executedQuery ?: SpellCorrectionsUtil.getExecutedTerm(originalQuery, spellCorrections)
        val primary: String?
        val secondary: String
        // Each branch of the when assigns primary, secondary and link exactly once, so all three
        // vals are definitely assigned afterwards.
        val link: String
        when {
            !didYouMean.isNullOrEmpty() -> {
                primary = null
                link = didYouMean
                secondary = context.resources.getString(R.string.did_you_mean, didYouMean)
            }
            showExecutedQuery -> {
                primary = null
                link = executed
                secondary = context.resources.getString(R.string.did_you_mean, executed)
            }
            else -> {
                primary = context.resources.getString(R.string.search_results_for, executed)
                link = originalQuery
                secondary = context.resources.getString(R.string.search_instead_for, originalQuery)
            }
        }
        // The corrections' block ref becomes the view id when present, otherwise the fixed
        // spell-correction id. Unlike the no-results message, this one carries the corrections
        // object.
        return SearchResponseMessageBrushV2(
            viewId = spellCorrections.blockRef ?: SPELL_CORRECTION_VIEW_ID,
            secondaryLinkText = link,
            noResultFound = false,
            spellCorrections = spellCorrections,
            primaryMessage = primary,
            secondaryMessage = secondary,
            primaryMessageFontStyle = FontStyleKey.PRIMARY,
            secondaryMessageFontStyle = FontStyleKey.PRIMARY,
            spacerBetweenMessages = SpacerKey.MINI,
            shouldCenterMessage = false
        )
    }

    // ---------------------------------------------------------------- value mappings

    private fun createArtist(asin: String?, name: String): Artist = Artist().apply {
        // The asin may be null, so an artist can be known by name only.
        this.asin = asin
        this.name = name
    }

    /**
     * The brush names of the tiers an item plays in (FREE, PRIME, MUSIC_SUBSCRIPTION, ...).
     */
    private fun toTierNames(contentAccessSet: Set<ContentAccessType>?): List<String> =
        ContentTier.convertFromContentAccessTypeSet(contentAccessSet ?: emptySet()).map { it.name }

    /**
     * UNKNOWN is dropped and a null list stays null. For example, [HD, UNKNOWN, DOLBY_ATMOS] gives
     * [hdAvailable, atmosAvailable].
     */
    private fun toEncodingNames(encodings: List<ContentEncoding>?): List<String>? = encodings?.mapNotNull {
        when (it) {
            ContentEncoding.HD -> "hdAvailable"
            ContentEncoding.UHD -> "uhdAvailable"
            ContentEncoding.IMMERSIVE -> "immersive"
            ContentEncoding.DOLBY_ATMOS -> "atmosAvailable"
            ContentEncoding.SONY_360 -> "ra360Available"
            ContentEncoding.UNKNOWN -> null
        }
    }

    /**
     * Null eligibility gives null. Otherwise on-demand, station-from-anything and shuffle type are
     * copied into the Brush model.
     */
    private fun toBrushPlaymodeEligibility(eligibility: PlaymodeEligibility?) = eligibility?.let {
        com.amazon.musicensembleservice.PlaymodeEligibility().apply {
            setOnDemand(it.isOnDemandPlayable)
            setSfa(it.isStationFromAnythingPlayable)
            setShuffleType(it.shuffleType)
        }
    }

    /**
     * A new formatter is built on every call, so none is shared between threads. Locale.US keeps
     * the digits ASCII, and the UTC zone matches the literal Z in the pattern.
     */
    private fun formatDate(date: Date): String =
        SimpleDateFormat(ISO_DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    companion object {
        // The separator is shared by both subtitle builders, between the type name and the text.
        private const val SEPARATOR = " • "
        private const val ORIGINAL_ART = "ORIGINAL_ART"
        private const val NO_RESULTS_VIEW_ID = "NO_RESULTS_FOUND"
        private const val SPELL_CORRECTION_VIEW_ID = "SPELL_CORRECTION"
        // The pattern has second precision and no milliseconds, and it writes Z as a literal
        // instead of an offset.
        private const val ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    }
}
