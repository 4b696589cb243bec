/*
 * Defines a table row model that adds text lines, date and time, lyrics and badge flags, display
 * state and slot details, and passes the library, download, like and layout flags on to
 * TableRowItemModel. Equality first runs the base row's equals and then checks this row's own
 * fields, so two rows match only when both layers agree. hashCode starts from the base hash and
 * mixes in most of the fields that equals checks.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Passes rowImage as null to the base row, so this row type never carries row artwork.
 */
class DescriptiveRowItemModel(
    override var rowNumber: Int? = null,
    override var primaryText: String,
    override var secondaryText1: String? = null,
    override var secondaryText2: String? = null,
    override val date: String? = null,
    override val time: String? = null,
    override val hasLyricsAvailable: Boolean?,
    override val shouldShowBadging: Boolean?,
    override val stereoBadgeText: String?,
    override val spatialBadgeText: String?,
    /** Indicates if there was an error with the badge data */
    override val hasBadgeError: Boolean?,
    override var displayState: DisplayState = DisplayState.NORMAL,
    override val showExplicitBadge: Boolean? = true,
    val slotNumber: SlotNumber,
    val showStationIcon: Boolean = false,
    val showRowCta: Int? = null,
    viewRefId: String? = null,
    contentType: Int,
    metadata: ContentMetadata,
    isInLibrary: Boolean = false,
    enableAdd: Boolean = true,
    downloadStateModel: DownloadStateModel? = null,
    showSDCardIcon: Boolean = false,
    insetHorizontally: Boolean = false,
    isLiked: Boolean = false,
    isSuggestion: Boolean = false,
) : TableRowItemModel(
    viewRefId,
    rowImage = null,
    contentType,
    metadata,
    isInLibrary,
    isSuggestion,
    enableAdd,
    isLiked,
    downloadStateModel,
    showSDCardIcon,
    insetHorizontally = insetHorizontally,
) {

    /**
     * Uses an exact class match instead of an is-check, so a subclass instance never equals a
     * DescriptiveRowItemModel even with identical values. The cast below relies on that check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as DescriptiveRowItemModel

        // rowNumber is compared here but left out of hashCode. The equals/hashCode contract still
        // holds, because equal rows hash alike, but rows that differ only in row number share a
        // hash.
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
        if (displayState != other.displayState) return false
        if (slotNumber != other.slotNumber) return false
        if (showStationIcon != other.showStationIcon) return false
        if (showSDCardIcon != other.showSDCardIcon) return false
        // Two rows with no download state compare equal here, matching hashCode, which hashes a
        // null downloadStateModel as 0.
        if (downloadStateModel != other.downloadStateModel) return false
        if (showExplicitBadge != other.showExplicitBadge) return false

        return true
    }

    /**
     * Starts from the base row's hash and folds in each field with the multiply-by-31 step,
     * mapping null to 0. For example, with a base hash of 7 and primaryText "a" (hash 97), the
     * running value becomes 31*7+97 = 314 before the next field is added.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + primaryText.hashCode()
        result = 31 * result + (secondaryText1?.hashCode() ?: 0)
        result = 31 * result + (secondaryText2?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (hasLyricsAvailable?.hashCode() ?: 0)
        result = 31 * result + (shouldShowBadging?.hashCode() ?: 0)
        result = 31 * result + (stereoBadgeText?.hashCode() ?: 0)
        result = 31 * result + (spatialBadgeText?.hashCode() ?: 0)
        result = 31 * result + (hasBadgeError?.hashCode() ?: 0)
        result = 31 * result + displayState.hashCode()
        result = 31 * result + slotNumber.hashCode()
        result = 31 * result + showStationIcon.hashCode()
        result = 31 * result + showSDCardIcon.hashCode()
        result = 31 * result + (downloadStateModel?.hashCode() ?: 0)
        result = 31 * result + (showExplicitBadge?.hashCode() ?: 0)
        return result
    }
}
