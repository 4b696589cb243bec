/*
 * Builds named flex metric events for car-mode playback and hands each one straight to the shared
 * metrics manager, with the caller's values placed into numbered string slots of the event in a
 * fixed order.
 */
package com.amazon.mp3.auto

import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent

object AutoFlexEventUtil {

    fun emitCarModePlaybackFailureFlexEvent(entityType: String, entityId: String, widgetId: String, error: String) {
        val flexEvent: FlexEvent = FlexEvent.builder("carModePlaybackFailure")
            .withHcFlexStr1(entityType)
            .withHcFlexStr2(entityId)
            .withHcFlexStr3(widgetId)
            .withHcFlexStr4(error)
            .build()
        MetricsHolder.getManager().handleEvent(flexEvent)
    }

    fun emitCarModePresetMatchFlexEvent(
        match: Boolean,
        playbackInstanceId: String,
        context: CarModeQueueMatchContext = CarModeQueueMatchContext.Other,
    ) {
        val flexEvent: FlexEvent = FlexEvent.builder("carModeQueuePresetMatch")
            .withHcFlexStr1(match.toString())
            .withHcFlexStr2(playbackInstanceId)
            .withFlexStr3(context.type)
            .build()
        MetricsHolder.getManager().handleEvent(flexEvent)
    }

    /**
     * Each constant's type string is the value written into the third string slot of the
     * preset-match event.
     */
    enum class CarModeQueueMatchContext(val type: String) {
        Ingress("ingress"),
        Other("other"),
    }
}
