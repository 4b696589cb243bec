/*
 * Reports early-use activity as a FlexEvent named earlyUseExperience, with the event type's string
 * value in its first flex string field, handed to the shared metrics manager.
 */
package com.amazon.mp3.notification

import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent

object NotificationEarlyUseMetricsUtil {

    fun trackEvent(customerDropFrom: NotificationEarlyUseHelper.CustomerDropFrom) {
        // Only FTU and ATC map to an event type; any other drop-from value records nothing.
        when (customerDropFrom) {
            NotificationEarlyUseHelper.CustomerDropFrom.FTU -> trackEvent(EventType.FTU_ACTIVITY)
            NotificationEarlyUseHelper.CustomerDropFrom.ATC -> trackEvent(EventType.ATC_ACTIVITY)
            else -> return
        }
    }

    fun trackEvent(eventType: EventType) {
        val event = FlexEvent.builder("earlyUseExperience")
            .withFlexStr1(eventType.value)
            .build()
        MetricsHolder.getManager().handleEvent(event)
    }

    enum class EventType(val value: String) {
        ATC_ACTIVITY("atcActivity"),
        FTU_ACTIVITY("ftuActivity"),
        NOTIFICATION_SENT("notificationSent")
    }
}
