/*
 * Turns the first entity of a brush Block into a detailed horizontal tile model. It picks a
 * conversion helper inherited from BrushSimpleHorizontalTileConverter by the entity's type, and
 * always passes HorizontalTileType.DETAILED. It also overrides the album and track artwork hooks.
 * When an item is in the library and its image is a FindImage, the tile uses that image's drawable
 * directly; every other item falls back to the base class artwork.
 */
package com.amazon.mp3.brush.converters

import android.content.Context
import android.graphics.drawable.Drawable
import com.amazon.mp3.util.Log
import com.amazon.music.find.converter.model.FindImage
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.HorizontalTileType
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Artist
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Playlist
import com.amazon.musicensembleservice.brush.PodcastEpisode
import com.amazon.musicensembleservice.brush.PodcastShow
import com.amazon.musicensembleservice.brush.Station
import com.amazon.musicensembleservice.brush.Track
import com.amazon.musicensembleservice.brush.UserPlaylist

/**
 * This used to convert from brush objects to detailed music service views models.
 */
class BrushDetailedSimpleHorizontalTileConverter(context: Context?) :
    BrushSimpleHorizontalTileConverter(context) {
    /**
     * Builds artwork from an in-memory drawable keyed by the block reference, with the play icon
     * chosen by getPlayIconType from the same content type.
     */
    private fun createArtworkFrameModel(blockRef: String, image: Drawable?, contentType: Int): ArtworkFrameModel {
        return ArtworkFrameModel(
            viewId = blockRef,
            contentType = contentType,
            playIconType = getPlayIconType(contentType),
            imageDrawable = image
        )
    }

    override fun convert(data: Block, metadataList: List<ContentMetadata>?): BaseViewModel? {
        // A null content or a null entity list is treated the same as an empty list and takes the
        // error branch.
        val entities = data.content?.entities
        when {
            !entities.isNullOrEmpty() -> {
                // Only the first entity is converted; any further entities in the block are
                // ignored.
                val entity = entities.first()
                // Entity types not listed here yield null without logging, unlike the
                // empty-entities case.
                return when (entity) {
                    is Album -> {
                        convertAlbum(entity, data, HorizontalTileType.DETAILED)
                    }
                    is Playlist -> {
                        convertPlaylist(entity, data, HorizontalTileType.DETAILED)
                    }
                    is Station -> {
                        convertStation(entity, data, HorizontalTileType.DETAILED)
                    }
                    is Track -> {
                        // Track is the only case that receives metadataList, while the Artist and
                        // podcast cases receive no Block at all.
                        convertTrack(entity, data, metadataList, HorizontalTileType.DETAILED)
                    }
                    is UserPlaylist -> {
                        convertUserPlaylist(entity, data, HorizontalTileType.DETAILED)
                    }
                    is Artist -> {
                        convertArtist(entity, HorizontalTileType.DETAILED)
                    }
                    is PodcastShow -> {
                        convertPodcastShow(entity, HorizontalTileType.DETAILED)
                    }
                    is PodcastEpisode -> {
                        convertPodcastEpisode(entity, HorizontalTileType.DETAILED)
                    }
                    else -> null
                }
            }
            else -> {
                Log.error(TAG, "This converter needs at least 1 entity to convert to a SimpleHorizontalTileModel")
                return null
            }
        }
    }

    override fun getAlbumArtworkFrameModel(item: Album): ArtworkFrameModel {
        return when {
            // isIsInLibrary is nullable, so comparing it with true makes null count as not in the
            // library; both conditions must hold to use the local drawable.
            item.isIsInLibrary == true && item.image is FindImage -> {
                val image = (item.image as FindImage).imageDrawable
                createArtworkFrameModel(
                    blockRef = item.blockRef,
                    image = image,
                    contentType = 0
                )
            }
            else -> super.getAlbumArtworkFrameModel(item)
        }
    }

    override fun getTrackArtworkFrameModel(item: Track): ArtworkFrameModel {
        return when {
            // Same rule as for albums, but content type 2 is passed to the artwork model and its
            // play icon lookup.
            item.isIsInLibrary == true && item.image is FindImage -> {
                val image = (item.image as FindImage).imageDrawable
                createArtworkFrameModel(
                    blockRef = item.blockRef,
                    image = image,
                    contentType = 2
                )
            }
            else -> super.getTrackArtworkFrameModel(item)
        }
    }

    companion object {
        private val TAG: String = BrushDetailedSimpleHorizontalTileConverter::class.java.simpleName
    }
}
