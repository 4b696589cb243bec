package com.amazon.music.metrics.mts.event.definition.latency

import com.amazon.music.metrics.mts.event.definition.LatencyInfoEvent
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import org.greenrobot.eventbus.EventBus
import org.slf4j.LoggerFactory
import kotlin.random.Random

/**
 * The main component that collects events tracked by a caller using [track] API
 * and, once all events are accounted for, constructs [LatencyInfoEvent].
 * The tracked events can be tracked independent of each other
 * and across components whose context is not connected to each other.
 * The final event is posted on the [EventBus].
 */
object LatencyTracker {
    /**
     * Unset checks mean no network type is reported with the event.
     */
    private var isNetworkAvailableCheck: (() -> Boolean)? = null
    private var isWifiAvailableCheck: (() -> Boolean)? = null
    private var samplingRate: Int = 10
    // TODO: this map is not thread safe
    private val latencyTrackingMap =
        HashMap<PageLoadLatencyCode, HashMap<LatencyTrackingLeg, LatencyTrackingEvent>>(
            PageLoadLatencyCode.values().size
        )
    private val logger = LoggerFactory.getLogger(this::class.java.simpleName)

    private fun emitEventToMTS(event: LatencyInfoEvent) {
        logger.debug(event.toString())
        EventBus.getDefault().post(event)
    }

    /**
     * Sampling: a draw from 0..99 above samplingRate is dropped, so 10 lets 11 of 100 events
     * through (draws 0 to 10); 0 still lets one in 100 through, and 99 or more never throttles.
     */
    private fun shouldThrottleMetricsEvent(): Boolean {
        return (0 until 100).random(Random) > samplingRate
    }

    private fun track(latencyEventDescriptor: LatencyEventDescriptor, forTesting: Boolean) {
        val now = System.currentTimeMillis()
        // Legs are grouped per page load code; a repeated leg for the same code overwrites the
        // earlier timestamp.
        val eventList = if (latencyTrackingMap.containsKey(latencyEventDescriptor.pageLoadLatencyCode))
            latencyTrackingMap[latencyEventDescriptor.pageLoadLatencyCode]
        else
            HashMap<LatencyTrackingLeg, LatencyTrackingEvent>(LatencyTrackingLeg.values().size).also {
                latencyTrackingMap[latencyEventDescriptor.pageLoadLatencyCode] = it
            }

        eventList?.let {
            it[latencyEventDescriptor.latencyLeg] = LatencyTrackingEvent(now, latencyEventDescriptor)
        }

        /**
         * load complete is the last event expected on this call chain and hence all leg's value
         * from latencyTrackingMap need to be considered now to create [LatencyInfoEvent]
         * and publish it
         **/
        if (latencyEventDescriptor.latencyLeg == LatencyTrackingLeg.LOAD_COMPLETE)
//            LOAD_COMPLETE leg is expected to come in pairs so only emit if it bookends at least one event
            if ((eventList?.keys?.size ?: 0) >= 2) {
                val event = createLatencyEventFromLegs(
                    latencyEventDescriptor,
                    eventList
                )
                // In test mode the legs are left in the map, so a later LOAD_COMPLETE for the same
                // code reuses them.
                if (!forTesting) {
                    if (!shouldThrottleMetricsEvent())
                        emitEventToMTS(event)

                    /**
                     * since the collection corresponding to [LatencyEventDescriptor] is emitted to MTS
                     * it can be dropped from map
                     * All single pieces of the call chain for this page load operation have been captured.
                     * */
                    latencyTrackingMap.remove(latencyEventDescriptor.pageLoadLatencyCode)
                }

            } else {
                /**
                 * cleanup
                 * drop all cached latencyLegs of every page load operation
                 **/
                latencyTrackingMap.clear()
            }

    }

    internal fun convertLatencyTrackingEventsToPieceDurations(
        latencyLegs: Map<LatencyTrackingLeg, LatencyTrackingEvent>?
    ): List<LatencyDuration>? {
        // Legs are ordered by their order value, not by timestamp, so a leg tracked out of
        // sequence can yield a negative piece duration.
        val sortedLatencyLegs = latencyLegs?.keys?.toMutableList()
        if (sortedLatencyLegs != null && sortedLatencyLegs.size > 1) {
            sortedLatencyLegs.sortWith(Comparator<LatencyTrackingLeg> { o1, o2 -> compareValues(o1.order, o2.order) })
        }

        // One leg or none gives no interval to measure, so null is returned and the total stays 0.
        if (sortedLatencyLegs == null || sortedLatencyLegs.size <= 1) return null

        val individualDurations = ArrayList<LatencyDuration>(LatencyTrackingLeg.values().size)
        // Each piece runs from one leg to the next in order; legs at 100, 250 and 400 ms give
        // pieces of 150 and 150.
        for (i in 0 until sortedLatencyLegs.size - 1) {
            val startLeg = latencyLegs?.get(sortedLatencyLegs[i])
            val endLeg = latencyLegs?.get(sortedLatencyLegs[i + 1])
            if (startLeg != null && endLeg != null) {
                individualDurations.add(
                    LatencyDuration(
                        startLeg.getTimestamp(),
                        endLeg.getTimestamp(),
                        startLeg.latencyEventDescriptor.latencyLeg
                    )
                )
            }
        }
        return individualDurations
    }

