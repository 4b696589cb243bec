/*
 * Turns a Skyfire library sync response into lists of AutoMediaItem keyed by widget type.
 * convertResponse picks out SetWidgetSyncElementsMethod entries and hands their elements to
 * convertSyncElements. That method starts from a map pre-filled with empty lists for the supported
 * widget types and then stores one list per widget. Library-track widgets are converted as a
 * group, so each item carries the whole track metadata list plus its own position. Every other
 * widget converts item by item through convertItemSyncElement, which dispatches on the item's
 * context to a per-entity builder. Items lacking an entity id or primary text are dropped.
 */
package com.amazon.music.media.auto.tab.library.skyfire

import CoreInterface.v1_0.Method
import Touch.SyncInterface.v1_0.EntityIdType
import Touch.SyncInterface.v1_0.SetWidgetSyncElementsMethod
import Touch.SyncInterface.v1_0.WidgetContext
import Touch.SyncInterface.v1_0.WidgetItemContext
import Touch.SyncInterface.v1_0.WidgetItemSyncElement
import Touch.SyncInterface.v1_0.WidgetSyncElement
import android.net.Uri
import com.amazon.music.media.auto.provider.AutoMediaItem
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.ContentPlaybackUtil
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Converts the Skyfire library response into AutoMediaItems grouped by widget type.
 */
