/*
 * Keeps rolling quality statistics from events that callers push in. Each downloaded fragment
 * feeds the bandwidth, latency and bitrate aggregators, and each manifest download feeds the
 * manifest latency aggregators. Buffer fullness changes feed a front buffer aggregator, and
 * buffering start and stop calls feed sliding-window trackers. Every read-only property returns
 * the current average or count of one of these, so values reflect only samples already pushed.
 * Window sizes come from the QoE config once, in init. Buffering duration is measured between an
 * onBufferingStart and the following onBufferingStop.
 */
package com.amazon.avod.content.urlvending

import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.framework.util.IntRollingStatisticsAggregator
import com.amazon.avod.media.playback.util.SlidingWindowEventDurationTracker
import com.amazon.avod.media.playback.util.SlidingWindowEventTracker
import java.util.concurrent.TimeUnit

/**
 * This class is responsible for providing aggregated QoE metrics.
 *
 * Every QoE metrics is computed using a rolling average using a moving window whose size is
 * determined by the QoE config. The QoE metrics so far includes:
 * 1) Bandwidth & latency: The average value of the fragments' download bandwidth and latency.
 * 2) Bandwidth & latency change: The smoothed diff between each new sample and the current average value.
 * 3) Front buffer size: The rolling average of the front buffer size.
 * 4) Number of buffering occurrences: number of buffering events during a time period.
 * 5) Bitrate: The average bitrate of downloaded fragments.
 */
