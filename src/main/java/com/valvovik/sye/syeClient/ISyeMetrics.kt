package com.valvovik.sye.syeClient

/** Playback counters of a running player, cumulative since playback started. */
interface ISyeMetrics {
    /**
     * Millisecond values are Int, while the byte and packet counts are Long because they keep
     * growing for the whole playback.
     */
    val audioDropoutMillis: Int
    val bytesReceived: Long
    val packetsLost: Long
    val packetsReceived: Long
    val packetsRetransmitReceived: Long
    val roundtripMillis: Int
    val videoDivergenceMillis: Int
    val videoFramesDamaged: Int
    val videoFramesDropped: Int
    val videoFramesReceived: Long
}
