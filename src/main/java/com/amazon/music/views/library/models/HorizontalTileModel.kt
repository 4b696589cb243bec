/*
 * Holds the display data for a horizontal tile, such as label, titles, artwork frame, ordinal
 * number, rank and download state. Library-related values (content type, metadata, in-library,
 * add, liked and suggestion flags) go up to LibraryAddableModel. The secondary constructor takes
 * positional arguments up to the 16x9 flag and leaves the rest at their defaults. When a newer
 * model arrives, checkForChanges runs the base comparison first and then passes any download state
 * to updateDownloadState. updateDownloadState notifies only when the state really changes.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.LibraryAddableModel
import com.amazon.music.views.library.models.enums.HorizontalTileType

/**
 * ViewModel for the HorizontalTileView Object
 */
class HorizontalTileModel(
        viewId: String? = null,
        val label: String? = null,
        val title: String? = null,
        val subTitle: String? = null,
        val tertiaryText: String? = null,
        artworkFrameModel: ArtworkFrameModel,
        var number: Int? = null,
        val shouldShowNumber: Boolean = false,
        val brandingImageResource: Int? = null,
        val durationText: String? = null,
        enableAdd: Boolean = false,
        isInLibrary: Boolean = false,
        val contentEncoding: List<String>? = null,
        var showNavigationIcon: Boolean = false,
        var shouldShowOverflowMenu: Boolean = true,
        var horizontalTileType: HorizontalTileType = HorizontalTileType.REGULAR,
        contentType: Int,
        metadata: ContentMetadata,
        val metadataList: List<ContentMetadata>? = null,
        private val is16x9Tile: Boolean = false,
        val shouldEnableOrdinal: Boolean = false,
        var downloadStateModel: DownloadStateModel? = null,
        val shouldDisplayPlaybackIcon: Boolean = false,
        val labels: List<String>? = null,
        val rank: String? = null,
        val rankMovement: String? = null,
        isLiked: Boolean = false,
        isSuggestion: Boolean = false
) : LibraryAddableModel(viewId, artworkFrameModel, contentType, metadata, isInLibrary, isSuggestion, enableAdd, isLiked) {

    // Shorter form up to the 16x9 flag; every later argument takes its default.
    constructor(
            viewId: String?,
            label: String?,
            title: String?,
            subTitle: String?,
            tertiaryText: String?,
            artworkFrameModel: ArtworkFrameModel,
            number: Int?,
            shouldShowNumber: Boolean,
            brandingImageResource: Int?,
            durationText: String?,
            enableAdd: Boolean,
            isInLibrary: Boolean,
            contentEncoding: List<String>?,
            showNavigationIcon: Boolean,
            shouldShowOverflowMenu: Boolean,
            horizontalTileType: HorizontalTileType,
            contentType: Int,
            metadata: ContentMetadata,
            metadataList: List<ContentMetadata>?,
            isSixteenByNineTile: Boolean
    ) : this(viewId, label, title, subTitle, tertiaryText, artworkFrameModel, number, shouldShowNumber,
            brandingImageResource, durationText, enableAdd, isInLibrary, contentEncoding, showNavigationIcon,
            shouldShowOverflowMenu, horizontalTileType, contentType, metadata, metadataList,
            is16x9Tile = isSixteenByNineTile)

    /**
     * Called with the incoming model for the same view; base fields are handled before the
     * tile-specific download state.
     */
    override fun checkForChanges(newModelState: BaseViewModel) {
        super.checkForChanges(newModelState)

        // Other model types and a null download state leave the current state untouched, so a
        // missing value never clears an existing one.
        if (newModelState is HorizontalTileModel) {
            newModelState.downloadStateModel?.let {
                updateDownloadState(it)
            }
        }
    }

    /**
     * Exposes the private constructor flag read-only, so callers can read the aspect choice but
     * cannot change it after construction.
     */
    fun is16x9Tile() = is16x9Tile

    /**
     * Both checkForChanges and outside callers route download updates through here, so the
     * equality guard and notification apply to every path.
     */
    fun updateDownloadState(downloadStateModel: DownloadStateModel) {
        // Compares with equals; an equal state returns early, so repeated refreshes carrying the
        // same download state fire no change notification.
        if (this.downloadStateModel == downloadStateModel) return
        this.downloadStateModel = downloadStateModel
        // Notification with the argument 12 happens only after the field already holds the new
        // state.
        notifyChanged(12)
    }
}
