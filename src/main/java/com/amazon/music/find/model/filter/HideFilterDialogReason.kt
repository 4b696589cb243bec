package com.amazon.music.find.model.filter

/**
 * Class that represents the reason for hiding filter dialog.
 */
enum class HideFilterDialogReason {
    /**
     * Dismissed without applying the pending filter changes.
     */
    CANCEL,
    APPLY_FILTERS
}
