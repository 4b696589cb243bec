package com.amazon.avod.qos.model.internal;

import com.amazon.avod.qos.metrics.MetricsBuilder;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * What the QoS reports know about one primitive session (a stretch of playback of one title, renewed when
 * the stream changes): its id, the playback positions it spans, its counts of seeks, pauses, buffering,
 * bitrate shifts and errors, and its rendering and streaming statistics. Not thread-safe; the
 * {@link ReporterContext} guards it.
 */
public class PrimitiveSessionContext {
    /** Makes a fresh context for each new primitive session. */
    public interface Factory {
        @Nonnull
        PrimitiveSessionContext createContext();
    }

    /**
     * Each call makes a new context with a new random primitive session id.
     */
    public static final Factory FACTORY = PrimitiveSessionContext::new;

    /**
     * Fixed for the life of the context. A new primitive session needs a new context.
     */
    private final String mPrimitiveSessionId = UUID.randomUUID().toString();
    /**
     * Null until set. Only then is it reported as fromTimecode.
     */
    private Long mInitialPlaybackIndexSeconds;
    /**
     * Null until set. Until then, toTimecode falls back to the last streaming index.
     */
    private Long mFinalPlaybackIndexSeconds;

    private int mSeekForwardCount;
    private int mSeekBackwardsCount;
    private int mPauseCount;
    private int mBufferCount;
    private int mUpshiftCount;
    private int mDownshiftCount;
    private int mErrorCount;

    /**
     * Kept as a long, so many int frame rate samples can be added without overflow.
     */
    private long mFrameRateSum;
    private int mFrameRateSamples;
    private int mTotalDroppedFrames;
    /**
     * This is the last factor given, not an average. It starts at normal speed.
     */
    private double mPlaybackSpeedFactor = 1.0;

    private long mBytesStreamed;
    private long mDownloadTimeMillis;
    private long mDownloadCount;
    private long mLastIndexMillis;

    @Nonnull
    public String getPrimitiveSessionId() {
        return mPrimitiveSessionId;
    }

    public Long getFinalPlaybackIndexSeconds() {
        return mFinalPlaybackIndexSeconds;
    }

    public void setInitialPlaybackIndexSeconds(final Long initialPlaybackIndexSeconds) {
        mInitialPlaybackIndexSeconds = initialPlaybackIndexSeconds;
    }

    public void setFinalPlaybackIndexSeconds(final Long finalPlaybackIndexSeconds) {
        mFinalPlaybackIndexSeconds = finalPlaybackIndexSeconds;
    }

    public int getTotalDroppedFrames() {
        return mTotalDroppedFrames;
    }

    public void incrementSeekForwardCount() {
        mSeekForwardCount++;
    }

    public void incrementSeekBackwardsCount() {
        mSeekBackwardsCount++;
    }

    public void incrementPauseCount() {
        mPauseCount++;
    }

    public void incrementBufferCount() {
        mBufferCount++;
    }

    public void incrementUpshiftCount() {
        mUpshiftCount++;
    }

    public void incrementDownshiftCount() {
        mDownshiftCount++;
    }

    public void incrementErrorCount() {
        mErrorCount++;
    }

    /**
     * Adds a rendering sample: the frame rate over the last interval and the frames dropped in it.
     */
    public void updatePerformanceData(final int frameRate, final int droppedFrames, final double clientPlaybackSpeedFactor) {
        mFrameRateSum += frameRate;
        mFrameRateSamples++;
        // Negative drop counts are added as zero, so the total never goes down.
        mTotalDroppedFrames += Math.max(0, droppedFrames);
        mPlaybackSpeedFactor = clientPlaybackSpeedFactor;
    }

    /**
     * Adds a finished download: its size and delay, with the stream position it was for. The totals given
     * by the caller are those of the whole session and are not needed here.
     */
    public void updateStreamingStatistics(final long currentIndexInMS, final long currentDownloadId,
            final long requestSizeInKB, final long requestDelayInMS, final long totalDownloaded, final long totalDownloadTime) {
        mLastIndexMillis = currentIndexInMS;
        // Kilobytes to bytes at 1024 bytes per KB: a 3 KB request adds 3072 bytes.
        mBytesStreamed += requestSizeInKB * 1024;
        // A negative delay adds nothing to the time, but the download is still counted below.
        mDownloadTimeMillis += Math.max(0, requestDelayInMS);
        mDownloadCount++;
    }

    /** Adds what every QoS event of the session carries. */
    public void buildCommonMetrics(@Nonnull final MetricsBuilder metricsBuilder) {
        metricsBuilder.primitiveSessionId(mPrimitiveSessionId);
    }

    /** Adds the session's counts and statistics to a session summary event. */
    public void buildSessionMetrics(@Nonnull final MetricsBuilder metricsBuilder) {
        metricsBuilder.ffCount(mSeekForwardCount)
                .rewCount(mSeekBackwardsCount)
                .pauseCount(mPauseCount)
                .bufferCount(mBufferCount)
                .upshiftCount(mUpshiftCount)
                .downshiftCount(mDownshiftCount)
                .errorCount(mErrorCount)
                .droppedFrames(mTotalDroppedFrames)
                .bytesStreamed(mBytesStreamed);
        if (mFrameRateSamples > 0) {
            // The mean of the samples, scaled by the latest speed factor. Samples of 30 and 24 at
            // factor 1.0 give 27.0.
            metricsBuilder.avgFrameRate((double) mFrameRateSum / mFrameRateSamples * mPlaybackSpeedFactor);
        }
        // Guards the division. With no downloads, no average time is added.
        if (mDownloadCount > 0) {
            metricsBuilder.avgDownloadTime((double) mDownloadTimeMillis / mDownloadCount);
        }
        // Bytes to bits (×8) and per millisecond to per second (×1000). 1,000,000 bytes over 2000
        // ms gives 4,000,000. Integer division drops any remainder.
        if (mDownloadTimeMillis > 0) {
            // bits per second over the time spent downloading
            metricsBuilder.avgBandwidth(mBytesStreamed * 8 * 1000 / mDownloadTimeMillis);
        }
        // Left out when no initial index was set.
        if (mInitialPlaybackIndexSeconds != null) {
            metricsBuilder.fromTimecode(mInitialPlaybackIndexSeconds);
        }
        if (mFinalPlaybackIndexSeconds != null) {
            metricsBuilder.toTimecode(mFinalPlaybackIndexSeconds);
        } else if (mLastIndexMillis > 0) {
            metricsBuilder.toTimecode(mLastIndexMillis / 1000);
        }
    }
}
