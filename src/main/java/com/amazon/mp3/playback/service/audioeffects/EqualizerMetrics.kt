/*
 * Reports equalizer screen activity to the shared metrics manager: a page view when the screen is
 * shown, and click events for closing the page and switching the equalizer on or off.
 */
package com.amazon.mp3.playback.service.audioeffects

import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class EqualizerMetrics {
    /**
     * Callers reach these emitters through the class without creating an instance, since no state
     * is kept.
     */
    companion object {
        /**
         * Utility method to emit a UiClickEvent with the given parameters
         */
        private fun emitUiClickEvent(type: ActionType) {
            // Each click event carries only its action type, so the three toggle and close methods
            // differ by that value alone.
            MetricsHolder
                .getManager()
                .handleEvent(UiClickEvent.builder(type).build())
        }

        fun emitEqualizerUIPageView() {
            // The page view event takes the equalizer page type's metric value, not the enum
            // itself.
            MetricsHolder.getManager().handleEvent(
                UiPageViewEvent.builder(PageType.EQUALIZER.metricValue).build()
            )
        }

        // No event is emitted for preset selection
        fun emitUiClickPreset(name: String) {
        }

        // No event is emitted for band adjustments
        fun emitUiClickEQAdjust(bandIndex: Short) {
        }

        fun emitUiClickEQPageClose() {
            emitUiClickEvent(ActionType.CLOSE_EQ_PAGE)
        }

        fun emitUiClickEQToggleOff() {
            emitUiClickEvent(ActionType.EQ_OFF)
        }

        fun emitUiClickEQToggleOn() {
            emitUiClickEvent(ActionType.EQ_ON)
        }
    }
}
