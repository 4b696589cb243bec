/*
 * Describes one visual table row. It overrides row text, badge and display-state properties, adds
 * image, target and icon flags, and forwards library, download and artwork data to
 * TableRowItemModel. copy rebuilds a row from its current property values. equals and hashCode
 * layer field-by-field value equality on top of the parent's.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * The override parameters must match properties declared in a supertype, including whether each is
 * val or var. The ten parameters from insetHorizontally on are not stored here: they pass straight
 * to TableRowItemModel, with isLiked placed before downloadStateModel in that positional order.
 */
class VisualRowItemModel(
        override var rowNumber : Int? = null,
        override var primaryText : String,
        override var secondaryText1 : String? = null,
        override var secondaryText2 : String? = null,
        override val date : String? = null,
        override val time : String? = null,
        override val hasLyricsAvailable : Boolean? = false,
        override val shouldShowBadging : Boolean? = false,
        override val stereoBadgeText : String? = null,
        override val spatialBadgeText : String? = null,
        override val hasBadgeError : Boolean? = false,
        override var displayState : DisplayState = DisplayState.NORMAL,
        override val showExplicitBadge : Boolean? = true,
        val rowImage : ArtworkFrameModel,
        val rowImageId : Int? = null,
        val primaryTextId : Int? = null,
        val target : String? = null,
        val canDrag : Boolean? = false,
        val is16x9Tile : Boolean? = false,
        val showShuffleIcon : Boolean? = false,
        val showStationIcon : Boolean? = false,
        val showOverflow : Boolean? = true,
        insetHorizontally : Boolean = false,
        viewRefId : String? = null,
        contentType: Int,
        metadata: ContentMetadata,
        isInLibrary: Boolean = false,
        isSuggestion: Boolean = false,
        enableAdd : Boolean = true,
        downloadStateModel: DownloadStateModel? = null,
        showSDCardIcon: Boolean = false,
        isLiked: Boolean = false
): TableRowItemModel(
    viewRefId,
    rowImage,
    contentType,
    metadata,
    isInLibrary,
    isSuggestion,
    enableAdd,
    isLiked,
    downloadStateModel,
    showSDCardIcon,
    insetHorizontally = insetHorizontally
    ) {


    // Builds a fresh row from current values, not from the original arguments. Parent-level values
    // such as contentType, metadata and isLiked are read back from inherited properties, and
    // rowImage is passed as the same reference.
    fun copy() : VisualRowItemModel {
        // viewRefId is filled from the inherited viewId property.
        return VisualRowItemModel(
            rowNumber = rowNumber,
            primaryText = primaryText,
            secondaryText1 = secondaryText1,
            secondaryText2 = secondaryText2,
            date = date,
            time = time,
            hasLyricsAvailable = hasLyricsAvailable,
            shouldShowBadging = shouldShowBadging,
            stereoBadgeText = stereoBadgeText,
            spatialBadgeText = spatialBadgeText,
            hasBadgeError = hasBadgeError,
            displayState = displayState,
            showExplicitBadge = showExplicitBadge,
            rowImage = rowImage,
            rowImageId = rowImageId,
            primaryTextId = primaryTextId,
            target = target,
            canDrag = canDrag,
            is16x9Tile = is16x9Tile,
            showShuffleIcon = showShuffleIcon,
            showStationIcon = showStationIcon,
            showOverflow = showOverflow,
            insetHorizontally = insetHorizontally,
            viewRefId = viewId,
            contentType = contentType,
            metadata = metadata,
            isInLibrary = isInLibrary,
            isSuggestion = isSuggestion,
            enableAdd = enableAdd,
            downloadStateModel = downloadStateModel,
            showSDCardIcon = showSDCardIcon,
            isLiked  = isLiked
        )
    }

    // Identity returns true at once. A null or different-class argument returns false.
    // TableRowItemModel's equals must then pass before this class's fields are compared one by
    // one. rowImageId and primaryTextId are never compared, so two rows that differ only there are
    // equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // For a null argument other?.javaClass is null, so null fails here. The exact-class test
        // also makes the cast below unable to throw.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as VisualRowItemModel

        if (rowNumber != other.rowNumber) return false
        if (primaryText != other.primaryText) return false
        if (secondaryText1 != other.secondaryText1) return false
        if (secondaryText2 != other.secondaryText2) return false
        if (date != other.date) return false
        if (time != other.time) return false
        if (hasLyricsAvailable != other.hasLyricsAvailable) return false
        if (shouldShowBadging != other.shouldShowBadging) return false
        if (stereoBadgeText != other.stereoBadgeText) return false
        if (spatialBadgeText != other.spatialBadgeText) return false
        if (hasBadgeError != other.hasBadgeError) return false
        // displayState is a var, so a row can stop equaling an earlier copy once its state
        // changes.
        if (displayState != other.displayState) return false
        if (rowImage != other.rowImage) return false
        if (target != other.target) return false
        if (canDrag != other.canDrag) return false
        if (is16x9Tile != other.is16x9Tile) return false
        if (showShuffleIcon != other.showShuffleIcon) return false
        if (showStationIcon != other.showStationIcon) return false
        if (showOverflow != other.showOverflow) return false
        // insetHorizontally and the parent-level flags after it come from inherited properties.
        if (insetHorizontally != other.insetHorizontally) return false
        if (showSDCardIcon != other.showSDCardIcon) return false
        // A row whose downloadStateModel is null matches only a row whose downloadStateModel is
        // also null.
        if ((downloadStateModel == null) != (other.downloadStateModel == null)) return false
        // This line is reached only when both are null or both are set. When both are set,
        // DownloadStateModel's own equals decides the result.
        if (downloadStateModel != other.downloadStateModel) return false
        if (showExplicitBadge != other.showExplicitBadge) return false
        if (isLiked != other.isLiked) return false
        return true
    }

    // Starts from the parent's hash and folds in each field as result = 31 * result + fieldHash,
    // with a null field adding 0. For example, a parent hash of 2 and a primaryText hash of 5 give
    // 67 after the first step. Int overflow wraps silently.
    override fun hashCode(): Int {
        var result = super.hashCode()
        // rowNumber, the badge texts, hasLyricsAvailable, shouldShowBadging, hasBadgeError and
        // displayState are left out of the hash. Equal rows still hash alike, because every hashed
        // field is also compared in equals.
        result = 31 * result + primaryText.hashCode()
        // primaryText and both secondary texts are mutable and hashed, so changing them changes
        // the row's hash.
        result = 31 * result + (secondaryText1?.hashCode() ?: 0)
        result = 31 * result + (secondaryText2?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (rowImage.hashCode())
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + (canDrag?.hashCode() ?: 0)
        result = 31 * result + (is16x9Tile?.hashCode() ?: 0)
        result = 31 * result + (showShuffleIcon?.hashCode() ?: 0)
        result = 31 * result + (showStationIcon?.hashCode() ?: 0)
        result = 31 * result + (showOverflow?.hashCode() ?: 0)
        result = 31 * result + (insetHorizontally.hashCode())
        result = 31 * result + (showSDCardIcon.hashCode())
        result = 31 * result + (downloadStateModel?.hashCode() ?: 0)
        result = 31 * result + (showExplicitBadge?.hashCode() ?: 0)
        // isLiked is a non-null Boolean, so it is hashed directly without a null fallback.
        result = 31 * result + (isLiked.hashCode())
        return result
    }
}
