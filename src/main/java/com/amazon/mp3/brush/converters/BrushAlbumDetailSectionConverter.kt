/*
 * Builds the child row models for an album's track listing block by converting each entity with a
 * descriptive-row converter. For tracks of multi-disc albums it also inserts a disc header row
 * ahead of the track and renumbers the track within its disc. One DiscHeaderIndexer, built from
 * all entities before the loop, is shared by both helpers for the whole pass. The companion check
 * tells whether a block is this album-tracks listing.
 */
package com.amazon.mp3.brush.converters

import com.amazon.mp3.baseviews.model.configuration.ModelConfiguration
import com.amazon.mp3.baseviews.model.configuration.TrackModelConfiguration
import com.amazon.mp3.detailpages.util.DiscHeaderIndexer
import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.DescriptiveRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.Track

class BrushAlbumDetailSectionConverter(
    private val modelConfiguration: ModelConfiguration? = null,
    private val cachedActionProviderImpl: CachedCapabilityActionProviderImpl? = null
) : BrushSectionGridConverter() {

    /**
     * Converts the disc that the indexer returns for this track into a header row. When the
     * indexer returns no disc, the result is null and no header is inserted.
     */
    private fun shouldCreateDiscHeaderModelForTrack(
        discHeaderIndexer: DiscHeaderIndexer,
        track: Track
    ): BaseViewModel? {
        return discHeaderIndexer.getDiscForTrackEntity(track)?.let {
            BrushDiscHeaderRowItemConverter().convert(it)
        }
    }

    /**
     * Updates the track item (if needed) with its track number.
     * If the track has a discNumber and disc header rows are used, the row number is
     * scoped to the track's disc.
     *
     * Example:
     *
     *                        entity.trackNumber = 19
     *                        entity.discNumber = 2
     * disc.startPosition = 15
     *  +--------------------+          updateTrackModelTrackNumberForDiscHeaders()
     * +  Disc 2 Header Row +------------------------------------------------------> trackModel.rowNumber = 4
     * +--------------------+ trackNumber = entity.trackNumber - disc.startPosition
     */
    private fun updateTrackModelTrackNumberForDiscHeaders(
        discHeaderIndexer: DiscHeaderIndexer,
        trackModel: BaseViewModel,
        track: Track
    ) {
        val trackDiscNumber = track.discNumber
        // All three conditions must hold. Other model types, albums whose indexer has no discs,
        // and tracks without a disc number keep the row number the converter gave them.
        if (trackModel is DescriptiveRowItemModel &&
            discHeaderIndexer.hasDiscs() &&
            trackDiscNumber != null
        ) {
            // A disc number with no matching disc leaves the row unchanged. A null rowNumber also
            // stays null, so only rows that already had a number are renumbered.
            discHeaderIndexer.getDisc(trackDiscNumber.toInt())?.let { disc ->
                trackModel.rowNumber = trackModel.rowNumber?.let { track.trackNumber.toInt() - disc.startPosition }
            }
        }
    }

    override fun getChildrenModels(data: Block): List<BaseViewModel>? {
        // A block with no content or no entities yields null rather than an empty list, while an
        // empty entity list yields an empty list.
        val entities = data.content?.entities ?: return null
        // The indexer is built from the full entity list first, so each track can be matched to
        // its disc during the single loop below.
        val discHeaderIndexer = DiscHeaderIndexer.initializeIndexerWithEntities(entities)
        val modelChildren = ArrayList<BaseViewModel>(entities.size)
        // A new capability provider is created when none was injected. If the factory's converter
        // is not a SingleBaseModelConverter<Entity>, the cast gives null and no track rows are
        // produced, although disc headers still are.
        val converter = BrushConverterFactory.getDescriptiveRowItemConverter(
            TrackModelConfiguration(cachedActionProviderImpl ?: CachedCapabilityActionProviderImpl()),
            modelConfiguration
        ) as? SingleBaseModelConverter<Entity>
        for (entity in entities) {
            val trackModel = converter?.convert(entity)
            // Only Track entities get disc headers and renumbering; other entities are converted
            // and appended unchanged.
            if (entity is Track) {
                // This is adding sections for each individual album disc in a multidisc album
                shouldCreateDiscHeaderModelForTrack(discHeaderIndexer, entity)?.let {
                    // The header is added before this track's own model, so it appears directly
                    // above that track's row.
                    modelChildren.add(it)
                }

                // Updates the track model with its track number scoped to the corresponding disc
                trackModel?.run {
                    updateTrackModelTrackNumberForDiscHeaders(discHeaderIndexer, this, entity)
                }
            }

            // Null conversions are skipped, so the result can be shorter than the entity list.
            trackModel?.let { modelChildren.add(it) }
        }
        return modelChildren
    }

    override fun getTileType(data: Block) = when {
        // Descriptive listings get a fixed tile type; every other rendering type defers to the
        // grid converter.
        data.renderingType == "DESCRIPTIVE_LISTING" -> 18
        else -> super.getTileType(data)
    }

    companion object {
        fun isAlbumDetailUseCase(data: Block): Boolean {
            // A null uri gives false. Otherwise the uri must contain "album-tracks" and the block
            // must also be a descriptive listing.
            return data.uri?.let { uri ->
                uri.contains("album-tracks") &&
                    data.renderingType == "DESCRIPTIVE_LISTING"
            } ?: false
        }
    }
}
