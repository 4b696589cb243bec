/*
 * Closed set of overlay selection choices, each a singleton object.
 */
package com.amazon.mp3.view.stage.overlay

sealed class OverlaySelectionType {
    object Automatic : OverlaySelectionType()
    object Lyrics : OverlaySelectionType()
    object Xray : OverlaySelectionType()
    object None : OverlaySelectionType()
}
