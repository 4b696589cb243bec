/*
 * Builds the genre detail header model from a page. Genre metadata comes from the page's genre
 * entity and its dark-background image. Station metadata comes from the first station entity found
 * in the header widgets. convert passes no content type, so that station gets an empty explicit
 * map, while convertPage lets a caller supply one. BrushConverterUtils converts tiers and explicit
 * flags for both kinds of metadata.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.mp3.brush.converters.BrushConverterUtils
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.music.page.api.model.Header
import com.amazon.music.page.api.model.ImageType
import com.amazon.music.page.api.model.Page
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.GenreMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.models.GenreDetailHeaderModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.ParentalControls

internal class BrushV3GenreDetailHeaderConverter :
    SingleBaseModelConverter<Page> {

    private fun convertGenreHeader(data: Page, contentType: String?): GenreDetailHeaderModel {
        val genre = data.entity.genre
        // Only the first DARK_BACKGROUND image counts. With none, imageUrl is null in both the
        // genre metadata and the header model.
        val image = data.images.firstOrNull { it.type == ImageType.DARK_BACKGROUND }
        val genreTiers = BrushConverterUtils.convertTiers(genre.contentTiers)
        // The genre's blockRef serves as viewId here and again as the header's viewReferenceId, so
        // both models refer to the same block.
        val genreMetadata = GenreMetadata(
            viewId = genre.blockRef,
            uri = ContentPlaybackUtils.getGenreUri(),
            stationKey = genre.stationKey,
            browseId = genre.id,
            title = genre.title,
            imageUrl = image?.src,
            supportedTiers = genreTiers
        )

        // The content type is fixed at zero here rather than taken from the page.
        return GenreDetailHeaderModel(
            viewReferenceId = genre.blockRef,
            primaryTitle = genre.primaryTitle,
            secondaryTitle = genre.secondaryTitle,
            imageUrl = image?.src,
            id = genre.id,
            genreMetadata = genreMetadata,
            stationMetadata = getStationMetadata(data.header, contentType),
            contentType = 0,
            playState = null
        )
    }

    // Returns metadata for the first station found in the header widgets, if any
    private fun getStationMetadata(
        header: Header?,
        contentType: String?
    ): StationMetadata? {
        // The search goes through widgets, then their entities, in order, and the return inside
        // the loops stops at the first entity that has a station. A null header, content, widget
        // list or entity list skips that level, and finding no station reaches the final return
        // null.
        header?.let {
            it.content?.widgets?.forEach { widget ->
                widget.content?.entities?.forEach { entity ->
                    entity.station?.let { stationModel ->
                        val stationArt = stationModel.images.firstOrNull { image ->
                            image.type == ImageType.ORIGINAL_ART
                        }
                        val contentTiers = BrushConverterUtils.convertTiers(stationModel.contentTiers)
                        // With a null content type this map stays empty. Otherwise it holds one
                        // entry, keyed by that content type, whose explicit flag copies the
                        // station's hasExplicitLanguage.
                        var parentalControlMap: Map<String, ParentalControls> = mapOf()
                        contentType?.let {
                            parentalControlMap = mapOf(
                                it to ParentalControls().apply {
                                    isHasExplicitLanguage = stationModel.parentalControls.hasExplicitLanguage
                                }
                            )
                        }

                        // The station key is used both as the key and to build the playback URI.
                        // The converted explicit map is turned into a mutable map before it is
                        // stored.
                        return StationMetadata(
                            viewId = stationModel.blockRef,
                            uri = ContentPlaybackUtils.getStationUri(stationId = stationModel.stationKey),
                            key = stationModel.stationKey,
                            title = stationModel.title,
                            callToActionTitle = stationModel.callToActionTitle,
                            playingStateTitle = stationModel.playingStateTitle,
                            pausedStateTitle = stationModel.pausedStateTitle,
                            imageUrl = stationArt?.src,
                            explicitMap = BrushConverterUtils.convertExplicitMap(parentalControlMap).toMutableMap(),
                            supportedTiers = contentTiers
                        )
                    }
                }
            }
        }
        return null
    }

    /**
     * Goes through the same path as convertPage with no content type.
     */
    override fun convert(data: Page): BaseViewModel = convertGenreHeader(
        data,
        null
    )

    /**
     * Because of the default null, calling this with only a page gives the same result as convert.
     */
    fun convertPage(data: Page, contentType: String? = null): BaseViewModel = convertGenreHeader(data, contentType)

}
