package com.amazon.music.platform.metrics.event

/**
 * One leg of a latency measurement: the names of the LatencyTrackingLeg and PageLoadLatencyCode
 * constants it stands for.
 */
data class LatencyWrapper(
    val latencyTrackingLeg: String,
    val pageLoadLatencyCode: String
)
