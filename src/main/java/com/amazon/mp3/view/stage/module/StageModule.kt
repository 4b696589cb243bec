/*
 * Factory whose methods each build a new default-initialized state provider for the stage overlays
 * and overflow menu. Nothing is cached, so every call returns a separate object, and state set on
 * one is not seen through another.
 */
package com.amazon.mp3.view.stage.module

import com.amazon.mp3.view.stage.StageOverflowMenuSecondaryIconStateProvider
import com.amazon.mp3.view.stage.overlay.OverlayLyricsStateProvider
import com.amazon.mp3.view.stage.overlay.OverlayTypeStateProvider
import com.amazon.mp3.view.stage.overlay.OverlayXrayStateProvider

class StageModule {

    fun getOverlayLyricsStateProvider() : OverlayLyricsStateProvider {
        return OverlayLyricsStateProvider()
    }

    fun getOverlayTypeStateProvider() : OverlayTypeStateProvider {
        return OverlayTypeStateProvider()
    }

    fun getOverlayXrayStateProvider() : OverlayXrayStateProvider {
        return OverlayXrayStateProvider()
    }

    fun getStageOverflowMenuSecondaryIconStateProvider() : StageOverflowMenuSecondaryIconStateProvider {
        return StageOverflowMenuSecondaryIconStateProvider()
    }
}