open class QoeAggregator(
    private val networkName: String,
    qoeConfig: QoeConfigInterface
) : QoeAggregatorInterface {
    /**
     * Incremented once per fragment download and once per manifest download, so it counts both
     * kinds of samples together.
     */
    override var sampleCount: Int = 0

    // Sliding window Average metrics
    private val avgBandwidthBpsAggregator: IntRollingStatisticsAggregator
    private val avgLatencyMillisAggregator: IntRollingStatisticsAggregator

    // Moving Average metrics
    private val bandwidthChangeBpsAggregator: IntRollingStatisticsAggregator
    /**
     * Averages the difference between each new latency sample and the average latency at that
     * moment.
     */
    private val latencyChangeMillisAggregator: IntRollingStatisticsAggregator
    private val bitrateBpsAggregator: IntRollingStatisticsAggregator
    private val frontBufferSizeMillisAggregator: IntRollingStatisticsAggregator

    // Buffering stats
    private val bufferingEventCountTracker: SlidingWindowEventTracker
    private val bufferingEventDurationTracker: SlidingWindowEventDurationTracker

    private val avgManifestLatencyMillisAggregator: IntRollingStatisticsAggregator
    private val manifestLatencyChangeMillisAggregator: IntRollingStatisticsAggregator

    /**
     * Receives the same latency samples as avgLatencyMillisAggregator but uses its own window size
     * from numOfSamplesForLatencySmoothing, so the two averages differ only in window length; the
     * same holds for the bandwidth and manifest latency pairs below.
     */
    private val latencyMillisAggregator: IntRollingStatisticsAggregator
    private val bandwidthBpsAggregator: IntRollingStatisticsAggregator
    private val manifestLatencyMillisAggregator: IntRollingStatisticsAggregator

    private fun updateBandwidthRelatedInfo(bandwidthBitsPerSecond: Long) {
        val downloadBandwidthBps: Int = bandwidthBitsPerSecond.toInt()
        avgBandwidthBpsAggregator.addSample(downloadBandwidthBps)
        // The average aggregator takes the sample first, so the change is measured against an
        // average that already includes it. E.g. if the average becomes 5000 after a 6000 sample,
        // the change sample is 1000.
        bandwidthChangeBpsAggregator.addSample(downloadBandwidthBps - avgBandwidthBps)
        bandwidthBpsAggregator.addSample(downloadBandwidthBps)
    }

    private fun updateLatencyRelatedInfo(timeToTheFirstByteInNanos: Long) {
        // Converts nanoseconds to whole milliseconds by truncation, so 2,500,000 ns becomes 2 ms.
        val downloadLatencyMillis: Int = TimeUnit.NANOSECONDS.toMillis(timeToTheFirstByteInNanos).toInt()
        avgLatencyMillisAggregator.addSample(downloadLatencyMillis)
        // As with bandwidth, the change is taken against the average after the new sample is
        // added.
        latencyChangeMillisAggregator.addSample(downloadLatencyMillis - avgLatencyMillis)
        latencyMillisAggregator.addSample(downloadLatencyMillis)
    }

    override val avgBandwidthBps: Int
        get() {
            return avgBandwidthBpsAggregator.getAverage()
        }

    override val avgLatencyMillis: Int
        get() {
            return avgLatencyMillisAggregator.getAverage()
        }

    override val avgManifestLatencyMillis: Int
        get() {
            return avgManifestLatencyMillisAggregator.getAverage()
        }

    override val bandwidthBps: Int
        get() {
            return bandwidthBpsAggregator.getAverage()
        }

    override val bandwidthChangeBps: Int
        get() {
            return bandwidthChangeBpsAggregator.getAverage()
        }

    override val bitrateBps: Int
        get() {
            return bitrateBpsAggregator.getAverage()
        }

    override val frontBufferSizeMillis: Int
        get() {
            return frontBufferSizeMillisAggregator.getAverage()
        }

    override val latencyChangeMillis: Int
        get() {
            return latencyChangeMillisAggregator.getAverage()
        }

    override val latencyMillis: Int
        get() {
            return latencyMillisAggregator.getAverage()
        }

    override val manifestLatencyChangeMillis: Int
        get() {
            return manifestLatencyChangeMillisAggregator.getAverage()
        }

    override val manifestLatencyMillis: Int
        get() {
            return manifestLatencyMillisAggregator.getAverage()
        }

    override val numOfBufferingEvent: Int
        get() {
            return bufferingEventCountTracker.getEventCount()
        }

    override val timeSpentBufferingMillis: Int
        get() {
            return bufferingEventDurationTracker.totalDurationInMillis
        }

    override fun handleBufferFullnessChangedEvent(bufferFullnessInNanos: Long) {
        // Truncated to whole milliseconds before sampling.
        val bufferFullnessInMillis: Int = TimeUnit.NANOSECONDS.toMillis(bufferFullnessInNanos).toInt()
        frontBufferSizeMillisAggregator.addSample(bufferFullnessInMillis)
    }

    override fun handleFragmentDownloadedEvent(
        bandwidthBitsPerSecond: Long,
        timeToTheFirstByteInNanos: Long,
        bitrate: Int
    ) {
        updateBandwidthRelatedInfo(bandwidthBitsPerSecond)
        updateLatencyRelatedInfo(timeToTheFirstByteInNanos)
        bitrateBpsAggregator.addSample(bitrate)
        sampleCount+=1
    }

    override fun handleManifestDownloadedEvent(latencyInNanos: Long) {
        val latencyInMillis: Int = TimeUnit.NANOSECONDS.toMillis(latencyInNanos).toInt()
        avgManifestLatencyMillisAggregator.addSample(latencyInMillis)
        // The change is taken against the manifest average that already includes this sample.
        manifestLatencyChangeMillisAggregator.addSample(latencyInMillis - avgManifestLatencyMillis)
        manifestLatencyMillisAggregator.addSample(latencyInMillis)
        sampleCount+=1
    }

    override fun onBufferingStart() {
        // Each start adds one event to the count window and opens a duration interval; the two
        // calls read the current time separately.
        bufferingEventCountTracker.recordEvent(TimeSpan.now())
        bufferingEventDurationTracker.eventStart(TimeSpan.now())
    }

    override fun onBufferingStop() {
        // Closes the interval opened by the latest onBufferingStart.
        bufferingEventDurationTracker.eventEnd(TimeSpan.now())
    }

    init {

        avgBandwidthBpsAggregator = IntRollingStatisticsAggregator(qoeConfig.numOfSamplesForAvgBandwidth)
        avgLatencyMillisAggregator = IntRollingStatisticsAggregator(qoeConfig.numOfSamplesForAvgLatency)

        bandwidthChangeBpsAggregator = IntRollingStatisticsAggregator(qoeConfig.numOfSamplesForBandwidthChangeSmoothing)
        latencyChangeMillisAggregator = IntRollingStatisticsAggregator(qoeConfig.numOfSamplesForLatencyChangeSmoothing)
        bitrateBpsAggregator = IntRollingStatisticsAggregator(qoeConfig.numOfSamplesForBitrateSmoothing)
        frontBufferSizeMillisAggregator = IntRollingStatisticsAggregator(qoeConfig.numOfSamplesForFrontBufferSizeSmoothing)

        // Both buffering trackers use the config's window length, so the event count and the total
        // buffering time cover the same period.
        bufferingEventCountTracker = SlidingWindowEventTracker(qoeConfig.windowLengthForTrackingBufferingEvent, 1000)
        bufferingEventDurationTracker = SlidingWindowEventDurationTracker(qoeConfig.windowLengthForTrackingBufferingEvent)

        avgManifestLatencyMillisAggregator = IntRollingStatisticsAggregator(qoeConfig.numOfSamplesForManifestAvgLatency)
        manifestLatencyChangeMillisAggregator = IntRollingStatisticsAggregator(qoeConfig.numOfSamplesForManifestLatencyChangeSmoothing)

        latencyMillisAggregator = IntRollingStatisticsAggregator(qoeConfig.numOfSamplesForLatencySmoothing)
        bandwidthBpsAggregator = IntRollingStatisticsAggregator(qoeConfig.numOfSamplesForBandwidthSmoothing)
        manifestLatencyMillisAggregator = IntRollingStatisticsAggregator(qoeConfig.numOfSamplesForManifestLatencySmoothing)
    }

    companion object
}
