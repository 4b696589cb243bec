package com.amazon.mp3.fragment

/**
 * Determines the behavior of the different redownload music dialogs.
 */
enum class RedownloadMusicDialogPurpose {
    // Show Redownload Music Confirmation Dialog
    SHOW_REDOWNLOAD_MESSAGE,
    // Show Remove Unavailable Downloads Confirmation Dialog
    SHOW_REMOVE_UNAVAILABLE_DOWNLOADS_CONFIRMATION,
    // Show No Network Dialog
    SHOW_NO_NETWORK_DIALOG,
    // Downgrade Katana Content
    DOWNGRADE_KATANA_CONTENT,
    // Remove Katana Downloads
    REMOVE_KATANA_DOWNLOADS_CONFIRMATION
}
