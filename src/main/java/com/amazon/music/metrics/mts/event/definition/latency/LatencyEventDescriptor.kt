/*
 * Names one tracked point as a leg within a page-load latency code.
 */
package com.amazon.music.metrics.mts.event.definition.latency

import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode

/**
 * As a data class, instances with equal leg and code compare equal and hash alike.
 */
data class LatencyEventDescriptor(
    val latencyLeg: LatencyTrackingLeg,
    val pageLoadLatencyCode: PageLoadLatencyCode
)
