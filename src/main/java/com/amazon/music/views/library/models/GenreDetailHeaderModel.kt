/*
 * Header model for a genre detail view that hands station metadata to the base model when present
 * and the genre metadata otherwise, while keeping both available to callers.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.GenreMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.models.base.BaseViewContentModel

class GenreDetailHeaderModel(
    viewReferenceId: String?,
    val primaryTitle: String?,
    private val secondaryTitle: String?,
    val imageUrl: String?,
    private val id: String?,
    val genreMetadata: GenreMetadata,
    val stationMetadata: StationMetadata?,
    contentType: Int,
    playState: Int?
) : BaseViewContentModel(viewReferenceId, stationMetadata ?: genreMetadata, contentType, null, playState)
