/*
 * Pairs one tracking leg with the start and end timestamps that bound it.
 */
package com.amazon.music.metrics.mts.event.definition.latency

import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg

data class LatencyDuration(
    private val startTime: Long,
    private val endTime: Long,
    val latencyLeg: LatencyTrackingLeg
) {
    /**
     * Recomputed on each read as end minus start: a start of 1000 and an end of 1250 give 250.
     */
    val duration: Long
        get() = endTime - startTime
}
