/*
 * Builds the child tile models for a preset page in two passes over the page's blocks. The first
 * pass collects track metadata for every block whose entities are all tracks, and queues one list
 * per such block in block order. The second pass walks the blocks in the same order and converts
 * each one. It takes the matching list off the head of the queue whenever it meets an all-track
 * block, so queue entries stay aligned with blocks. No container model is produced.
 */
package com.amazon.mp3.brush.converters

import android.content.Context
import com.amazon.mp3.util.Log
import com.amazon.music.find.model.FindRenderingType
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.Track
import java.util.LinkedList

/**
 * The nullable context is only forwarded to the converter factory.
 */
class BrushPresetShovelerConverter(private val context: Context?) : BaseContainerModelConverter<Block> {
    /**
     * `all` is true for an empty list, so a block with no entities counts as all-track and still
     * gets a queue entry.
     */
    private fun areAllEntitiesTrackEntities(entities: List<Entity>): Boolean {
        return entities.all { it is Track }
    }

    override fun getChildrenModels(data: Block): List<BaseViewModel>? {
        // This rendering type tells us how to render the children
        val brushTrackRenderingType = data.content?.blocks?.getOrNull(0)?.renderingType
            ?.takeIf { it != "FEATURED_PLAY" } ?: "presetTileKey"
        val brushBlocks = data.content?.blocks

        return if (brushBlocks != null && brushBlocks.isNotEmpty()) {
            // Only an exact match on the SEARCH_SIMPLE_HORIZONTAL_TILE name picks the search
            // converter; every other value, including the fallback key, uses the simple horizontal
            // converter held in the same variable.
            val searchSimpleHorizontalTileConverter = if (brushTrackRenderingType == FindRenderingType.SEARCH_SIMPLE_HORIZONTAL_TILE.name) {
                BrushConverterFactory.getSearchSimpleHorizontalTileConverter(context)
            } else {
                // Defaulting to Preset tile
                BrushConverterFactory.getSimpleHorizontalTileConverter(context)
            }

            val models = mutableListOf<BaseViewModel>()
            var trackMetadataEntities: MutableList<ContentMetadata> = mutableListOf()

            // Create a list of lists to store the track metadata of each all-track block
            val trackMetadataEntitiesList = LinkedList<List<ContentMetadata>>()
            // If the converter is null or a track yields no metadata, `continue` skips that track
            // only, so a block's list can be shorter than its entity count, or empty.
            for (block in brushBlocks) {
                val entities = block.content.entities

                if (areAllEntitiesTrackEntities(entities)) {
                    for (entity in block.content.entities) {
                        val trackData = entity as Track
                        (searchSimpleHorizontalTileConverter?.getTrackMetadata(trackData, block) ?: continue)
                            .let { trackMetadataEntities.add(it) }
                    }
                    trackMetadataEntitiesList.add(trackMetadataEntities)
                    // A fresh list is needed because the added list is kept by reference in the
                    // queue.
                    trackMetadataEntities = mutableListOf()
                }
            }

            // This snapshot is taken before the second pass empties the queue, so search-style
            // blocks can still see every block's list.
            val allTrackMetadata = trackMetadataEntitiesList.toList()
            for (block in brushBlocks) {
                val entities = block.content.entities

                val model = if (areAllEntitiesTrackEntities(entities)) {
                    // Search-style blocks take the first track of every all-track block. The queue
                    // is also consumed on this path, so later blocks keep their own lists.
                    if (block.renderingType == FindRenderingType.SEARCH_SIMPLE_HORIZONTAL_TILE.name) {
                        // For example, all-track lists [a1, a2], [b1] and [] give [a1, b1]. The
                        // queue head is removed even when the converter is null, which keeps later
                        // blocks aligned.
                        searchSimpleHorizontalTileConverter?.convert(block, allTrackMetadata.mapNotNull { it.firstOrNull() })
                            .also { trackMetadataEntitiesList.remove() }
                    } else {
                        // The same predicate filled the queue, so every all-track block here finds
                        // its own list at the head.
                        searchSimpleHorizontalTileConverter?.convert(block, trackMetadataEntitiesList.remove())
                    }
                } else {
                    // Blocks with any non-track entity are converted without track metadata.
                    searchSimpleHorizontalTileConverter?.convert(block)
                }

                // Blocks the converter rejects are dropped, so there can be fewer models than
                // blocks.
                model?.let { models.add(it) }
            }

            models
        } else {
            // Both a null block list and an empty one end here and give null rather than an empty
            // list.
            Log.error(TAG, "Preset brush page blocks were null or empty")

            null
        }
    }

    /**
     * This converter only supplies children; it never builds a container.
     */
    override fun convert(data: Block, children: List<BaseViewModel>?): BaseViewContainerModel<out BaseViewModel>? = null

    companion object {
        private val TAG = BrushPresetShovelerConverter::class.java.simpleName
    }
}
