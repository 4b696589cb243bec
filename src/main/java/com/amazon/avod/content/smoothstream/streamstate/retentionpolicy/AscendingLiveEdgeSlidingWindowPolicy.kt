/*
 * Decides whether a live-stream fragment should be kept by building a retention window around the
 * playhead on each shouldRetain call and testing whether the fragment's time span overlaps it.
 * Each call also caps the download service's primary buffer at the smaller of two values: the
 * configured future buffer, and the room left before the extended live media window end minus the
 * current front margin. prevLiveWindow carries the window end between calls, so the end only grows
 * while playback moves forward, and a backward playhead jump clears it.
 */
package com.amazon.avod.content.smoothstream.streamstate.retentionpolicy

import com.amazon.avod.content.ContentSessionContext
import com.amazon.avod.content.ContentSessionState
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig
import com.amazon.avod.content.dash.quality.heuristic.Heuristics
import com.amazon.avod.content.smoothstream.SmoothStreamingURI
import com.amazon.avod.media.downloadservice.DownloadService
import com.amazon.avod.util.DLog
import java.util.concurrent.TimeUnit

/**
 * A [RetentionPolicy] to support live streaming. The start of the retention window follows the playhead minus the back buffer.
 * The end of the retention window only ascends: it is the larger of playhead + front buffer and the previous
 * retention window's end, until the playhead jumps backward.
 */
class AscendingLiveEdgeSlidingWindowPolicy constructor(
    private val contentSessionState: ContentSessionState,
    private val heuristics: Heuristics?,
    private val playbackConfig: SmoothStreamingPlaybackConfig,
    private val liveStreamingConfig: LiveStreamingPlaybackConfig,
    private val downloadService: DownloadService
) : RetentionPolicy {
    /** (start, end) of the retention window, in nanoseconds  */
    private var prevLiveWindow: Pair<Long, Long>
    /**
     * Returns false for a null or expired fragment, and also when an IndexOutOfBoundsException
     * escapes the window computation; that exception is logged.
     */
    override fun shouldRetain(
        targetFragment: SmoothStreamingURI?,
        playHeadNanos: Long,
        context: ContentSessionContext
    ): Boolean {
        try {
            if (targetFragment == null || targetFragment.isExpired) {
                DLog.devf(
                    "AscendingLiveEdgeSlidingWindowPolicy: targetFragment %s is expired, playHeadNanos: %d ",
                    targetFragment,
                    playHeadNanos)
                return false
            }
            // The live media window end is pushed forward by the live future-buffer seconds, e.g.
            // a window end of 600 s plus 10 s gives 610 s.
            val mediaTimeWindowEndNanos: Long = contentSessionState.getMediaTimeWindowEndNanos() + TimeUnit.SECONDS.toNanos(liveStreamingConfig.getLiveStreamingFutureBufferSizeSeconds(heuristics).toLong())
            val futureBufferNanos = TimeUnit.SECONDS.toNanos(playbackConfig.getStreamingFutureBufferSizeSeconds(heuristics).toLong())
            // Example: future buffer 30 s, extended end 610 s, playhead 590 s and front margin 5 s
            // give min(30, 15) = 15 s.
            val maxBufferSizeNanos = Math.min(
                futureBufferNanos,
                mediaTimeWindowEndNanos - playHeadNanos - contentSessionState.getLiveDynamicFrontMargin().getCurrentFrontMarginNanos())
            downloadService.setMaxPrimaryContentBufferInNanos(maxBufferSizeNanos)
            // A playhead more than one future buffer behind the remembered end counts as a
            // backward jump; without this reset, the stale end would keep retaining fragments far
            // ahead of the new position.
            if (playHeadNanos < prevLiveWindow.second - futureBufferNanos) {
                DLog.devf("reset AscendingLiveEdgeSlidingWindowPolicy context#prevLiveWindow")
                // playHead was jumped backward to a new location, reset the retention window.
                prevLiveWindow = Pair(0L, 0L)
            }
            // The start trails the playhead by the past buffer and is clamped at 0 so that early
            // playheads do not give a negative start.
            val startInNanos = Math.max(
                playHeadNanos - TimeUnit.SECONDS
                    .toNanos(playbackConfig.getStreamingPastBufferSizeSeconds(heuristics).toLong()),
                0L)
            // After a reset, prevLiveWindow.second is 0, so the end comes only from the playhead
            // plus the capped buffer.
            val endInNanos: Long = Math.max(playHeadNanos + maxBufferSizeNanos, prevLiveWindow.second)
            prevLiveWindow = Pair<Long, Long>(startInNanos, endInNanos)
            val targetTime: Long = targetFragment.getPresentationTimeInNanos()
            val targetTimeEnd: Long = targetTime + targetFragment.getDurationInNanos()
            // Closed-interval overlap test, where touching at one endpoint counts. E.g. window
            // 100..200 and fragment 195..205 overlap because max(100, 195) = 195 <= min(200, 205)
            // = 200.
            return Math.max(startInNanos, targetTime) <= Math.min(endInNanos, targetTimeEnd)
        } catch (iooe: IndexOutOfBoundsException) {
            DLog.exceptionf(iooe, "AscendingLiveEdgeSlidingWindowPolicy throwing IOOBE: ")
        }
        return false
    }

    /**
     * Builds the policy with the shared playback and live-streaming config instances.
     */
    constructor(
        contentSessionState: ContentSessionState,
        heuristics: Heuristics?,
        downloadService: DownloadService
    ) : this(
        contentSessionState,
        heuristics,
        SmoothStreamingPlaybackConfig.INSTANCE,
        LiveStreamingPlaybackConfig.getInstance(),
        downloadService) {
    }

    init {
        // Starts at (0, 0), so the first call's end depends only on the playhead.
        prevLiveWindow = Pair(0L, 0L)
    }
}
