/*
 * Sends cloud queue flex metrics events to the shared metrics manager. The first trackEvent packs
 * an Event's name, optional tag, message and extra text, the cached service tier and two boolean
 * flags into a FlexEvent. It then passes that event to the second overload, which hands any
 * ready-built FlexEvent straight to MetricsHolder's manager.
 */
package com.amazon.mp3.cloudqueue.metrics

import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.mp3.cloudqueue.CloudQueueDigitalXPUtil
import kotlin.jvm.JvmStatic

object CloudQueueFlexMetricsManager {
    @JvmStatic
    fun trackEvent(
        event: Event,
        tag: String? = null,
        message: String? = null,
        extraMessage: String? = null,
        isSuccess: Boolean = true,
        isOffline: Boolean = false
    ) {
        this.trackEvent(
            FlexEvent.builder(event.value)
                .withFlexStr1(tag)
                .withFlexStr2(message)
                .withFlexStr3(extraMessage)
                .withFlexStr4(serviceTier)
                .withFlexNum1(if (isSuccess) 1.0f else 0.0f)
                .withFlexNum2(if (isOffline) 1.0f else 0.0f)
                .build()
        )
    }

    fun trackEvent(flexEvent: FlexEvent) {
        MetricsHolder.getManager().handleEvent(flexEvent)
    }

    /**
     * Computed on first use and reused by every later event; null when no service tier is
     * returned.
     */
    private val serviceTier by lazy {
        CloudQueueDigitalXPUtil.getServiceTier()?.name
    }

    enum class Event(
        val value: String
    ) {
        FALLBACK("cloudQueueFallback"),
        INITIATE_QUEUE("cloudQueueInitiateQueue"),
        GET_NEXT_ENTITIES("cloudQueueGetNextEntities"),
        CREATE_QUEUE("cloudQueueCreateQueue"),
        QUEUE_RESTORED("cloudQueueRestored"),
        QUEUE_CHANGED("cloudQueueQueueChanged"),
        CASTING_INITIATE_ONLINE("castingInitiateOnline"),
        NO_OP_CQ_CLIENT_VOICE("noOpCloudQueueClientForVoice"),
        PLAYBACK_EXCEPTION("playbackException"),
        DATASTORE_STARTED("dataStoreStarted"),
        DATASTORE_STOPPED("dataStoreStopped")
    }
}
