/*
 * Maps a page API Entity that carries a genre or a button to a ThumbnailCellModel, and returns
 * null for any other entity. Both kinds copy blockRef, title and target straight across. The
 * background image comes from originalArtOrDefault and stays null when the item has no images.
 */
package com.amazon.mp3.brush.v3.converters

import com.amazon.mp3.brush.v3.extensions.originalArtOrDefault
import com.amazon.music.page.api.model.Button
import com.amazon.music.page.api.model.Entity
import com.amazon.music.page.api.model.Genre
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ThumbnailCellModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Converts the Page API [Entity] to a [ThumbnailCellModel]
 */
class BrushV3ThumbnailConverter : SingleBaseModelConverter<Entity> {
    /**
     * Genre is checked first, so an entity holding both a genre and a button yields the genre
     * cell.
     */
    override fun convert(data: Entity): BaseViewModel? {
        return when {
            data.genre != null -> convertGenre(data.genre)
            data.button != null -> convertButton(data.button)
            else -> null
        }
    }

    /**
     * Converts Page API Genre to [ThumbnailCellModel]
     */
    private fun convertGenre(item: Genre): ThumbnailCellModel {
        return ThumbnailCellModel(
            viewId = item.blockRef,
            text = item.title,
            target = item.target,
            backgroundImageUrl = item.images?.originalArtOrDefault?.src
        )
    }

    /**
     * Converts Page API Button to [ThumbnailCellModel]
     */
    private fun convertButton(item: Button): ThumbnailCellModel {
        // The mapping matches convertGenre field for field; only the source type differs.
        return ThumbnailCellModel(
            viewId = item.blockRef,
            text = item.title,
            target = item.target,
            backgroundImageUrl = item.images?.originalArtOrDefault?.src
        )
    }
}
