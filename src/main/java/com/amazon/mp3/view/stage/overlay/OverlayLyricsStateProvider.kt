/*
 * Mutable flag holder whose reset clears the frugalLyricsCompleted flag.
 */
package com.amazon.mp3.view.stage.overlay

data class OverlayLyricsStateProvider(var frugalLyricsCompleted: Boolean = false) {

    fun reset() {
        frugalLyricsCompleted = false
    }
}
