/*
 * Holds the mutable overlay state: a pill navigator element, a swipeable pages template, page and
 * section positions, interaction and preview flags, and a media item. reset() returns all of it to
 * the constructor defaults.
 */
package com.amazon.mp3.view.stage.overlay

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePagesTemplate
import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement
import com.amazon.music.media.playback.MediaItem

data class OverlayXrayStateProvider(
    var pillNavigatorWidgetItemElement: PillNavigatorWidgetItemElement? = null,
    var swipeablePagesTemplate: SwipeablePagesTemplate? = null,
    var currentPageIndex: Int = 0,
    var currentSectionIndex: Int = 0,
    var hasUserInteracted: Boolean? = null,
    var wasXrayShownInPreview: Boolean? = null,
    var mediaItem: MediaItem? = null
) {
    /**
     * Reset all values
     */
    public fun reset() {
        // Each field goes back to its constructor default, so a reset instance equals a freshly
        // built one under data class equality.
        pillNavigatorWidgetItemElement = null
        swipeablePagesTemplate = null
        currentPageIndex = 0
        currentSectionIndex = 0
        hasUserInteracted = null
        wasXrayShownInPreview = null
        mediaItem = null
    }
}
