/*
 * Reports a voice failure as one flex metric event. The error goes in the first string field, the
 * optional message in the second and the voice handler in the third, and the event is then passed
 * to the shared metrics manager.
 */
package com.amazon.music.media.auto.util

import com.amazon.music.media.auto.googleAssistant.GoogleAssistantError
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent

/**
 * Singleton object to handle GoogleAssistantMetricsUtil functionality.
 */
object GoogleAssistantMetricsUtil {

    /**
     * Send event to metric service.
     */
    fun emitGoogleAssistantVoiceFailedMetric(
        error: GoogleAssistantError,
        errorMessage: String?,
        voiceHandler: String
    ) {
        FlexEvent.builder("thirdPartyVoiceError")
            .withHcFlexStr1(error.toString())
            .let { builder ->
                if (errorMessage != null) {
                    // Only the first 128 characters are sent, and a null message leaves the field
                    // unset.
                    builder.withHcFlexStr2(errorMessage.take(128))
                }
                builder
            }
            .withHcFlexStr3(voiceHandler)
            .build()
            .let(MetricsHolder.getManager()::handleEvent)
    }
}
