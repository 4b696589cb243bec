/*
 * Produces an exposed refinements list model for album entities and null for any other entity. The
 * album's metadata is checked for eligibility first, and only eligible albums get a model built
 * from their content encodings.
 */
package com.amazon.mp3.brush.converters

import com.amazon.mp3.baseviews.model.configuration.AlbumModelConfiguration
import com.amazon.mp3.baseviews.model.configuration.ModelConfiguration
import com.amazon.mp3.catalog.fragment.viewmodel.AudioQualityRefinementEvaluator
import com.amazon.mp3.catalog.fragment.viewmodel.RefinementsModelBuilder
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ExposedRefinementListModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Entity

class BrushRefinementsConverter(private val modelConfiguration: ModelConfiguration? = null) : SingleBaseModelConverter<Entity> {

    /**
     * Every non-album entity gives null, so this converter adds nothing for tracks, playlists or
     * other types.
     */
    override fun convert(data: Entity): BaseViewModel? {
        return when (data) {
            is Album -> convertAlbum(data)
            else -> null
        }
    }

    private fun convertAlbum(album: Album): ExposedRefinementListModel? {
        // The injected configuration, possibly null, only shapes the metadata; it is not what
        // decides eligibility below.
        val albumMetadata = BrushConverterUtils.getAlbumMetadata(album, modelConfiguration)
        // Eligibility is decided by a new default `AlbumModelConfiguration`, whatever
        // configuration was injected.
        return if (AlbumModelConfiguration().shouldShowRefinementsOption(albumMetadata as EntityEligibilitiesProvider)) {
            // The album's encodings are turned into a set so duplicates collapse; a null encoding
            // list passes null to the evaluator.
            RefinementsModelBuilder(AudioQualityRefinementEvaluator(album.contentEncoding?.toSet()))
                .build(RefinementsModelBuilder.RefinementType.ALBUM_DP)
        } else {
            // Ineligible albums yield no model at all, not an empty refinements list.
            null
        }
    }
}
