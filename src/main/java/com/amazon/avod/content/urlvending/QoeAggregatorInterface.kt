/*
 * Defines the QoE metrics a caller can read and the events it must push to keep them current:
 * fragment and manifest downloads, buffer fullness changes, and buffering start and stop.
 * sampleCount is writable, so a caller can reset or adjust it.
 */
package com.amazon.avod.content.urlvending

interface QoeAggregatorInterface {
    val avgBandwidthBps: Int
    val avgLatencyMillis: Int
    val avgManifestLatencyMillis: Int
    val bandwidthBps: Int
    val bandwidthChangeBps: Int
    val bitrateBps: Int
    val frontBufferSizeMillis: Int
    val latencyChangeMillis: Int
    val latencyMillis: Int
    val manifestLatencyChangeMillis: Int
    val manifestLatencyMillis: Int
    val numOfBufferingEvent: Int
    val timeSpentBufferingMillis: Int
    var sampleCount: Int
    fun handleBufferFullnessChangedEvent(bufferFullnessInNanos: Long)
    fun handleFragmentDownloadedEvent(bandwidthBitsPerSecond: Long, timeToTheFirstByteInNanos: Long, bitrate: Int)
    fun handleManifestDownloadedEvent(latencyInNanos: Long)
    fun onBufferingStart()
    fun onBufferingStop()
}
