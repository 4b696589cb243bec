/*
 * Decides for each video frame whether to drop it, only decode it, render it now, render it at a
 * computed time, or retry later, by comparing its display time with the synchronized clock. When a
 * FrameTimer is supplied, the target time is first smoothed over recent frames and snapped to the
 * nearest vsync, with the smoothing state kept on the FrameTimer. prevPts, prevArrival,
 * lastRenderTime and firstFrame carry state between calls, so analyzeFrame expects frames in
 * arrival order from a single caller.
 */
package app.video.codec.decoder

import app.player.events.Logger
import app.video.mapping.MediaType
import com.valvovik.sye.syeClient.SyeAPI
import java.util.concurrent.TimeUnit

/**
 * onFirstFrameRendered receives the sync-clock time in microseconds at which the first frame was
 * released.
 */
class VideoFrameAnalyzer(pId: Int, val onFirstFrameRendered: (syncTime: Long) -> Unit) {
    /**
     * Sentinel placed in the second slot of results that carry no render time.
     */
    val noPts: Long = -1

    val TAG: String = "VideoFrameAnalyzer_P$pId"
    val logger = Logger.create(TAG, MediaType.Video)

    var prevPts: Long = 0
    var lastRenderTime: Long = 0
    var firstFrame = true

    init {
        logger.info(TAG, "Creating new frame analyzer")
    }

    enum class FrameAction {
        DROP,
        DECODE_ONLY,
        RENDER_IMMEDIATELY,
        RENDER_AT_PTS,
        RETRY_LATER,
    }

    companion object {
        /**
         * These thresholds are microseconds compared with timeUntilDisplay. Frames more than 30 ms
         * late are dropped unless a full second has passed since the last render, and frames more
         * than 30 ms early are retried. earlyFrameOffset is in milliseconds and shortens the
         * pre-render sleep.
         */
        private const val lateFrameMaxCatchUpThreshold = -30000L
        private const val showFrameNowIfLateForThisTime = 1000000L
        private const val earlyFrameThreshold = 30000L
        private const val earlyFrameOffset = 10L
        private const val NANOS_PER_MICROSECOND = 1000L
    }

    var prevArrival: Long = 0

