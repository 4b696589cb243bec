/*
 * Builds a shoveler container for a block whose first entity is a playback container wrapping a
 * playlist, together with its child tiles. getChildrenModels converts each contained entity with
 * the converter the factory returns for the block's rendering type, and adjusts the track tiles.
 * convert then wraps those children with the playlist artwork, the titles and the container
 * metadata. It returns null when there are no children.
 */
package com.amazon.mp3.brush.converters

import android.graphics.drawable.Drawable

import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.ShovelerModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.HorizontalTileType
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.PlaybackContainer
import com.amazon.musicensembleservice.brush.Playlist
import com.amazon.musicensembleservice.brush.Track

class BrushPlaybackContainerConverter : BaseContainerModelConverter<Block> {
    /**
     * Wraps the given fields in an artwork frame keyed by the block reference; the optional
     * resource, size and placeholder default to null.
     */
    private fun createArtworkFrameModel(blockRef: String?, imageUrl: String?, contentType: Int?, imageRes: Int? = null,
                                        imageSize: Int? = null, imagePlaceholderDrawable: Drawable? = null): ArtworkFrameModel {

        return ArtworkFrameModel(viewId = blockRef, imageUrl = imageUrl, contentType = contentType, resourceId = imageRes,
            imageSize = imageSize, imageDrawable = imagePlaceholderDrawable)
    }

    override fun convert(block: Block, models: List<BaseViewModel>?): BaseViewContainerModel<out BaseViewModel>? {
        if (!models.isNullOrEmpty()) {
            // Assumes the block's first entity is a PlaybackContainer whose container is a
            // Playlist; any other shape makes these casts throw rather than return null.
            val container = block.content?.entities?.get(0) as PlaybackContainer
            val containerRenderingType = block.renderingType
            val containerTileType = BrushLayoutTypeUtils.getTileLayoutType(containerRenderingType)
            val playlist = container.container as Playlist
            val artworkFrameModel = createArtworkFrameModel(block.blockRef, playlist.image?.url, 1)
            val containerMetadata = BrushConverterUtils.getContainerMetadata(container)
            return ShovelerModel(block.blockRef, models, containerTileType, block.tags, container.primaryTitle, container.secondaryTitle,
            image = artworkFrameModel, containerMetadata = containerMetadata)
        }
        return null
    }

    override fun getChildrenModels(data: Block): MutableList<BaseViewModel> {
        val containerRenderingType = data.renderingType
        val entities = (data.content!!.entities!![0] as PlaybackContainer).entities
        val containerMetadata = BrushConverterUtils.getContainerMetadata(data.content!!.entities!![0] as PlaybackContainer) as ContentMetadata
        // The safe cast yields null when the factory's converter is not a single-entity converter;
        // every entity then converts to null and is skipped, so the returned list is empty.
        val singleEntityConverter = BrushConverterFactory.getConverter(containerRenderingType) as? SingleBaseModelConverter<Entity>
        val entityModels = mutableListOf<BaseViewModel>()
        // One list is shared across the loop: each track's metadata is appended after that track
        // is converted, so the third track is converted with the first two tracks' metadata in the
        // list, never its own.
        val tileMetadata = ArrayList<ContentMetadata> ()
        entities.forEach { entity ->
            val model = if(singleEntityConverter is BrushHorizontalTileConverter){
                (if (entity is Track) {
                    singleEntityConverter.convert(data = entity, metadataList = tileMetadata)
                } else {
                    singleEntityConverter.convert(data = entity)
                })
            }else{
                singleEntityConverter?.convert(data = entity)
            }
            // Only track tiles are forced compact, have add disabled and get the container's
            // metadata before their metadata joins the shared list; for entities [Track A,
            // Playlist P, Track B], P is converted without the list and B sees A's metadata.
            if(model is HorizontalTileModel && entity is Track) {
                (model.metadata as? TrackMetadata)?.apply {
                  this.containerMetadata = containerMetadata
                }
                model.horizontalTileType = HorizontalTileType.COMPACT
                model.enableAdd = false
                tileMetadata.add(model.metadata)
            }

            if (model != null) {
                entityModels.add(model)
            }
        }

        return entityModels
    }
}
