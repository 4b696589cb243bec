/*
 * Handles the go-offline click by switching the fragment to offline view when the album is
 * available offline, and otherwise running the base class action.
 */
package com.amazon.mp3.detailpages.album

internal class OfflineClickAction(
    private val isAlbumAvailableOffline: Boolean,
    private val fragment: AlbumDetailFragment,
    // The base class's goOfflineClickAction, which the fragment overrides
    private val superGoOfflineClickAction: () -> Unit
) {

    fun invoke() {
        if (isAlbumAvailableOffline) {
            fragment.switchToOffline()
        } else {
            superGoOfflineClickAction()
        }
    }
}
