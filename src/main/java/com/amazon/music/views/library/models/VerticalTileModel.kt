/*
 * Model for a vertical content tile. It passes id, metadata, content type and artwork to
 * BaseViewContentModel and carries the tile's display values: texts, shape flags, live and podcast
 * flags, ratings and an optional label. subTitle is its one writable field.
 * updatePlaylistVisibility changes it and notifies with code 4.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music.views.library.models.base.BaseViewContentModel

/**
 * The secondary constructor takes the same nineteen leading parameters without defaults and
 * forwards them with label set to null. Callers passing every other value positionally therefore
 * need not supply a label.
 */
open class VerticalTileModel(
    viewId: String? = null,
    val title: String? = null,
    var subTitle: String? = null,
    val tertiaryText: String? = null,
    artworkFrameModel: ArtworkFrameModel,
    val contentEncoding: List<String>? = null,
    @ContentType contentType: Int,
    metadata: ContentMetadata,
    val isCircle: Boolean = false,
    val is16x9Tile: Boolean? = false,
    val keepOriginalHeight: Boolean? = false,
    val viewerCount: String? = null,
    val artistMetadata: ArtistMetadata? = null,
    val sourceLogoUrl: String? = null,
    val isLiveContent: Boolean? = false,
    val isPodcastContent: Boolean? = false,
    val metadataList: List<ContentMetadata>? = null,
    val rating: Double? = null,
    val ratingCount: Int? = null,
    val label: String? = null,
) : BaseViewContentModel(viewId, metadata, contentType, artworkFrameModel) {

    // Same as the primary constructor without a label
    constructor(
        viewId: String?,
        title: String?,
        subTitle: String?,
        tertiaryText: String?,
        artworkFrameModel: ArtworkFrameModel,
        contentEncoding: List<String>?,
        @ContentType contentType: Int,
        metadata: ContentMetadata,
        isCircle: Boolean,
        is16x9Tile: Boolean?,
        keepOriginalHeight: Boolean?,
        viewerCount: String?,
        artistMetadata: ArtistMetadata?,
        sourceLogoUrl: String?,
        isLiveContent: Boolean?,
        isPodcastContent: Boolean?,
        metadataList: List<ContentMetadata>?,
        rating: Double?,
        ratingCount: Int?,
    ) : this(
        viewId,
        title,
        subTitle,
        tertiaryText,
        artworkFrameModel,
        contentEncoding,
        contentType,
        metadata,
        isCircle,
        is16x9Tile,
        keepOriginalHeight,
        viewerCount,
        artistMetadata,
        sourceLogoUrl,
        isLiveContent,
        isPodcastContent,
        metadataList,
        rating,
        ratingCount,
        label = null,
    )

    /**
     * Writes the new visibility text into subTitle only when metadata is UserPlaylistMetadata with
     * isOwned true. For any other metadata, or an unowned playlist, the call changes nothing and
     * sends no notification.
     */
    fun updatePlaylistVisibility(newVisibility: String) {
        if (metadata is UserPlaylistMetadata && (metadata as UserPlaylistMetadata).isOwned) {
            subTitle = newVisibility
            notifyChanged(4)
        }
    }
}
