package com.amazon.avod.playback

import com.amazon.avod.content.smoothstream.quality.HighFrameRateQualityHolder
import com.amazon.avod.content.smoothstream.quality.HighFrameRateQualityHolderInterface
import com.amazon.avod.event.PlaybackEventTransport
import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.VideoStreamType
import com.amazon.avod.media.playback.support.RendererPerformanceData
import com.amazon.avod.media.playback.util.SlidingWindowEventTracker
import com.amazon.avod.playback.event.playback.HighFrameRateQualityEvent
import com.amazon.avod.playback.session.PlaybackSessionContext
import com.amazon.avod.util.DLog

/**
 * Class that analyze if there is renderer performance issues detected, and cap the quality dynamically if
 * needed.
 */
open class HighFrameRatePlayerPerformanceEvaluator(
        private val qualityHolder: HighFrameRateQualityHolderInterface,
        private val burstFrameDropEventTracker: SlidingWindowEventTracker,
        private val continualFrameDropEventTracker: SlidingWindowEventTracker,
        private val playbackEventBus: PlaybackEventTransport
) {
    private var playbackSessionContext: PlaybackSessionContext? = null
    private var lastFrameDropCount = 0
    private var lastTimeStamp: TimeSpan? = null
    private val isHFRPerformanceEvaluatorEnabled: Boolean

    constructor(playbackEventBus: PlaybackEventTransport) : this(HighFrameRateQualityHolder,
            SlidingWindowEventTracker(HighFrameRateQualityHolder.burstFrameDropWindowLength,
                    HighFrameRateQualityHolder.burstFrameDropWindowThreshold),
            SlidingWindowEventTracker(HighFrameRateQualityHolder.continualFrameDropWindowLength,
                    HighFrameRateQualityHolder.continualFrameDropWindowThreshold),
            playbackEventBus)

    /**
     * Execute after each time update event.
     * Calculate the renderer frame drop anomaly and track it with burstFrameDropEventTracker and continualFrameDropEventTracker.
     * param performanceData : contains renderer performance metadata
     */
    private fun evaluateFrameDropAnomaly(
            timeDeltaInMs: Long?,
            performanceData: RendererPerformanceData,
            currentBitrateCap: Int,
            maxFrameRate: Float) {

        // Skips the first update, which has no previous timestamp, and any update whose time did
        // not move forward, which would otherwise divide by zero or yield a negative rate.
        if (timeDeltaInMs == null || timeDeltaInMs <= 0) return

        val elapsedTimeInSeconds = TimeSpan.fromMilliseconds(timeDeltaInMs).totalSeconds
        // Frames expected in the interval: at 60 fps over 0.5 s this is 30 frames.
        val frameDuration = maxFrameRate * elapsedTimeInSeconds

        // Low or non high frame rate streams are not evaluated.
        if (maxFrameRate < qualityHolder.minimumFrameRateRendererPerformanceEvaluation
            || !qualityHolder.isHighFrameRate(maxFrameRate)
        ) return

        //frame drop percentage
        val droppedFrameDelta = (performanceData.totalRenderDropNum - lastFrameDropCount).toDouble()
        // With 30 expected frames and 6 new drops this gives 20 percent.
        val droppedFramePercentage = droppedFrameDelta * 100 / frameDuration

        recordBurstFrameDropAnomaly(droppedFramePercentage, performanceData, maxFrameRate)
        recordContinualFrameDropAnomaly(droppedFramePercentage, performanceData, maxFrameRate)
    }

    /**
     * Record a FrameDrop anomaly when a burst of frame drop detected, i.e. the percentage of dropped frames that happen
     * within the playback duration are beyond a certain threshold and the average video Fps of the input video profile
     * is greater than the minimum frame rate threshold to start detecting frame drops.
     */
    private fun recordBurstFrameDropAnomaly(
            droppedFramePercentage: Double,
            performanceData: RendererPerformanceData,
            maxFrameRate: Float) {

        // detect FrameDrop burst event
        if (qualityHolder.shouldTrackFrameDropBurst && droppedFramePercentage >= qualityHolder.burstFrameDropDetectionPercentage) {
            val message = "a burst of FrameDrop detected, fps: $maxFrameRate %frameDrop: $droppedFramePercentage lastDecodedBitrate " + performanceData.lastDecodedSampleBitrate
            DLog.logf("HFRPerf " + message)

            // track FrameDrop anomaly
            burstFrameDropEventTracker.recordEvent(TimeSpan.now())
            // report the BurstFrameDrop anomaly
            if (qualityHolder.shouldReportAllFrameDropAnomalies) {
                playbackEventBus.postEvent(HighFrameRateQualityEvent(TimeSpan.now(), message))
            }
        }
    }

    /**
     * Record a FrameDrop anomaly when a continual frame drop detected, i.e. there is significant frame drop when playing
     * high frame rate stream between an onTimeUpdate signal and next onTimeUpdate signal.
     */
    private fun recordContinualFrameDropAnomaly(
            droppedFramePercentage: Double,
            performanceData: RendererPerformanceData,
            maxFrameRate: Float) {

        // detect continual FrameDrop
        if (qualityHolder.shouldTrackFrameDropContinual && droppedFramePercentage >= qualityHolder.continualFrameDropDetectionPercentage) {
            val message = "a continual FrameDrop event detected, fps: $maxFrameRate %frameDrop: $droppedFramePercentage lastDecodedBitrate: " + performanceData.lastDecodedSampleBitrate
            DLog.logf("HFRPerf  " + message)

            // track continual FrameDrop anomaly
            continualFrameDropEventTracker.recordEvent(TimeSpan.now())
            // report Continual FrameDrop anomaly
            if (qualityHolder.shouldReportAllFrameDropAnomalies) {
                playbackEventBus.postEvent(HighFrameRateQualityEvent(TimeSpan.now(), message))
            }
        }
    }

    /**
     * Check if the number of FrameDrop anomaly events over a given period reaches the threshold, e.g. number of
     * BurstFrameDrop anomaly events that happened when playing high frame rate video streams, of which dropped frames
     * percentage is over certain threshold. If so, lower the bitrate cap for the given [fourCC] or restart the player.
     */
    private fun applyDynamicQualityCap(performanceData: RendererPerformanceData, fourCC: String, currentBitrateCap: Int) {
        // Capping only happens once either tracker has recorded enough anomalies inside its
        // window.
        if (burstFrameDropEventTracker.isEventCountGreaterThanOrEqualToThreshold ||
            continualFrameDropEventTracker.isEventCountGreaterThanOrEqualToThreshold) {

            val message = "BurstFrameDropThresholdBreach: " + burstFrameDropEventTracker.isEventCountGreaterThanOrEqualToThreshold +
                    " continualFrameDropThresholdBreach: " + continualFrameDropEventTracker.isEventCountGreaterThanOrEqualToThreshold + " lastDecodedBitrate " + performanceData.lastDecodedSampleBitrate
            DLog.logf("HFRPerf " + message)
            playbackEventBus.postEvent(HighFrameRateQualityEvent(TimeSpan.now(), message))

            // Sorted ascending by bitrate, so the loop ends with the smallest bitrate below the
            // current cap that still meets the resolution floor.
            val qualityMap = when (fourCC) {
                VideoStreamType.H264.fourCC -> qualityHolder.avcBitrateResolutionMap.toSortedMap()
                VideoStreamType.H265.fourCC -> qualityHolder.hevcBitrateResolutionMap.toSortedMap()
                else -> null
            }
            if (qualityMap != null) {
                DLog.logf("HFRPerf currentBitrateCap " + currentBitrateCap + " for " + fourCC)
                var newBitrateCap: Int = currentBitrateCap
                for (bitrate in qualityMap.keys) {
                    // Entries are accepted at HD or above, or at SD or above when SD fallback is
                    // allowed.
                    if (bitrate < currentBitrateCap && ((qualityHolder.isSDHighFrameRateFallbackAllowed && qualityMap[bitrate]!!.isSDOrHigher()) || qualityMap[bitrate]!!.isHDOrHigher())) {
                        newBitrateCap = bitrate
                    }
                }

                // Cap lowered in dynamicQualityCapping if current value is not already at minimum allowed.
                if (newBitrateCap < currentBitrateCap) {
                    val loweredResolution = qualityMap[newBitrateCap]
                    val dynamicQualityCappingMessage = "apply dynamic quality capping " + fourCC +
                            " currentBitrateCap " + currentBitrateCap + " newBitrateCap " + newBitrateCap +
                            " newResolutionCap " + loweredResolution!!.resolutionBand.name
                    DLog.logf("HFRPerf " + dynamicQualityCappingMessage)
                    playbackEventBus.postEvent(HighFrameRateQualityEvent(TimeSpan.now(), dynamicQualityCappingMessage))

                    // Bitrate and resolution caps are both updated before the broadcast so
                    // subscribers see a consistent pair.
                    qualityHolder.updateBitrateCap(newBitrateCap, fourCC)
                    qualityHolder.updateResolutionCap(qualityMap[newBitrateCap]!!.resolutionBand.name, fourCC)
                    // Notify any classes subscribed to changes in the dynamic HFR quality capping
                    qualityHolder.broadcastBitrateCappingUpdate()

                    // Just apply dynamic quality cap via notification, but if configured to do so
                    // restart the player
                    if (qualityHolder.shouldRestartPlayerOnHFRDynamicCapping) {
                        val restartMessage = "HFRPerf evaluator applying dynamic bitrate capping to " + newBitrateCap + ", restarting..."
                        DLog.logf(restartMessage)
                        playbackEventBus.postEvent(PlaybackRestartEvent.newHighFrameRateDynamicCappingRestartEvent(restartMessage))
                    }
                } else if (qualityHolder.isPlayerRestartOnHFRPerformanceAnomalyEnabled) {
                    // Otherwise currentBitrateCap already lowered to minimum allowed limit so kickover to SFR only
                    // if auto restart enabled.
                    val restartMessage = "HFRPerf evaluator identified frame drop anomalies at minimum allowed HFR bitrate " + currentBitrateCap + ", restarting..."
                    DLog.logf(restartMessage)

                    // disable HFR quality on this device through Cappings
                    qualityHolder.disableHFRPlaybackForPerfIssues()
                    playbackEventBus.postEvent(PlaybackRestartEvent.newStandardFrameRateFallbackRestartEvent(restartMessage))
                } else {
                    val message = "Ignoring frame drop anomaly as player capped to minimum allowed bitrate $currentBitrateCap"
                    DLog.devf("HFRPerf " + message)
                    playbackEventBus.postEvent(HighFrameRateQualityEvent(TimeSpan.now(), message))
                }
            }
            // Remove all previous records to isolate windows of possible FrameDrop anomalies.
            burstFrameDropEventTracker.purgeAllRecords()
            continualFrameDropEventTracker.purgeAllRecords()
        }
    }

    /**
     * Processes the [RendererPerformanceData] by evaluating the event timestamp and performance data.
     *
     * Evaluation consists of detecting frame drop anomalies and applying dynamic quality capping if an appropriate
     * threshold is exceeded.
     *
     * @param eventTimeStamp timestamp of the event
     * @param performanceData the collected [RendererPerformanceData] at that timestamp
     */
    fun processPerformanceData(eventTimeStamp: TimeSpan, performanceData: RendererPerformanceData?) {
        // don't evaluate if disabled
        if (!isHFRPerformanceEvaluatorEnabled) {
            return
        }

        if (performanceData == null) {
            return
        }

        // undetermined state - no chunks provided yet
        if (performanceData.lastDecodedSampleBitrate <= 0) {
            return
        }

        val previousTimeStamp: TimeSpan? = lastTimeStamp
        // Null on the first call, which makes the anomaly check skip this update.
        val elapsedTime: Long? = previousTimeStamp?.let { eventTimeStamp.totalMilliseconds - previousTimeStamp.totalMilliseconds }

        val videoStream = playbackSessionContext
            ?.contentSession
            ?.let { it.context.manifest.videoStream }

        if (videoStream != null) {
            val fourCC = videoStream.fourCC
            val bitrateCap: Int? = qualityHolder.getBitrateCap(fourCC)
            // With no cap set, the decoded bitrate is used as is.
            val cap = bitrateCap ?: Int.MAX_VALUE
            val currentBitrate = Math.min(performanceData.lastDecodedSampleBitrate, cap)
            evaluateFrameDropAnomaly(elapsedTime, performanceData, currentBitrate, videoStream.maxFrameRate)
            applyDynamicQualityCap(performanceData, fourCC, currentBitrate)
        }

        // Updated even without a video stream, so the next interval and drop delta start from this
        // event.
        lastTimeStamp = eventTimeStamp
        lastFrameDropCount = performanceData.totalRenderDropNum
    }

    /**
     * Initialize the evaluator context for the newly started playback.
     *
     * @param playbackContext The [PlaybackSessionContext] of the playback.
     */
    fun initialize(playbackContext: PlaybackSessionContext?) {
        playbackSessionContext = playbackContext
    }

    init {
        // Read once at construction; later changes to the holder's flag do not affect this
        // instance.
        isHFRPerformanceEvaluatorEnabled = qualityHolder.isHFRPerformanceEvaluatorEnabled
    }
}
