package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.LibraryAddableModel
import com.amazon.music.views.library.models.enums.HorizontalTileType

/**
 * A simple representation of a bundle of a title, subtitle, and artwork.
 * This can be used to represent various library entity types (playlist, artist, track, etc.)
 *
 * @param viewId The unique identifier for this model.
 * @param artworkFrameModel The artwork frame model for displaying the image.
 * @param title The title of the tile.
 * @param subTitle The subtitle of the tile.
 * @param metadata The metadata associated with this view model.
 */
class SimpleHorizontalTileModel @JvmOverloads constructor(
    viewId: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    var ordinal: Int? = null,

    artworkFrameModel: ArtworkFrameModel,
    enableAdd: Boolean = false,
    isInLibrary: Boolean = false,
    val horizontalTileType: HorizontalTileType = HorizontalTileType.REGULAR,
    @ContentType contentType: Int,
    metadata: ContentMetadata,
    val metadataList: List<ContentMetadata>? = null,
    isSuggestion: Boolean = false
) : LibraryAddableModel(
    viewId,
    artworkFrameModel,
    contentType,
    metadata,
    isInLibrary,
    isSuggestion,
    enableAdd
)
