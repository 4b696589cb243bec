/*
 * Tracks the overlay selection per queue: reset with a different queue id stores that id and
 * restores Automatic, while the same id changes nothing.
 */
package com.amazon.mp3.view.stage.overlay

data class OverlayTypeStateProvider(
    var overlaySelectionType: OverlaySelectionType = OverlaySelectionType.Automatic,
    private var currentQueueId: String? = "",
) {

    fun reset(queueId: String?) {
        if (queueId == currentQueueId) {
            return
        }
        currentQueueId = queueId
        overlaySelectionType = OverlaySelectionType.Automatic
    }
}
