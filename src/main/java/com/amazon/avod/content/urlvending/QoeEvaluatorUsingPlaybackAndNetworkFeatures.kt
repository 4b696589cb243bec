/*
 * Scores QoE from playback and network terms: bitrate, front buffer, bandwidth and its change add;
 * latencies, their changes, and buffering count and time subtract.
 */
package com.amazon.avod.content.urlvending

class QoeEvaluatorUsingPlaybackAndNetworkFeatures(qoeConfig: QoeConfigInterface) : QoeEvaluator(qoeConfig) {

    override fun reCalculateQoe() {
        qoeValue = getBitrateInput() +
                getFrontBufferSizeInput() +
                getBandwidthChangeInput() -
                getLatencyChangeInput() -
                getManifestLatencyChangeInput() -
                getTimeSpentBufferingInput() -
                getNumOfBufferingEventInput() +
                getBandwidthInput() -
                getLatencyInput() -
                getManifestLatencyInput()
    }
}
