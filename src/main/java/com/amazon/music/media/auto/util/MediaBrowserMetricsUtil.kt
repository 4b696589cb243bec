package com.amazon.music.media.auto.util

import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent

/**
 * Singleton object to handle MediaBrowser metrics.
 */
object MediaBrowserMetricsUtil {
    /**
     * Method exposed to send the desired custom metric to our backend
     */
    fun sendEvent(eventName: String, className: String, message: String?) {
        // Field 1 holds the class name. Field 2 holds the message cut to its first 128 characters,
        // and is left unset when the message is null.
        FlexEvent.builder(eventName)
            .withHcFlexStr1(className)
            .let { builder ->
                if (message != null)
                    builder.withHcFlexStr2(message.take(128))
                else
                    builder
            }
            .build()
            .let(MetricsHolder.getManager()::handleEvent)
    }
}
