/*
 * Builds the ArtworkFrameModel for a library row. It pairs the item's artwork URL and metadata
 * with a content-type code chosen from the item's runtime type and with a play state, and an item
 * of an unlisted type gets a null content type. The short overload forwards with no image URL and
 * no row call-to-action.
 */
package com.amazon.mp3.catalog.fragment.converter

import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.playback.state.LibraryEqualizerStateManager
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.styles.keys.IconStyleKey

/**
 * Converter that converts LibraryItems to ArtworkFrameModel
 * Needed to determine decorationIcon from the LibraryItem type
 */
object LibraryArtworkFrameConverter {
    fun convert(
        item: AbstractItem,
        metadata: ContentMetadata,
        presetPlayState: Int? = null,
    ): ArtworkFrameModel {
        return convert(item, metadata, null, presetPlayState)
    }

    fun convert(
        item: AbstractItem,
        metadata: ContentMetadata,
        imageUrl: String?,
        presetPlayState: Int? = null,
        showRowCta: Int? = null,
    ): ArtworkFrameModel {
        // Decoration icon: 0 album, 4 artist, 2 track, 1 playlist
        val decorationIcon =
            when (item) {
                is Album -> 0
                is Artist -> 4
                is MusicTrack -> 2
                is Playlist -> 1
                is CatalogPlaylist -> 1
                else -> null
            }

        // A non-null presetPlayState is used as is; otherwise the state is looked up from the
        // metadata against the APP_UI playback controller.
        val state = presetPlayState
            ?: LibraryEqualizerStateManager.getPlaybackState(
                metadata,
                Playback.getInstance().getPlaybackController(ControlSource.APP_UI)
            )
        // showRowCta serves two purposes: it becomes the play icon type, and any non-null value
        // also selects the overlay icon style. A null value leaves both unset.
        val style = if (showRowCta != null) IconStyleKey.SONIC_RUSH_OVERLAY else null
        return ArtworkFrameModel(imageUrl = imageUrl, contentType = decorationIcon, playState = state, metadata = metadata, playIconType = showRowCta,
            playIconStyleKey = style)
    }
}
