/*
 * Callback through which casting code reports a latency tracking leg for queue transfers.
 */
package com.amazon.mp3.playback.casting

import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg

public interface CastingLatencyCallback {
    fun trackCastingTransferQueue(latencyTrackingLeg: LatencyTrackingLeg);
}