open class SkyfireContentMetadataConverter(
    protected val contentPlaybackUtils: ContentPlaybackUtil
) {
    private val TAG = SkyfireContentMetadataConverter::class.java.simpleName

    // Content types that we convert to AutoMediaItem to be displayed
    private val supportedWidgetTypes: List<WidgetContext> = listOf(
        WidgetContext.SHOVELER_PLAYLISTS,
        WidgetContext.SHOVELER_ARTISTS,
        WidgetContext.SHOVELER_LIBRARY_TRACKS,
        WidgetContext.SHOVELER_ALBUMS,
        WidgetContext.SHOVELER_MADE_FOR_YOU,
        WidgetContext.SHOVELER_RECENTLY_PLAYED
    )

    /**
     * The album URI is built from secondary text, primary text and entity id. The result is null
     * when the element has no primary text, because that text becomes the item title.
     */
    private fun convertAlbum(widgetItemSyncElement: WidgetItemSyncElement, entityId: String): AutoMediaItem? {
        val albumUri = contentPlaybackUtils.getAlbumUri(
            widgetItemSyncElement.secondaryText(),
            widgetItemSyncElement.primaryText(),
            entityId
        )

        // A sync element carries no tier information, so no tiers are known for it.
        val albumMetadata = AlbumMetadata(
            asin = entityId,
            title = widgetItemSyncElement.primaryText(),
            imageUrl = widgetItemSyncElement.image(),
            artistTitle = widgetItemSyncElement.secondaryText(),
            uri = albumUri,
            supportedTiers = emptySet(),
        )

        // Primary text is used twice: as the title and as the sectionId that becomes blockRef.
        return widgetItemSyncElement.primaryText()
            ?.let {
                createAutoMediaItem(
                    it,
                    widgetItemSyncElement.secondaryText(),
                    albumMetadata,
                    0,
                    widgetItemSyncElement.primaryText()
                )
            }
    }

    /**
     * The artist URI depends only on the entity id; secondary text still becomes the subtitle.
     */
    private fun convertArtist(widgetItemSyncElement: WidgetItemSyncElement, entityId: String): AutoMediaItem? {
        val artistMetadata = ArtistMetadata(
            asin = entityId,
            name = widgetItemSyncElement.primaryText(),
            imageUrl = widgetItemSyncElement.image(),
            uri = contentPlaybackUtils.getArtistUri(entityId),
        )

        return widgetItemSyncElement.primaryText()
            ?.let {
                createAutoMediaItem(
                    it,
                    widgetItemSyncElement.secondaryText(),
                    artistMetadata,
                    4,
                    widgetItemSyncElement.primaryText()
                )
            }
    }

    /**
     * Catalog playlists pass the same content type as library playlists, but their URI is built
     * from the entity id.
     */
    private fun convertCatalogPlaylist(widgetItemSyncElement: WidgetItemSyncElement, entityId: String): AutoMediaItem? {
        val playlistMetadata = PlaylistMetadata(
            asin = entityId,
            title = widgetItemSyncElement.primaryText(),
            imageUrl = widgetItemSyncElement.image(),
            uri = contentPlaybackUtils.getPlaylistUri(entityId),
            supportedTiers = emptySet(),
            contentTypes = emptyList(),
        )

        return widgetItemSyncElement.primaryText()
            ?.let {
                createAutoMediaItem(
                    it,
                    widgetItemSyncElement.secondaryText(),
                    playlistMetadata,
                    1,
                    widgetItemSyncElement.primaryText()
                )
            }
    }

    /**
     * Builds the AutoMediaItem directly so it can attach the whole widget's track list and this
     * item's position. index is valid because it counts over the same items list that
     * convertTracksMetadata walked. For example, the third item gets index 2 and metadata
     * tracksMetadata[2].
     */
    private fun convertItemTracks(
        widgetItemSyncElement: WidgetItemSyncElement,
        tracksMetadata: List<ContentMetadata>,
        index: Int
    ): AutoMediaItem? {
        return widgetItemSyncElement.primaryText()
            ?.let {
                AutoMediaItem(
                    title = it,
                    subTitle = widgetItemSyncElement.secondaryText(),
                    metadata = tracksMetadata[index],
                    contentType = 2,
                    metadataList = tracksMetadata,
                    trackIndex = index,
                    blockRef = widgetItemSyncElement.primaryText()
                )
            }
    }

    /**
     * Every library playlist gets the same user-playlist URI; the entity id goes only into
     * playlistId.
     */
    private fun convertLibraryPlaylist(widgetItemSyncElement: WidgetItemSyncElement, entityId: String): AutoMediaItem? {
        val libraryPlaylistMetadata = UserPlaylistMetadata(
                uri = contentPlaybackUtils.getUserPlaylistUri(),
                title = widgetItemSyncElement.primaryText(),
                imageUrl = widgetItemSyncElement.image(),
                playlistId = entityId)

        return widgetItemSyncElement.primaryText()
            ?.let {
                createAutoMediaItem(
                    it,
                    widgetItemSyncElement.secondaryText(),
                    libraryPlaylistMetadata,
                    1,
                    widgetItemSyncElement.primaryText()
                )
            }
    }

    private fun convertStation(widgetItemSyncElement: WidgetItemSyncElement, entityId: String): AutoMediaItem? {
        val uri: Uri
        // Seed-id stations get a seed-based URI; every other id type uses the plain station URI.
        if (widgetItemSyncElement.entityIdType() == EntityIdType.STATION_SEED_ID) {
            uri = contentPlaybackUtils.getStationUriWithSeed(entityId)
        } else {
            uri = contentPlaybackUtils.getStationUri(entityId)
        }
        val stationMetadata = StationMetadata(
            key = entityId,
            title = widgetItemSyncElement.primaryText(),
            uri = uri,
            imageUrl = widgetItemSyncElement.image(),
            explicitMap = mutableMapOf(),
            supportedTiers = emptySet()
        )

        return widgetItemSyncElement.primaryText()
            ?.let {
                createAutoMediaItem(
                    it,
                    widgetItemSyncElement.secondaryText(),
                    stationMetadata,
                    3,
                    widgetItemSyncElement.primaryText()
                )
            }
    }

    /**
     * Widget types outside supportedWidgetTypes are still added when the response contains them.
     * Widgets whose context is null are skipped.
     */
    private fun convertSyncElements(
        widgetSyncElements: List<WidgetSyncElement>
    ): Map<WidgetContext, List<AutoMediaItem>> {
        val widgetsMap: MutableMap<WidgetContext, List<AutoMediaItem>> = insertWidgetsMapKeys()

        widgetSyncElements.forEach { widgetSyncElement ->
            widgetSyncElement.widgetContext()?.let { widgetType ->
                val autoMediaItems: MutableList<AutoMediaItem> = CopyOnWriteArrayList()

                if (widgetType == WidgetContext.SHOVELER_LIBRARY_TRACKS) {
                    // Get the current track metadata and convert it to AutoMediaItem
                    val tracksMetadata = convertTracksMetadata(widgetSyncElement)
                    // index advances for every item, including ones dropped for missing primary
                    // text, so positions stay aligned with tracksMetadata.
                    var index = 0

                    // In this case the track widget keeps the empty list placed by
                    // insertWidgetsMapKeys.
                    if (tracksMetadata == null) {
                        AutoLog.error(TAG, "The tracksMetadata is null, won't display songs.")
                    } else {
                        widgetSyncElement.items().forEach { itemSyncElement: WidgetItemSyncElement ->
                            convertItemTracks(itemSyncElement, tracksMetadata, index)?.let {
                                autoMediaItems.add(it)
                            }
                            index++
                        }

                        // A later widget with the same context replaces this list.
                        widgetsMap[widgetType] = autoMediaItems
                    }
                } else {
                    widgetSyncElement.items().forEach { itemSyncElement: WidgetItemSyncElement ->
                        val autoMediaItem = convertItemSyncElement(itemSyncElement)
                        autoMediaItem?.let {
                            autoMediaItems.add(it)
                        }
                    }

                    // A widget whose items all fail to convert still stores an empty list under
                    // its type.
                    widgetsMap[widgetType] = autoMediaItems
                }
            }
        }

        // toMap returns a read-only copy that keeps the pre-filled key order.
        return widgetsMap.toMap()
    }

    /**
     * A null track URI falls back to Uri.EMPTY, so the metadata always has one.
     */
    private fun convertTrack(widgetItemSyncElement: WidgetItemSyncElement, entityId: String): AutoMediaItem? {
        val trackMetadata = TrackMetadata(
            asin = entityId,
            title = widgetItemSyncElement.primaryText(),
            imageUrl = widgetItemSyncElement.image(),
            artistTitle = widgetItemSyncElement.secondaryText(),
            assetType = "AUDIO",
            uri = contentPlaybackUtils.getTrackUri(entityId) ?: Uri.EMPTY,
        )

        return widgetItemSyncElement.primaryText()
            ?.let {
                createAutoMediaItem(
                    it,
                    widgetItemSyncElement.secondaryText(),
                    trackMetadata,
                    2,
                    widgetItemSyncElement.primaryText()
                )
            }
    }

    /**
     * Creates one TrackMetadata per item in item order and drops none, even items without primary
     * text, so list positions match item positions. An item without an entity id gets a null asin
     * and Uri.EMPTY. Returns null only when the items list itself is null.
     */
    private fun convertTracksMetadata(widgetSyncElement: WidgetSyncElement): List<ContentMetadata>? {
        val tracksMetadata: MutableList<ContentMetadata> = ArrayList()
        val trackList = widgetSyncElement.items()

        if (trackList == null) {
            AutoLog.error(TAG, "Cannot convert null track list")
            return null
        }

        trackList.forEach { syncElement: WidgetItemSyncElement ->
            tracksMetadata.add(
                TrackMetadata(
                    asin = syncElement.entityId(),
                    title = syncElement.primaryText(),
                    imageUrl = syncElement.image(),
                    artistTitle = syncElement.secondaryText(),
                    assetType = "AUDIO",
                    uri = syncElement.entityId()
                        ?.let { contentPlaybackUtils.getTrackUri(it) }
                        ?: Uri.EMPTY,
                )
            )
        }

        return tracksMetadata
    }

    /**
     * sectionId becomes blockRef. Unlike convertItemTracks, no metadata list or track index is
     * set.
     */
    private fun createAutoMediaItem(
        primaryText: String,
        secondaryText: String?,
        metadata: ContentMetadata,
        contentType: Int,
        sectionId: String?
    ): AutoMediaItem {
        return AutoMediaItem(
            title = primaryText,
            subTitle = secondaryText,
            metadata = metadata,
            contentType = contentType,
            blockRef = sectionId
        )
    }

    /**
     * Returns null when the entity id is missing, when the item context has no branch below, or
     * when the chosen converter finds no primary text.
     */
    fun convertItemSyncElement(widgetItemSyncElement: WidgetItemSyncElement): AutoMediaItem? {
        var autoMediaItem: AutoMediaItem? = null

        widgetItemSyncElement.entityId()?.let {
            autoMediaItem = when (widgetItemSyncElement.widgetItemContext()) {
                WidgetItemContext.ENTITY_ALBUM -> convertAlbum(widgetItemSyncElement, it)
                WidgetItemContext.ENTITY_ARTIST -> convertArtist(widgetItemSyncElement, it)
                WidgetItemContext.ENTITY_STATION -> convertStation(widgetItemSyncElement, it)
                WidgetItemContext.ENTITY_LIBRARY_PLAYLIST -> convertLibraryPlaylist(widgetItemSyncElement, it)
                WidgetItemContext.ENTITY_CATALOG_PLAYLIST -> convertCatalogPlaylist(widgetItemSyncElement, it)
                WidgetItemContext.ENTITY_TRACK -> convertTrack(widgetItemSyncElement, it)
                else -> {
                    AutoLog.error(TAG, "Do not support the element type, will not start playback")
                    null
                }
            }
        }

        return autoMediaItem
    }

    /**
     * Each SetWidgetSyncElementsMethod replaces the map, so with several entries only the last
     * one's result is returned. With none, the result is an empty map with no pre-filled keys.
     */
    fun convertResponse(skyfireResponse: List<Method>): Map<WidgetContext, List<AutoMediaItem>> {
        AutoLog.debug(TAG, "Converting Skyfire response for library tab")
        var widgetsMap: Map<WidgetContext, List<AutoMediaItem>> = mapOf()

        skyfireResponse.forEach {
            if (it is SetWidgetSyncElementsMethod) {
                widgetsMap = convertSyncElements(it.elements())
            } else {
                AutoLog.error(TAG, "The method is not SetWidgetSyncElementsMethod")
            }
        }

        return widgetsMap
    }

    // Pre-populates the map with an empty list for every supported widget type.
    fun insertWidgetsMapKeys(): LinkedHashMap<WidgetContext, List<AutoMediaItem>> {
        // A LinkedHashMap keeps supportedWidgetTypes' order as the map's iteration order, and this
        // concrete type is what makes the cast on return hold.
        val widgetsMap: MutableMap<WidgetContext, List<AutoMediaItem>> = LinkedHashMap()
        supportedWidgetTypes.forEach {
            widgetsMap.put(it, ArrayList())
        }

        return widgetsMap as LinkedHashMap<WidgetContext, List<AutoMediaItem>>
    }
}
