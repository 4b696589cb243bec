package com.amazon.avod.content.urlvending

/**
 * Which features the QoE model scores: network features only, or playback (bitrate, buffer, buffering) and network.
 */
enum class QoeModelType {
    MODEL_USING_NETWORK_FEATURES,
    /**
     * Adds bitrate, front buffer and buffering features to the network ones.
     */
    MODEL_USING_PLAYBACK_AND_NETWORK_FEATURES
}