    @Throws(InterruptedException::class)
    fun analyzeFrame(
        videoArrivalTime: Long,
        presentationOffset: Int,
        forceImmediate: Boolean,
        decodeOnly: Boolean,
        frameTimer: FrameTimer?,
        // first is render action, second is nanos
    ): Pair<FrameAction, Long> {
        // This is the default display time in microseconds when no FrameTimer is given, treating
        // the offset as nanoseconds. For example, arrival 1_000_000 with offset 2000 gives
        // 966_998.
        var pts = videoArrivalTime - 33000 - presentationOffset / 1000
        var actualFrameTime: Long = 0

        var jitterFrameTime: Long = 0

        // Smooth the frame time against the render timeline and snap it to the nearest vsync
        if (frameTimer != null) {
            // The smoothing works in nanoseconds. frameNanos and frameTargetTime round-trip
            // through microseconds, which drops the sub-microsecond part of the offset.
            val targetFrameTime = (videoArrivalTime * NANOS_PER_MICROSECOND) - presentationOffset
            jitterFrameTime = targetFrameTime
            val frameNanos = targetFrameTime / NANOS_PER_MICROSECOND
            val frameTargetTime = frameNanos * NANOS_PER_MICROSECOND
            val lastRenderFrameNanos = frameTimer.lastRenderFrameNanos
            var lastRenderN = frameTargetTime

            val frameIntervalNanos = frameTimer.frameIntervalNanos

            if (frameTimer.isSynced) {
                // A new frame time advances the count of frames since the timeline was
                // re-anchored. It also records the previous frame's target, which frameCounter
                // holds, as lastVsyncNanos.
                if (frameNanos != frameTimer.lastFrameNanos) {
                    frameTimer.lastRenderCounter += 1
                    frameTimer.lastVsyncNanos = frameTimer.frameCounter
                }
                val lastRenderCounter = frameTimer.lastRenderCounter

                // After six or more frames, the average spacing since the anchor is added to the
                // previous target. For example, anchor 0, current target 600 ms and counter 6 give
                // a 100 ms step. A step rejected by isFrameTimeJump forces re-anchoring.
                if (lastRenderCounter >= 6) {
                    val renderFrameNanosDiff = frameTargetTime - lastRenderFrameNanos
                    val smoothedFrameIntervalNanos = renderFrameNanosDiff / lastRenderCounter
                    val smoothedFrameTargetTimeNanos = frameTimer.lastVsyncNanos + smoothedFrameIntervalNanos
                    if (!frameTimer.isFrameTimeJump(smoothedFrameTargetTimeNanos, targetFrameTime)) {
                        lastRenderN = smoothedFrameTargetTimeNanos
                        jitterFrameTime = frameTimer.lastRenderNanos + smoothedFrameTargetTimeNanos - lastRenderFrameNanos
                    } else {
                        frameTimer.isSynced = false
                    }
                } else if (frameTimer.isFrameTimeJump(frameTargetTime, targetFrameTime)) {
                    frameTimer.isSynced = false
                }
            }


            // Re-anchors on first use or after a jump: the current frame becomes the reference and
            // the counter restarts from zero.
            if (!frameTimer.isSynced) {
                frameTimer.lastRenderFrameNanos = frameTargetTime
                frameTimer.lastRenderNanos = jitterFrameTime
                frameTimer.lastRenderCounter = 0
                frameTimer.isSynced = true
            }

            frameTimer.lastFrameNanos = frameNanos
            frameTimer.frameCounter = lastRenderN

            if (frameTimer.choreographerOwner.lastFrameTimeNanos != 0L) {
                val vsyncNanos = frameTimer.choreographerOwner.lastFrameTimeNanos
                // upperVsync is a grid point found by truncating division from the last vsync, and
                // the bracket shifts up one interval when the target lies past it. For example,
                // vsync 0, interval 16_666_667 and target 20_000_000 give lower 16_666_667 and
                // upper 33_333_334, so the lower one is nearest. Ties also go to the lower vsync.
                var upperVsync =
                    vsyncNanos + (jitterFrameTime - vsyncNanos) / frameIntervalNanos * frameIntervalNanos
                val lowerVsync: Long
                if (jitterFrameTime <= upperVsync) {
                    lowerVsync = upperVsync - frameIntervalNanos
                } else {
                    lowerVsync = upperVsync
                    upperVsync += frameIntervalNanos
                }

                val nearest = if (upperVsync - jitterFrameTime >= jitterFrameTime - lowerVsync) {
                    lowerVsync
                } else {
                    upperVsync
                }

                jitterFrameTime = nearest - frameTimer.frameIntervalThreshold
            }

            // The snapped nanosecond time replaces the default, so pts stays in microseconds and
            // actualFrameTime stays in nanoseconds for RENDER_AT_PTS.
            pts = jitterFrameTime / 1000
            actualFrameTime = jitterFrameTime
        }

        val now: Long = SyeAPI.getSyncTimeMicros()
        val timeUntilDisplay = pts - now
        var result: Pair<FrameAction, Long>
        // tooLate uses the pts before the monotonic adjustment below. Decode-only frames never
        // count as out of order.
        val tooLate = timeUntilDisplay < lateFrameMaxCatchUpThreshold
        val outOfOrder = videoArrivalTime < prevArrival && !decodeOnly
        // Keep the PTS of in-order frames monotonic
        if (!outOfOrder && pts < prevPts) {
            // For example, prevPts 500_000 and pts 499_000 becomes 501_000 µs.
            pts = prevPts + 1000
            actualFrameTime = pts * 1000
        }

        try {
            // Render immediately if this is the first frame or immediate rendering is forced
            if (forceImmediate || firstFrame) {
                firstFrame = false
                logger.info(TAG, "Display immediately/First frame: Displaying frame that should have been rendered '" + timeUntilDisplay / 1000 + "' ms from now")
                result = Pair<FrameAction, Long>(FrameAction.RENDER_IMMEDIATELY, noPts)
                // Report the display time of the frame
                onFirstFrameRendered.invoke(now)

                lastRenderTime = now
                return result
            }

            if (outOfOrder) {
                // This is exceptional, drop the frame
                logger.warn(
                    TAG,
                    "WARNING: Received frame with PTS before the previous frame PTS - PTS: '" + pts + "', prevPTS: '" + prevPts + "', diff: '" + (prevPts - pts) + "'",
                )
                return Pair<FrameAction, Long>(FrameAction.DROP, noPts)
            }

            if (decodeOnly) {
                return Pair<FrameAction, Long>(FrameAction.DECODE_ONLY, noPts)
            }

            // A late frame is still shown when nothing has been rendered for a second or more, so
            // the picture keeps updating while playback catches up.
            if (tooLate) {
                if (now - lastRenderTime >= showFrameNowIfLateForThisTime) {
                    logger.info(
                        TAG,
                        "Behind real time and 1 second since last frame: showing late frame. Pts is '" + timeUntilDisplay / 1000 + "' ms from now",
                    )
                    lastRenderTime = now
                    result = Pair<FrameAction, Long>(FrameAction.RENDER_IMMEDIATELY, noPts)
                    return result
                }

                result = Pair<FrameAction, Long>(FrameAction.DROP, noPts)
                return result
            }

            // RETRY_LATER carries the wait in nanoseconds until the frame is 30 ms from due. For
            // example, a frame 50 ms early gives 20_000_000.
            if (timeUntilDisplay > earlyFrameThreshold) {
                // Pts is too far into the future - wait until it's near time to render
                result = Pair<FrameAction, Long>(
                    FrameAction.RETRY_LATER,
                    TimeUnit.MICROSECONDS.toNanos(timeUntilDisplay - earlyFrameThreshold),
                )
                return result
            }

            // Sleep until shortly before the frame is due
            if (timeUntilDisplay / 1000 - earlyFrameOffset > 0) {
                // Sleeps whole milliseconds and wakes about 10 ms early, so a frame 25 ms ahead
                // sleeps 15 ms. An interruption is logged and rethrown, and the finally block
                // still records the frame.
                try {
                    Thread.sleep(timeUntilDisplay / 1000 - earlyFrameOffset)
                } catch (e: InterruptedException) {
                    logger.info(
                        TAG,
                        "FrameAnalyzer sleep was interrupted - render thread has probably been shut down by stopDecoder()",
                    )
                    throw e
                }
            }
            // lastRenderTime takes the frame's pts here, but the sync-clock now in the
            // immediate-render branches.
            lastRenderTime = pts
            result = Pair<FrameAction, Long>(FrameAction.RENDER_AT_PTS, actualFrameTime)
            return result
        } finally {
            // This runs on every return and on the rethrown interruption, so dropped and
            // decode-only frames also advance prevPts and prevArrival.
            prevPts = pts
            prevArrival = videoArrivalTime
        }
    }
}
