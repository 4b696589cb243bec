/*
 * Scores QoE from network terms alone: bandwidth and its change add, while latency and manifest
 * latency, and their changes, subtract.
 */
package com.amazon.avod.content.urlvending

class QoeEvaluatorUsingNetworkFeatures(qoeConfig: QoeConfigInterface) : QoeEvaluator(qoeConfig) {

    override fun reCalculateQoe() {
        qoeValue = getBandwidthChangeInput() -
                getLatencyChangeInput() -
                getManifestLatencyChangeInput() +
                getBandwidthInput() -
                getLatencyInput() -
                getManifestLatencyInput()
    }
}
