/*
 * Snapshots a QoE score together with the aggregator's metrics at construction time.
 * Bits-per-second figures are converted to kilobits, and millisecond figures are copied as they
 * are. Every field is set once in init, so later changes to the aggregator do not show up here.
 * valueStr renders the snapshot as one comma-separated key:value line, capped at 200 characters.
 */
package com.amazon.avod.content.urlvending

import com.amazon.avod.media.TimeSpan
import com.amazon.avod.util.DataUnit

open class QoeUpdateEvent(private val eventTimeStamp: TimeSpan,
                          val qoeValue: Float,
                          qoeAggregator: QoeAggregatorInterface) {
    val bitrateKbps: Int
    val frontBufferSizeMillis: Int
    val bandwidthChangeKbps: Float
    val latencyChangeMillis: Int
    val manifestLatencyChangeMillis: Int
    val timeSpentBufferingMillis: Int
    val numOfBufferingEvent: Int
    val bandwidthKbps: Float
    val latencyMillis: Int
    val manifestLatencyMillis: Int

    val valueStr: String

    init {
        // The bitrate is converted as a Long and then narrowed to Int, unlike the bandwidth
        // figures below, which keep fractional kilobits as Float.
        this.bitrateKbps = DataUnit.BITS.toKiloBits(qoeAggregator.bitrateBps.toLong()).toInt()
        this.frontBufferSizeMillis = qoeAggregator.frontBufferSizeMillis
        // A negative value here means bandwidth fell, and it is printed with two decimals under
        // BWChange.
        this.bandwidthChangeKbps = DataUnit.BITS.toKiloBits(qoeAggregator.bandwidthChangeBps.toFloat())
        this.latencyChangeMillis = qoeAggregator.latencyChangeMillis
        this.manifestLatencyChangeMillis = qoeAggregator.manifestLatencyChangeMillis
        this.timeSpentBufferingMillis = qoeAggregator.timeSpentBufferingMillis
        this.numOfBufferingEvent = qoeAggregator.numOfBufferingEvent
        this.bandwidthKbps = DataUnit.BITS.toKiloBits(qoeAggregator.bandwidthBps.toFloat())
        this.latencyMillis = qoeAggregator.latencyMillis
        this.manifestLatencyMillis = qoeAggregator.manifestLatencyMillis


        // Floats are formatted to two decimals, so for example a qoeValue of 0.876 starts the
        // string with "QoE:0.88,", and the integer fields are appended as they are.
        this.valueStr = (
                String.format("QoE:%.2f,", qoeValue) +
                "bitrate:" + bitrateKbps + "," +
                "buffer:" + frontBufferSizeMillis + "," +
                String.format("BWChange:%.2f,", bandwidthChangeKbps) +
                "LATChange:" + latencyChangeMillis + "," +
                "mLATChange:" + manifestLatencyChangeMillis + "," +
                "tsb:" + timeSpentBufferingMillis + "," +
                "count:" + numOfBufferingEvent + "," +
                String.format("BW:%.2f,", bandwidthKbps) +
                "LAT:" + latencyMillis + "," +
                "mLAT:" + manifestLatencyMillis)

                .take(200) //cap the emitted string at 200 characters
    }

    companion object
}
