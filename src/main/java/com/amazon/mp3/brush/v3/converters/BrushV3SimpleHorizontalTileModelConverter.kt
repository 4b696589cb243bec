/*
 * Turns a page API widget rendered as a preset single-entity or preset multi-entity widget into
 * one SimpleHorizontalTileModel. It returns null for any other rendering type, for a widget with
 * no entities, or when the first entity holds none of the handled kinds. Both paths build the tile
 * from the first entity only. The multi-entity path also builds TrackMetadata for every track
 * entity and passes that list on, but only a track tile uses it. Each per-kind method gets its
 * metadata from the inherited converters, tagged "WIDGET_ID_<id>" when the widget has an id, and
 * passes one content-type number to the subtitle, the artwork and the model.
 */
package com.amazon.mp3.brush.v3.converters

import android.content.Context

import com.amazon.mp3.auto.carmode.CarModePresetsUtility
import com.amazon.mp3.brush.converters.BrushConverterUtils
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.prime.PrimePlaylistUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PlaybackHandlerUtil
import com.amazon.music.media.auto.brush.ContentMetadataConverter
import com.amazon.music.media.auto.util.BrushConverterUtil
import com.amazon.music.media.auto.util.ContentPlaybackUtil
import com.amazon.music.page.api.model.Album
import com.amazon.music.page.api.model.Artist
import com.amazon.music.page.api.model.Entity
import com.amazon.music.page.api.model.Playlist
import com.amazon.music.page.api.model.PodcastEpisode
import com.amazon.music.page.api.model.PodcastShow
import com.amazon.music.page.api.model.RenderingType
import com.amazon.music.page.api.model.Station
import com.amazon.music.page.api.model.Track
import com.amazon.music.page.api.model.Widget
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.HorizontalTileType

/**
 * This Converter can be used to convert a page API [Widget] to [SimpleHorizontalTileModel].
 * This converter only be used for single and multi entity widgets.
 * This converter will be only for entities [Track], [Album], [Playlist], [Station], [Artist],
 * [PodcastEpisode] and [PodcastShow]
 */
