package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.support.RendererPerformanceData;
import com.amazon.avod.playback.event.PlaybackEvent;

import javax.annotation.Nullable;

/**
 * Periodic status of a playing session: where playback is, what the renderer has shown and been given, and how
 * the renderer performs.
 */
public class StatusEvent extends PlaybackEvent {
    private final long mLastRenderedTimestampInNanoseconds;
    private final long mLastSubmittedVideoToNativeInNanos;
    private final long mLastSubmittedAudioToNativeInNanos;
    private final RendererPerformanceData mRendererPerformanceData;
    private final String mLastPeriodId;

    /**
     * @param playbackTimeInNanoseconds the playback position, the event's time stamp.
     * @param lastRenderedTimestampInNanoseconds the time stamp of the sample the renderer showed last (in manifest
     *                                           time for live streams).
     * @param lastSubmittedVideoToNativeInNanos the time stamp of the last video sample handed to the renderer.
     * @param lastSubmittedAudioToNativeInNanos the time stamp of the last audio sample handed to the renderer.
     * @param lastPeriodId the period that plays, for multi-period content; null otherwise.
     */
    public StatusEvent(final long playbackTimeInNanoseconds, final long lastRenderedTimestampInNanoseconds,
            final long lastSubmittedVideoToNativeInNanos, final long lastSubmittedAudioToNativeInNanos,
            final RendererPerformanceData rendererPerformanceData, @Nullable final String lastPeriodId) {
        // Only the playback position becomes the event's TimeSpan time stamp. The other nanosecond
        // values stay plain longs.
        super(new TimeSpan(playbackTimeInNanoseconds));
        mLastRenderedTimestampInNanoseconds = lastRenderedTimestampInNanoseconds;
        mLastSubmittedVideoToNativeInNanos = lastSubmittedVideoToNativeInNanos;
        mLastSubmittedAudioToNativeInNanos = lastSubmittedAudioToNativeInNanos;
        mRendererPerformanceData = rendererPerformanceData;
        // Null for content that is not multi-period, so callers of getLastPeriodId must handle
        // null.
        mLastPeriodId = lastPeriodId;
    }

    public long getLastRenderedTimestampInNanoseconds() {
        return mLastRenderedTimestampInNanoseconds;
    }

    /**
     * Kept apart from the audio value, because the last video and audio samples submitted need not
     * share a time stamp.
     */
    public long getLastSubmittedVideoToNativeInNanos() {
        return mLastSubmittedVideoToNativeInNanos;
    }

    public long getLastSubmittedAudioToNativeInNanos() {
        return mLastSubmittedAudioToNativeInNanos;
    }

    public RendererPerformanceData getRendererPerformanceData() {
        return mRendererPerformanceData;
    }

    @Nullable
    public String getLastPeriodId() {
        return mLastPeriodId;
    }
}