    internal fun createLatencyEventFromLegs(
        latencyEventDescriptor: LatencyEventDescriptor,
        latencyLegs: Map<LatencyTrackingLeg, LatencyTrackingEvent>?
    ): LatencyInfoEvent {

        /**
         * translate all the pieces of execution of call chain
         * that are responsible for this load page operation
         **/
        val individualDurations = convertLatencyTrackingEventsToPieceDurations(latencyLegs)
        /**
         * now that all call pieces metrics are captured,
         * the sum of these pieces along with page load code is emitted to mts
         **/
        var totalDuration: Long = 0
        individualDurations?.forEach {
            totalDuration += it.duration
        }

        val builder = LatencyInfoEvent.builder(
            latencyEventDescriptor.pageLoadLatencyCode.latencyCode,
            latencyEventDescriptor.pageLoadLatencyCode.operation,
            latencyEventDescriptor.pageLoadLatencyCode.subtype,
            totalDuration.toString(),
            individualDurations
        )
        // The network type is attached only when both checks are registered and the network check
        // reports true.
        if (isNetworkAvailableCheck?.invoke() == true)
            isWifiAvailableCheck?.let {
                builder.withActiveNetworkType(it.invoke())
            }

        return builder.build()
    }

    /**
     * Client should register a customised implementation of [isNetworkAvailableCheck] to
     * be able to inquire network status. If the implementation is not provided by client
     * the network information will not be passed with [LatencyInfoEvent]
     */
    fun registerIsNetworkAvailableCheck(isNetworkAvailableCheck: () -> (Boolean)) {
        this.isNetworkAvailableCheck = isNetworkAvailableCheck
    }

    /**
     * Client should register a customised implementation of [isWifiAvailableCheck] to
     * be able to inquire whether active network type is wifi or not
     * If the implementation is not provided by the client Wifi information will not be passed with [LatencyInfoEvent]
     */
    fun registerIsWifiAvailableCheck(isWifiAvailableCheck: () -> (Boolean)) {
        this.isWifiAvailableCheck = isWifiAvailableCheck
    }

    /**
     * Sets the sampling rate used to throttle emitted page latency events
     **/
    fun setPageLatencySamplingRate(samplingRate: Int) {
        this.samplingRate = samplingRate
    }

    /**
     * The API to track each call chain of page load operation
     **/
    fun track(latencyEventDescriptor: LatencyEventDescriptor) {
        track(latencyEventDescriptor, false)
    }

    /**
     * The API to directly construct [LatencyInfoEvent] and publish to MTS bus to be recorded
     * This API represents a shortcut of [track] method used when layer above library have
     * available data to directly create [LatencyInfoEvent]
     */
    fun track(
        pageLoadLatencyCode: PageLoadLatencyCode,
        latencies: Map<LatencyTrackingLeg, Long>?
    ) {
        track(pageLoadLatencyCode,latencies, false)
    }

    /**
     * This method is identical to above @see track(); when isForTesting is set the event is built but not published
     */
    internal fun track(
        pageLoadLatencyCode: PageLoadLatencyCode,
        latencies: Map<LatencyTrackingLeg, Long>?,
        isForTesting: Boolean
    ) {
        /**
         * since this method is used when client has available SDK composing pieces of @see LatencyInfoEvent
         * data available, a singular page load descriptor is created with value being load complete
         * its usage in construction is only to carry load page code value and is redundant otherwise
         */
        val latencyEventDescriptor =
            LatencyEventDescriptor(LatencyTrackingLeg.LOAD_COMPLETE, pageLoadLatencyCode)

        /**
         * translate @see latencies to tracking events to mimic
         * @see createLatencyEventFromLegs() accepted Map
         */
        val floatTrackingLegs = latencies?.mapValues {
            // Here the supplied values are used as timestamps, so they must be points on one time
            // scale; consecutive differences become the piece durations.
            LatencyTrackingEvent(
                it.value,
                LatencyEventDescriptor(it.key, pageLoadLatencyCode)
            )
        }

        val event = createLatencyEventFromLegs(
            latencyEventDescriptor,
            floatTrackingLegs
        )

        // This path has no map state to clean up; the event is still built even when it is then
        // throttled.
        if (!isForTesting && !shouldThrottleMetricsEvent()){
            emitEventToMTS(event)
        }
    }
}