class BrushV3SimpleHorizontalTileModelConverter(
    ContentPlaybackUtil: ContentPlaybackUtil = ContentPlaybackUtils,
    BrushConverterUtil: BrushConverterUtil = BrushConverterUtils,
    private val context: Context?
) : ContentMetadataConverter(ContentPlaybackUtil, BrushConverterUtil), SingleBaseModelConverter<Widget> {

    /**
     * Convert [Widget] that has one [Entity] and return [SimpleHorizontalTileModel]
     */
    private fun convertSingleEntityWidget(widget: Widget): BaseViewModel? {
        return if (widget.content.entities.isNullOrEmpty()) {
            null
        } else {
            // Passing null trackMetadatas makes a track tile build its own metadata and leaves its
            // metadataList null.
            convertEntity(widget.content.entities.first(), widget, null)
        }
    }

    /**
     * Convert [Widget] that has multiple [Entity] and return [SimpleHorizontalTileModel]
     */
    private fun convertMultiEntityWidget(widget: Widget): BaseViewModel? {
        // An empty widget returns null before any metadata is built.
        return if (widget.content.entities.isNullOrEmpty()) {
            null
        } else {
            // The list comes from every track entity, not only the first. For entities [trackA,
            // albumB, trackC] it holds metadata for trackA and trackC. The tile is still built
            // from trackA alone and carries the whole list.
            val metadatas = createMetadataList(widget)
            // If the first entity is not a track, for example [albumB, trackC], the tile is an
            // album tile and the metadata list goes unused.
            convertEntity(widget.content.entities.first(), widget, metadatas)
        }
    }

    /**
     * Convert [Entity] to [SimpleHorizontalTileModel]
     */
    private fun convertEntity(
        entity: Entity,
        widget: Widget,
        trackMetadatas: List<TrackMetadata>?
    ): SimpleHorizontalTileModel? {
        // The first non-null field wins in this order, so an entity that has both a track and an
        // album becomes a track tile.
        return when {
            entity.track != null -> convertTrack(entity.track, widget, trackMetadatas)
            entity.album != null -> convertAlbum(entity.album, widget)
            entity.playlist != null -> convertPlaylist(entity.playlist, widget)
            entity.station != null -> convertStation(entity.station, widget)
            entity.artist != null -> convertArtist(entity.artist, widget)
            entity.podcastEpisode != null -> convertPodcastEpisode(entity.podcastEpisode, widget)
            entity.podcastShow != null -> convertPodcastShow(entity.podcastShow, widget)
            else -> null
        }
    }

    /**
     * Convert [Track] and [Widget] to [SimpleHorizontalTileModel]. If [trackMetadatas] is not
     * empty, its first item is used as the track metadata.
     */
    private fun convertTrack(
        track: Track,
        widget: Widget,
        trackMetadatas: List<TrackMetadata>?
    ): SimpleHorizontalTileModel {
        // With no list, or an empty one, the metadata is built here. Otherwise the list's first
        // item is used, which on the multi-entity path is the metadata of the first track entity
        // in widget order.
        val metadata = if (trackMetadatas.isNullOrEmpty()) {
            convertTrackMetadata(track, widget.id?.let { listOf("WIDGET_ID_$it") })
        } else {
            trackMetadatas.first()
        }
        // Only track tiles set enableAdd and isInLibrary, with a null isInLibrary read as false.
        // Only track tiles fall back to the entity's own title when widget.title is null.
        return SimpleHorizontalTileModel(
            viewId = track.blockRef,
            title = widget.title ?: track.title,
            subTitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                2,
                metadata,
                context
            ),
            artworkFrameModel = createArtworkFrameModel(
                track.blockRef,
                metadata.imageUrl,
                2
            ),
            enableAdd = true,
            isInLibrary = track.isInLibrary ?: false,
            horizontalTileType = HorizontalTileType.REGULAR,
            contentType = 2,
            metadata = metadata,
            metadataList = trackMetadatas
        )
    }

    /**
     * Convert [Album] and [Widget] to [SimpleHorizontalTileModel]
     */
    private fun convertAlbum(album: Album, widget: Widget): SimpleHorizontalTileModel {
        // An album tile takes its title only from widget.title, so a widget with no title gives a
        // null title here.
        val metadata =
            convertAlbumMetadata(album, widget.id?.let { listOf("WIDGET_ID_$it") })
        return SimpleHorizontalTileModel(
            viewId = album.blockRef,
            title = widget.title,
            subTitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                0,
                metadata,
                context
            ),
            artworkFrameModel = createArtworkFrameModel(
                album.blockRef,
                metadata.imageUrl,
                0
            ),
            horizontalTileType = HorizontalTileType.REGULAR,
            contentType = 0,
            metadata = metadata
        )
    }

    /**
     * Convert [Playlist] and [Widget] to [SimpleHorizontalTileModel]
     */
    private fun convertPlaylist(playlist: Playlist, widget: Widget): SimpleHorizontalTileModel {
        // The playlist takes the catalog path when PrimePlaylistUtil.isAsin accepts its asin, and
        // the user-playlist path otherwise. Both paths produce a tile with content type 1.
        return if (PrimePlaylistUtil.isAsin(playlist.asin)) {
            convertCatalogPlaylist(playlist, widget)
        } else {
            convertUserPlaylist(playlist, widget)
        }
    }

    /**
     * Convert user playlist and [Widget] to [SimpleHorizontalTileModel].
     * Also adds the content uri for the user playlist.
     */
    private fun convertUserPlaylist(playlist: Playlist, widget: Widget): SimpleHorizontalTileModel {
        // User playlists use convertUserPlaylistMetadata, while catalog playlists use
        // convertPlaylistMetadata.
        val metadata = convertUserPlaylistMetadata(playlist, widget.id?.let { listOf("WIDGET_ID_$it") })
        // The URI is written into the metadata before the model is built. A null result keeps
        // whatever uri the metadata already had.
        try {
            val uri = PlaybackHandlerUtil.generateUserPlaylistContentUri(context, metadata)
            if (uri != null) {
                metadata.uri = uri
            }
        } catch (exception: Exception) {
            // Any exception from URI generation is logged and swallowed, so the tile is still
            // built, just without the generated uri.
            Log.error(TAG, "Uri is empty for User Playlist.", exception)
        }
        return SimpleHorizontalTileModel(
            viewId = playlist.blockRef,
            title = widget.title,
            subTitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                1,
                metadata,
                context
            ),
            artworkFrameModel = createArtworkFrameModel(
                playlist.blockRef,
                metadata.imageUrl,
                1
            ),
            horizontalTileType = HorizontalTileType.REGULAR,
            contentType = 1,
            metadata = metadata
        )
    }

    /**
     * Convert prime playlist and [Widget] to [SimpleHorizontalTileModel]
     */
    private fun convertCatalogPlaylist(
        playlist: Playlist,
        widget: Widget
    ): SimpleHorizontalTileModel {
        // Catalog playlists skip the content-uri step that user playlists go through, and
        // otherwise give the same tile shape.
        val metadata =
            convertPlaylistMetadata(playlist, widget.id?.let { listOf("WIDGET_ID_$it") })
        return SimpleHorizontalTileModel(
            viewId = playlist.blockRef,
            title = widget.title,
            subTitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                1,
                metadata,
                context
            ),
            artworkFrameModel = createArtworkFrameModel(
                playlist.blockRef,
                metadata.imageUrl,
                1
            ),
            horizontalTileType = HorizontalTileType.REGULAR,
            contentType = 1,
            metadata = metadata
        )
    }

    /**
     * Convert [Station] and [Widget] to [SimpleHorizontalTileModel]
     */
    private fun convertStation(station: Station, widget: Widget): SimpleHorizontalTileModel {
        // Station tiles are the only ones that pass an artworkPlayIcon, the value 1. Every other
        // kind leaves playIconType null.
        val metadata =
            convertStationMetadata(station, widget.id?.let { listOf("WIDGET_ID_$it") })
        return SimpleHorizontalTileModel(
            viewId = station.blockRef,
            title = widget.title,
            subTitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                3,
                metadata,
                context
            ),
            artworkFrameModel = createArtworkFrameModel(
                station.blockRef,
                metadata.imageUrl,
                3,
                1
            ),
            horizontalTileType = HorizontalTileType.REGULAR,
            contentType = 3,
            metadata = metadata
        )
    }

    /**
     * Convert [Artist] and [Widget] to [SimpleHorizontalTileModel]
     */
    private fun convertArtist(artist: Artist, widget: Widget): SimpleHorizontalTileModel {
        // Artist tiles take their title from artist.primaryTitle and ignore widget.title.
        val metadata =
            convertArtistMetadata(artist, widget.id?.let { listOf("WIDGET_ID_$it") })
        return SimpleHorizontalTileModel(
            viewId = artist.blockRef,
            title = artist.primaryTitle,
            subTitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                4,
                metadata,
                context
            ),
            artworkFrameModel = createArtworkFrameModel(
                artist.blockRef,
                metadata.imageUrl,
                4
            ),
            horizontalTileType = HorizontalTileType.REGULAR,
            contentType = 4,
            metadata = metadata
        )
    }

    /**
     * Convert [PodcastEpisode] and [Widget] to [SimpleHorizontalTileModel]
     */
    private fun convertPodcastEpisode(
        podcastEpisode: PodcastEpisode,
        widget: Widget
    ): SimpleHorizontalTileModel {
        // Podcast episode tiles take their title from the episode itself, not from the widget.
        val metadata =
            convertPodcastEpisodeMetadata(
                podcastEpisode,
                widget.id?.let { listOf("WIDGET_ID_$it") })
        return SimpleHorizontalTileModel(
            viewId = podcastEpisode.blockRef,
            title = podcastEpisode.title,
            subTitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                11,
                metadata,
                context
            ),
            artworkFrameModel = createArtworkFrameModel(
                podcastEpisode.blockRef,
                metadata.imageUrl,
                11
            ),
            horizontalTileType = HorizontalTileType.REGULAR,
            contentType = 11,
            metadata = metadata
        )
    }

    /**
     * Convert [PodcastShow] and [Widget] to [SimpleHorizontalTileModel]
     */
    private fun convertPodcastShow(
        podcastShow: PodcastShow,
        widget: Widget
    ): SimpleHorizontalTileModel {
        // Podcast show tiles likewise take their title from the show, not from the widget.
        val metadata =
            convertPodcastShowMetadata(podcastShow, widget.id?.let { listOf("WIDGET_ID_$it") })
        return SimpleHorizontalTileModel(
            viewId = podcastShow.blockRef,
            title = podcastShow.title,
            subTitle = CarModePresetsUtility.convertContentTypeToSubtitle(
                12,
                metadata,
                context
            ),
            artworkFrameModel = createArtworkFrameModel(
                podcastShow.blockRef,
                metadata.imageUrl,
                12
            ),
            horizontalTileType = HorizontalTileType.REGULAR,
            contentType = 12,
            metadata = metadata
        )
    }

    /**
     * Create [ArtworkFrameModel] with required data
     */
    private fun createArtworkFrameModel(
        id: String?,
        imageUrl: String?,
        contentType: Int,
        artworkPlayIcon: Int? = null
    ): ArtworkFrameModel {
        // The artwork shares the tile's blockRef as its viewId. Its contentType must match the
        // number the caller passes to the tile model and the subtitle.
        return ArtworkFrameModel(
            viewId = id,
            imageUrl = imageUrl,
            contentType = contentType,
            playIconType = artworkPlayIcon
        )
    }

    /**
     * Convert list of entity from [Widget] to List of [TrackMetadata]
     */
    private fun createMetadataList(widget: Widget): List<TrackMetadata> {
        // Entities without a track are skipped, so the list can be shorter than the entity list,
        // or empty. The tags are computed once and shared by every track's metadata.
        val trackMetadataList = mutableListOf<TrackMetadata>()
        val tags = widget.id?.let { listOf("WIDGET_ID_$it") }
        widget.content.entities.forEach { entity ->
            entity.track?.let { track ->
                convertTrackMetadata(track, tags).apply {
                    trackMetadataList.add(this)
                }
            }
        }
        return trackMetadataList
    }

    /**
     * Dispatch uses only the rendering type. Any other type returns null without looking at the
     * widget's entities.
     */
    override fun convert(widget: Widget): BaseViewModel? {
        return when (widget.renderingType) {
            RenderingType.PRESET_SINGLE_ENTITY -> convertSingleEntityWidget(widget)
            RenderingType.PRESET_MULTI_ENTITY -> convertMultiEntityWidget(widget)
            else -> null
        }
    }

    /**
     * widgetId returns the text after the prefix in the first tag containing "WIDGET_ID_". For
     * example, tags ["a", "WIDGET_ID_42"] give "42". Null tags, or no matching tag, give null. TAG
     * labels the error logged when user-playlist URI generation fails.
     */
    companion object {
        private val TAG = BrushV3SimpleHorizontalTileModelConverter::class.java.simpleName

        /**
         * Widget id stored in the tags of this [ContentMetadata], or null if not available
         */
        val ContentMetadata.widgetId: String?
            get() = tags?.firstOrNull { it.contains("WIDGET_ID_") }?.removePrefix("WIDGET_ID_")
    }
}
