/*
 * Horizontal tile converter for playback containers that always shows a play icon, passes the
 * overflow flag through unchanged and never sets a play icon type.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.metadata.ContentMetadata

class BrushPlaybackContainerHorizontalTileConverter: BrushHorizontalTileConverter() {

    override fun shouldDisplayPlayIcon(): Boolean {
        return true
    }

    override fun shouldShowOverFlow(showOverFlow: Boolean): Boolean {
        return showOverFlow
    }

    override fun getPlayIconType(contentMetadata: ContentMetadata): Int? {
        return null
    }
}
