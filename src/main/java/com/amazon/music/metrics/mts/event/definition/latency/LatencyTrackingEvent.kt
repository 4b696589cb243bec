/*
 * Stamps a latency descriptor with the time at which its leg was reached.
 */
package com.amazon.music.metrics.mts.event.definition.latency

internal data class LatencyTrackingEvent(
    private val timestamp: Long,
    val latencyEventDescriptor: LatencyEventDescriptor
) {
    /**
     * Gives read-only access to the private timestamp.
     */
    fun getTimestamp() = timestamp
}
