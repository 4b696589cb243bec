/*
 * Abstract row model that adds download, SD-card, availability, display and badge state on top of
 * LibraryAddableModel. Each update method compares the incoming value with the stored one, stores
 * it only when it differs, then calls notifyChanged with a fixed code. The exception is
 * updateRowNumber, which notifies nothing. checkForChanges feeds a newly built model's values
 * through these update methods, so the existing instance takes them on. equals and hashCode cover
 * the same added fields.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.Insettable
import com.amazon.music.views.library.models.base.LibraryAddableModel
import com.amazon.music.views.library.providers.AvailabilityState

/**
 * Subclasses supply displayState and the six nullable badge and lyrics properties.
 * availabilityState is private and changes only through updateAvailabilityState.
 */
abstract class TableRowItemModel(
    viewRefId: String?,
    rowImage: ArtworkFrameModel?,
    contentType: Int,
    metadata: ContentMetadata,
    isInLibrary: Boolean = false,
    isSuggestion: Boolean = false,
    enableAdd: Boolean = true,
    isLiked: Boolean = false,
    downloadStateModel: DownloadStateModel?,
    showSDCardIcon: Boolean = false,
    private var availabilityState: AvailabilityState = AvailabilityState.AVAILABLE,
    override var insetHorizontally: Boolean = false,
) : LibraryAddableModel(
    viewRefId,
    rowImage,
    contentType,
    metadata,
    isInLibrary,
    isSuggestion,
    enableAdd,
    isLiked,
), TableRowItem, Insettable {

    /**
     * The setter is public, so assigning here skips the equality check and the notifyChanged(12)
     * that updateDownloadState performs.
     */
    var downloadStateModel: DownloadStateModel? = downloadStateModel
    abstract var displayState: DisplayState

    var showSDCardIcon: Boolean = showSDCardIcon
        private set

    abstract val hasLyricsAvailable: Boolean?

    abstract val shouldShowBadging: Boolean?

    abstract val spatialBadgeText: String?

    abstract val stereoBadgeText: String?

    abstract val hasBadgeError: Boolean?

    abstract val showExplicitBadge: Boolean?

    override fun checkForChanges(newModelState: BaseViewModel) {
        // The base class copies its own fields first. The steps below run only when the new state
        // is also a TableRowItemModel.
        super.checkForChanges(newModelState)
        if (newModelState is TableRowItemModel) {
            // A null download state in the new model is ignored, so the current one is kept rather
            // than cleared.
            newModelState.downloadStateModel?.let {
                updateDownloadState(it)
            }

            // Each call below does nothing when the value is unchanged. Primary and secondary text
            // both notify with code 16, so a row whose texts both changed notifies twice.
            updateRowNumber(newModelState.rowNumber)
            updateSDCardVisibility(newModelState.showSDCardIcon)
            updatePrimaryText(newModelState.primaryText)
            updateSecondaryText(newModelState.secondaryText1, newModelState.secondaryText2)
        }
    }

    /**
     * Equality needs the exact same runtime class, the base class's equality and matching added
     * fields. availabilityState and insetHorizontally are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as TableRowItemModel

        if (downloadStateModel != other.downloadStateModel) return false
        if (showSDCardIcon != other.showSDCardIcon) return false
        if (hasLyricsAvailable != other.hasLyricsAvailable) return false
        if (shouldShowBadging != other.shouldShowBadging) return false
        if (stereoBadgeText != other.stereoBadgeText) return false
        if (spatialBadgeText != other.spatialBadgeText) return false
        if (hasBadgeError != other.hasBadgeError) return false
        if (displayState != other.displayState) return false
        if (showExplicitBadge != other.showExplicitBadge) return false
        return true
    }

    /**
     * Folds the same fields that equals compares, multiplying by 31 at each step and using 0 for
     * null, so equal models hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (downloadStateModel?.hashCode() ?: 0)
        result = 31 * result + showSDCardIcon.hashCode()
        result = 31 * result + (hasLyricsAvailable?.hashCode() ?: 0)
        result = 31 * result + (shouldShowBadging?.hashCode() ?: 0)
        result = 31 * result + (stereoBadgeText?.hashCode() ?: 0)
        result = 31 * result + (spatialBadgeText?.hashCode() ?: 0)
        result = 31 * result + (hasBadgeError?.hashCode() ?: 0)
        result = 31 * result + displayState.hashCode()
        result = 31 * result + (showExplicitBadge?.hashCode() ?: 0)
        return result
    }

    fun updateAvailabilityState(availabilityState: AvailabilityState) {
        if (this.availabilityState != availabilityState) {
            this.availabilityState = availabilityState
            notifyChanged(19)
        }
    }

    fun updateDownloadState(downloadStateModel: DownloadStateModel) {
        if (this.downloadStateModel == downloadStateModel) return
        this.downloadStateModel = downloadStateModel
        notifyChanged(12)
    }

    /**
     * A DISABLED row keeps that state whatever the play state is. Otherwise a code missing from
     * the mapping, such as 5, falls back to NORMAL. The base update runs afterwards in every case.
     */
    override fun updatePlayState(newPlayState: Int) {
        if (displayState != DisplayState.DISABLED) {
            displayState = playStateToDisplayStateMapping[newPlayState] ?: DisplayState.NORMAL
        }
        super.updatePlayState(newPlayState)
    }

    fun updatePrimaryText(updatedText: String) {
        if (primaryText == updatedText) return
        primaryText = updatedText
        notifyChanged(16)
    }

    /**
     * Also copies the index into TrackMetadata when the metadata is a track, and sends no change
     * notification.
     */
    fun updateRowNumber(index: Int?) {
        if (rowNumber == index) return
        rowNumber = index
        (metadata as? TrackMetadata)?.rowNumber = index
    }

    fun updateSDCardVisibility(show: Boolean) {
        if (showSDCardIcon == show) return
        showSDCardIcon = show
        notifyChanged(14)
    }

    /**
     * Both texts are written together when either differs. Changing only secondaryText2 still
     * rewrites secondaryText1 with its current value and notifies once.
     */
    fun updateSecondaryText(secondaryText1: String?, secondaryText2: String?) {
        if (this.secondaryText1 != secondaryText1 || this.secondaryText2 != secondaryText2) {
            this.secondaryText1 = secondaryText1
            this.secondaryText2 = secondaryText2
            notifyChanged(16)
        }
    }

    companion object {
        // Play state (2 = playing, 1 = paused, 0 = none) to row display state
        private val playStateToDisplayStateMapping = mutableMapOf<Int, DisplayState>(
            2 to DisplayState.PLAYING,
            1 to DisplayState.PAUSED,
            0 to DisplayState.NORMAL,
        )
    }
}
