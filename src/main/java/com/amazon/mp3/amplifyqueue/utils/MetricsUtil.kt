/*
 * Sends flex-style metric events, routing them through an injected MetricsProvider when one is set
 * and otherwise through the global MetricsHolder manager. Both trackEvent overloads read the
 * shared mutable serviceTier and metricsProvider, so these must be assigned before tracking for
 * the tier to appear and the provider path to be used. The generic overload encodes its booleans
 * as 1f or 0f numbers. The exception overload reports a fixed failure event carrying the EventType
 * value and the exception and cause messages, then logs it.
 */
package com.amazon.mp3.amplifyqueue.utils

import android.util.Log
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.platform.metrics.event.FlexWrapper
import com.amazon.music.platform.providers.MetricsProvider
import java.util.NoSuchElementException

object MetricsUtil {

    /**
     * Written into the fourth string field of every event from either overload; stays null until
     * assigned.
     */
    var serviceTier: String? = null
    /**
     * When non-null, both overloads send through it instead of MetricsHolder.
     */
    var metricsProvider: MetricsProvider? = null

    /**
     * Fields map by position: tag, message, extraMessage and serviceTier become str1 to str4, and
     * the flags become num1 and num2, so isSuccess=true and isOffline=false give num1=1f and
     * num2=0f.
     */
    fun trackEvent(
        eventName: String,
        tag: String? = null,
        message: String? = null,
        extraMessage: String? = null,
        isSuccess: Boolean = true,
        isOffline: Boolean = false
    ) {
        if (metricsProvider != null) {
            metricsProvider!!.sendMetricsEvent(
                FlexWrapper.Builder()
                    .withName(eventName)
                    .withStr1(tag)
                    .withStr2(message)
                    .withStr3(extraMessage)
                    .withStr4(serviceTier)
                    .withNum1(if (isSuccess) 1f else 0f)
                    .withNum2(if (isOffline) 1f else 0f)
                    .build()
            )
        } else {
            // The fallback path builds a FlexEvent with the same field layout for the global
            // metrics manager.
            val metricsEvent = FlexEvent.builder(eventName)
                .withFlexStr1(tag)
                .withFlexStr2(message)
                .withFlexStr3(extraMessage)
                .withFlexStr4(serviceTier)
                .withFlexNum1(if (isSuccess) 1f else 0f)
                .withFlexNum2(if (isOffline) 1f else 0f)
                .build()
            MetricsHolder.getManager().handleEvent(metricsEvent)
        }
    }

    /**
     * NoSuchElementException is only logged as a warning and never reported. Any other exception
     * is sent as a cloudQueueFailure event and then logged at error level with its stack trace.
     */
    fun trackEvent(eventType: EventType, e: Exception) {
        if (e is NoSuchElementException) {
            Log.w(
                TAG,
                "${eventType.value} failed with ${NoSuchElementException::class.java.simpleName}"
            )
        } else if (metricsProvider != null) {
            // Unlike the generic overload, no numeric fields are set here.
            metricsProvider!!.sendMetricsEvent(
                FlexWrapper.Builder()
                    .withName(EVENT_CLOUD_QUEUE_FAILURE)
                    .withStr1(eventType.value)
                    .withStr2(e.message)
                    .withStr3(e.cause?.message)
                    .withStr4(serviceTier)
                    .build()
            )
            Log.e(TAG, "${eventType.value} failed", e)
        } else {
            val metricsEvent = FlexEvent.builder(EVENT_CLOUD_QUEUE_FAILURE)
                .withFlexStr1(eventType.value)
                .withFlexStr2(e.message)
                .withFlexStr3(e.cause?.message)
                .withFlexStr4(serviceTier)
                .build()
            MetricsHolder.getManager().handleEvent(metricsEvent)
            Log.e(TAG, "${eventType.value} failed", e)
        }
    }

    /**
     * Each constant's value becomes str1 of a failure event, e.g. EVENT_GET_QUEUE_BY_ID sends
     * "getQueueById".
     */
    enum class EventType(val value: String) {
        EVENT_DEFAULT("default"),
        EVENT_GET_DEVICE_PLAYBACK_STATE("getDevicePlaybackState"),
        EVENT_GET_QUEUE_BY_ID("getQueueById"),
        EVENT_GET_QUEUE_ENTITY_BY_ID("getQueueEntityById"),
        EVENT_GET_QUEUE_SEQUENCE_SLICE_BY_ID("getQueueSequenceSliceById"),
        EVENT_GET_QUEUE_VIEW("getQueueView"),
        EVENT_INITIATE_QUEUE("initiateQueue"),
        EVENT_GET_NEXT_TRACKS("getNextTracks"),
        EVENT_CREATE_NEW_QUEUE("createNewQueue"),
        EVENT_CREATE_NEW_QUEUE_ENTITY("createNewQueueEntity"),
        EVENT_CREATE_NEW_QUEUE_SEQUENCE_SLICE("createNewQueueSequenceSlice"),
        EVENT_DELETE_QUEUE_BY_ID("deleteQueueById"),
        EVENT_DELETE_QUEUE_SEQUENCE_SLICE_BY_ID("deleteQueueSequenceSliceById"),
        EVENT_CHANGE_DEVICE_STATE("changeDeviceState"),
        EVENT_CHANGE_QUEUE_SEQUENCE_SLICE("changeQueueSequenceSlice"),
        EVENT_CONNECT("connect"),
        EVENT_REGISTER_DEVICE_PLAYBACK_STATE_LISTENER("registerDevicePlaybackStateListener"),
        EVENT_GET_ACTIVE_DEVICES_PLAYBACK_VIEW("getActiveDevicesPlaybackView"),
        EVENT_START_CLOUD_QUEUE("startCloudQueue"),
        EVENT_AUTH("auth"),
        EVENT_HANDLER("handler"),
        EVENT_GET_METRICS_CONTEXT_BY_ID("getMetricsContextById");
    }

    /**
     * Event name shared by every exception-based event.
     */
    private const val EVENT_CLOUD_QUEUE_FAILURE = "cloudQueueFailure"
    private const val TAG = "AmplifyClient"
}
