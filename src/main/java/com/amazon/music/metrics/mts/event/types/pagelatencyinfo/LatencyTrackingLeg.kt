/*
 * Names the client-server latency legs, each with a string key and an order; LOAD_COMPLETE's
 * Int.MAX_VALUE ranks it after every other leg.
 */
package com.amazon.music.metrics.mts.event.types.pagelatencyinfo

/**
 * Client-server tracking legs
 */
enum class LatencyTrackingLeg(val latencyTrackingLeg: String, val order: Int) {
    REQUEST("request", 0),
    RESPONSE("response", 1),
    PROCESSING("processing",  2),
    RENDERING("rendering",  3),
    LOAD_COMPLETE("load_complete", Int.MAX_VALUE)
}
