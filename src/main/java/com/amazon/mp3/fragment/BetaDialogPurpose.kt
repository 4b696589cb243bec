package com.amazon.mp3.fragment

/**
 * Enumeration for the various purposes supported by the beta dialog.
 */
enum class BetaDialogPurpose {
    /**
     * The only purpose currently defined for the beta dialog.
     */
    HARLEY_DIALOG
}
