/*
 * Turns a search track into a section grid that presents the track under its related playlist, and
 * decides whether that widget may show. createSectionGridViewModel returns null for anything but a
 * MusicSearchTrack. isPlaybackContainerEligible limits the widget to position 0 and to tracks with
 * a featured, on-demand related playlist while the feature gate is on. Both methods read the
 * related playlists from the same track field.
 */
package com.amazon.mp3.brush.converters

import com.amazon.mp3.AmazonApplication
import com.amazon.mp4.R
import com.amazon.music.find.api.util.RelatedEntityUtil
import com.amazon.music.find.converter.model.MusicSearchTrack
import com.amazon.music.freetier.featuregating.FMPMFeatureGating
import com.amazon.music.search.RelatedPlaylist
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.Entity

object BrushPlaybackContainerConverterUtils {
    private fun buildArtworkFromRelatedPlaylist(relatedPlaylist: RelatedPlaylist?): ArtworkFrameModel {
        return ArtworkFrameModel(
            viewId = relatedPlaylist?.blockRef,
            imageUrl = relatedPlaylist?.imageUrl,
            contentType = 1
        )
    }

    /**
     * Returns the localized all-access playlist label only for playlist metadata; any other
     * metadata type leaves the grid without a subtitle.
     */
    private fun getContainerSubtitle(contentMetadata: ContentMetadata) : String? {
        val context = AmazonApplication.getApplication().applicationContext
        return when (contentMetadata) {
            is PlaylistMetadata -> context.resources.getString(R.string.dmusic_all_access_playlist)
            else -> null
        }
    }

    fun  createSectionGridViewModel(entity: Entity, renderingType: String, isNestedSectionGrid: Boolean): SectionGridViewModel? {
        if(entity is MusicSearchTrack){
            val relatedPlaylists = entity.relatedPlaylists
            // With no related playlists the playlist stays null, so the title is null and the
            // artwork has a null id and URL; otherwise RelatedEntityUtil picks which playlist is
            // used.
            val relatedPlaylist = if (relatedPlaylists == null) {
                null
            } else {
                RelatedEntityUtil.getRelatedPlaylist(relatedPlaylists!!)
            }
            // The grid holds at most one child, the track converted by the rendering type's
            // converter. It is empty when no suitable converter exists or when the converter
            // returns null.
            val models =
                (BrushConverterFactory.getConverter(renderingType) as? SingleBaseModelConverter<Entity>)?.convert(entity)?.let {
                    mutableListOf<BaseViewModel>(it)
                } ?: mutableListOf<BaseViewModel>()

            val containerMetadata = BrushConverterUtils.getContainerMetadata(entity)
            val containerTitle = relatedPlaylist?.title
            // Nested grids use the fixed tile type 19 instead of the one mapped from the rendering
            // type.
            val containerTileType = if (isNestedSectionGrid) {
                19
            } else {
                BrushLayoutTypeUtils.getTileLayoutType(renderingType)
            }
            val artworkFrameModel = buildArtworkFromRelatedPlaylist(relatedPlaylist)
            val containerSubTitle: String? = containerMetadata?.let { getContainerSubtitle(it) }
            return SectionGridViewModel(
                models = models,
                tileType = containerTileType,
                title = containerTitle,
                subtitle = containerSubTitle,
                containerImage = artworkFrameModel,
                containerMetadata = containerMetadata
            )
        }else {
            return null
        }
    }


    fun isPlaybackContainerEligible(entity: Entity, position: Int): Boolean {
        // Eligible if widget is first in track sheet only
        if(position != 0) {
            return false
        }
        // Eligible if parent track has a featured, on-demand related playlist and the widget is enabled
        if(entity is MusicSearchTrack){
            val relatedPlaylists = entity.relatedPlaylists
            // Evaluates left to right and stops early, so the feature gate is read only when the
            // track has related playlists that pass the featured and on-demand check.
            return !relatedPlaylists.isNullOrEmpty() && RelatedEntityUtil.isRelatedPlaylistFeaturedAndOnDemand(entity.relatedPlaylists) && FMPMFeatureGating.SEARCH_ON_DEMAND_RELATED_PLAYLIST_TRACKS_WIDGET.isEnabled
        }
        return false
    }
}
