/*
 * Builds a fixed set of short-buffer heuristics settings. Each value is looked up once, under an
 * "sbh_" key, in the layered debug, session and app-load maps held by HeuristicsConfigBase, and
 * falls back to the matching value of the supplied default NativeShortBufferHeuristicsConfig. The
 * super constructor fills the merged map, so every lookup in this constructor sees all three
 * layers. After construction the fields never change. Most getters return a stored field, graph
 * getters return the X or Y arrays of a stored HeuristicsGraph, and the two validated getters turn
 * stored strategy names into enum ordinals.
 */
package com.amazon.avod.dash.config.miyagi;

import com.amazon.avod.content.dash.quality.heuristic.HeuristicsGraph;
import com.amazon.avod.content.dash.quality.heuristic.ReviewDownloadProgressStrategy;
import com.amazon.avod.content.dash.quality.heuristic.TimeoutStrategy;
import com.amazon.avod.content.dash.quality.heuristic.shortbuffer.NativeShortBufferHeuristicsConfig;
import com.amazon.avod.util.DLog;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implementation of {@link NativeShortBufferHeuristicsConfig} that supports overriding via config.
 */
class FixedNativeShortBufferHeuristicsConfig extends HeuristicsConfigBase implements NativeShortBufferHeuristicsConfig {
    // Concurrent connections to download audio and subtitles.
    private final int mAudioSubtitleConcurrentDownloadRequests;

    // Concurrent connections to download video.
    private final int mVideoConcurrentDownloadRequests;

    // Amount of future fragments to check.
    private final int mNumberOfFutureFragmentsToCheck;

    // Timeout for downloading audio and subtitle media segments in nanos.
    private final long mAudioSubtitleDownloadTimeoutNanos;

    // Minimum timeout for downloading video segments in nanos.
    private final long mMinVideoDownloadTimeoutNanos;

    // Maximum timeout for downloading video segments in nanos.
    private final long mMaxVideoDownloadTimeoutNanos;

    // Time reserved from the video download timeout, in nanos.
    private final long mVideoDownloadReservedTimeNanos;

    // Minimum confidence score.
    private final float mMinConfidence;

    // Maximum confidence score.
    private final float mMaxConfidence;

    // Start confidence score value.
    private final float mStartConfidence;

    // Confidence score step value.
    private final float mConfidenceStep;

    // Fudge factor representing additional size of a fragment.
    private final float mFragmentSizeOverhead;

    // Buffer ms -> drained BW ratio graph.
    private final HeuristicsGraph mBufferDurationMillisToDrainedBandwidthRatioGraph;

    // Bandwidth KBits per sec -> drained BW ratio graph.
    private final HeuristicsGraph mBandwidthKbpsToDrainedBandwidthRatioGraph;

    // Start video bitrate in bits per second.
    private final int mStartVideoBitrateBitsPerSecond;

    // Bandwidth KBits per sec -> drained BW ratio graph used when not playing.
    private final HeuristicsGraph mBandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying;

    // Un-review time in nanos.
    private final long mUnReviewTimeNanos;

    // Timeout for retrieving video fragments when not playing
    private final long mVideoDownloadTimeoutWhenNotPlayingNanos;

    // Amount of samples to keep in latency window
    private final int mNumberOfLatencySamples;

    /**
     * Raw TimeoutStrategy constant name, kept as text so that getValidatedTimeoutStrategy can
     * check it on every call and fall back when it does not match.
     */
    private final String mTimeoutCalculationStrategy;
    /**
     * Raw ReviewDownloadProgressStrategy constant name, checked the same way by
     * getValidatedReviewDownloadProgressStrategy.
     */
    private final String mReviewDownloadProgressStrategy;

    /**
     * Unlike the timeouts above, this threshold is in milliseconds, not nanoseconds.
     */
    private final long mBufferThresholdToRestrictConcurrentDownloadsMillis;

    /**
     * debugOverrides and sessionOverrides may be null, but appLoadValues must not be, or the base
     * constructor throws. For each key, a debug value beats a session value, which beats an
     * app-load value, which beats the default config. For example, if app-load sets
     * sbh_minConfidence to "0.4" and debug sets it to "0.6", mMinConfidence is 0.6; if no map has
     * the key, it is defaultConfig.getMinConfidence(). A value that fails to parse is logged and
     * replaced by the default.
     */
    FixedNativeShortBufferHeuristicsConfig(@Nullable final Map<String, String> debugOverrides,
                                           @Nullable final Map<String, String> sessionOverrides,
                                           @Nonnull final Map<String, String> appLoadValues,
                                           @Nonnull final NativeShortBufferHeuristicsConfig defaultConfig) {
        // Must run before the lookups below, because they all read the map that the base
        // constructor fills.
        super(debugOverrides, sessionOverrides, appLoadValues);
        mAudioSubtitleConcurrentDownloadRequests =
                getIntegerConfigValue("sbh_audioSubtitleConcurrentDownloadRequests",
                        defaultConfig.getAudioSubtitleConcurrentDownloadRequests());
        mVideoConcurrentDownloadRequests =
                getIntegerConfigValue("sbh_videoConcurrentDownloadRequests",
                        defaultConfig.getVideoConcurrentDownloadRequests());
        mNumberOfFutureFragmentsToCheck =
                getIntegerConfigValue("sbh_numberOfFutureFragmentsToCheck",
                        defaultConfig.getNumberOfFutureFragmentsToCheck());
        mAudioSubtitleDownloadTimeoutNanos =
                getLongConfigValue("sbh_audioSubtitleDownloadTimeoutNanos",
                        defaultConfig.getAudioSubtitleDownloadTimeoutNanos());
        mMinVideoDownloadTimeoutNanos =
                getLongConfigValue("sbh_minVideoDownloadTimeoutNanos",
                        defaultConfig.getMinVideoDownloadTimeoutNanos());
        mMaxVideoDownloadTimeoutNanos =
                getLongConfigValue("sbh_maxVideoDownloadTimeoutNanos",
                        defaultConfig.getMaxVideoDownloadTimeoutNanos());
        mVideoDownloadReservedTimeNanos =
                getLongConfigValue("sbh_videoDownloadReservedTimeNanos",
                        defaultConfig.getVideoDownloadReservedTimeNanos());
        mMinConfidence =
                getFloatConfigValue("sbh_minConfidence",
                        defaultConfig.getMinConfidence());
        mMaxConfidence =
                getFloatConfigValue("sbh_maxConfidence",
                        defaultConfig.getMaxConfidence());
        mStartConfidence =
                getFloatConfigValue("sbh_startConfidence",
                        defaultConfig.getStartConfidence());
        mConfidenceStep =
                getFloatConfigValue("sbh_confidenceStep",
                        defaultConfig.getConfidenceStep());
        mFragmentSizeOverhead =
                getFloatConfigValue("sbh_fragmentSizeOverhead",
                        defaultConfig.getFragmentSizeOverhead());
        // The default arrays are wrapped in a new graph only when the key is absent, its text
        // fails to parse, or the parsed graph has no X values.
        mBufferDurationMillisToDrainedBandwidthRatioGraph =
                getHeuristicsGraphConfigValue(
                        "sbh_bufferDurationMillisToDrainedBandwidthRatioGraph",
                        defaultConfig.getBufferDurationMillisToDrainedBandwidthRatioXVvalue(),
                        defaultConfig.getBufferDurationMillisToDrainedBandwidthRatioYVvalue());
        mBandwidthKbpsToDrainedBandwidthRatioGraph =
                getHeuristicsGraphConfigValue(
                        "sbh_bandwidthKbpsToDrainedBandwidthRatioGraph",
                        defaultConfig.getBandwidthKbpsToDrainedBandwidthRatioGraphXValue(),
                        defaultConfig.getBandwidthKbpsToDrainedBandwidthRatioGraphYValue());
        mStartVideoBitrateBitsPerSecond =
                getIntegerConfigValue("sbh_startVideoBitrateBitsPerSecond",
                        defaultConfig.getStartVideoBitrateBitsPerSecond());
        mBandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying =
                getHeuristicsGraphConfigValue(
                        "sbh_bandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying",
                        defaultConfig.getBandwidthKbpsToDrainedBandwidthRatioWhenNotPlayingXValue(),
                        defaultConfig.getBandwidthKbpsToDrainedBandwidthRatioWhenNotPlayingYValue());
        mUnReviewTimeNanos =
                getLongConfigValue("sbh_unReviewTimeNanos",
                        defaultConfig.getUnReviewTimeNanos());
        mVideoDownloadTimeoutWhenNotPlayingNanos =
                getLongConfigValue("sbh_videoDownloadTimeoutWhenNotPlayingNanos",
                        defaultConfig.getVideoDownloadTimeoutWhenNotPlayingNanos());
        mNumberOfLatencySamples =
                getIntegerConfigValue("sbh_numberOfLatencySamples",
                        defaultConfig.getNumberOfLatencySamples());
        // Kept as a string and not turned into an enum here. getStringConfigValue rejects a null
        // default, so defaultConfig must return a non-null name even when an override exists.
        mTimeoutCalculationStrategy =
                getStringConfigValue("sbh_timeoutCalculationStrategy",
                        defaultConfig.getTimeoutCalculationStrategy());
        // Same rule as above: a null default name throws, whether or not the key is overridden.
        mReviewDownloadProgressStrategy =
                getStringConfigValue("sbh_reviewDownloadProgressStrategy",
                        defaultConfig.getReviewDownloadProgressStrategy());
        mBufferThresholdToRestrictConcurrentDownloadsMillis =
                getLongConfigValue("sbh_bufferThresholdToRestrictConcurrentDownloadsMillis",
                        defaultConfig.getBufferThresholdToRestrictConcurrentDownloadsMillis());
    }

    @Override
    public int getAudioSubtitleConcurrentDownloadRequests() {
        return mAudioSubtitleConcurrentDownloadRequests;
    }

    @Override
    public long getAudioSubtitleDownloadTimeoutNanos() {
        return mAudioSubtitleDownloadTimeoutNanos;
    }

    /**
     * This and the next five getters do not keep separate arrays. They read back the X or Y values
     * of whichever graph the constructor chose, override or default.
     */
    @Override
    public double[] getBandwidthKbpsToDrainedBandwidthRatioGraphXValue() {
        return mBandwidthKbpsToDrainedBandwidthRatioGraph.getXValues();
    }

    @Override
    public double[] getBandwidthKbpsToDrainedBandwidthRatioGraphYValue() {
        return mBandwidthKbpsToDrainedBandwidthRatioGraph.getYValues();
    }

    @Override
    public double[] getBandwidthKbpsToDrainedBandwidthRatioWhenNotPlayingXValue() {
        return mBandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying.getXValues();
    }

    @Override
    public double[] getBandwidthKbpsToDrainedBandwidthRatioWhenNotPlayingYValue() {
        return mBandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying.getYValues();
    }

    @Override
    public double[] getBufferDurationMillisToDrainedBandwidthRatioXVvalue() {
        return mBufferDurationMillisToDrainedBandwidthRatioGraph.getXValues();
    }

    @Override
    public double[] getBufferDurationMillisToDrainedBandwidthRatioYVvalue() {
        return mBufferDurationMillisToDrainedBandwidthRatioGraph.getYValues();
    }

    /**
     * Returned unchanged in milliseconds; callers comparing it with the nanosecond timeouts must
     * convert units.
     */
    @Override
    public long getBufferThresholdToRestrictConcurrentDownloadsMillis() {
        return mBufferThresholdToRestrictConcurrentDownloadsMillis;
    }

    @Override
    public float getConfidenceStep() {
        return mConfidenceStep;
    }

    @Override
    public float getFragmentSizeOverhead() {
        return mFragmentSizeOverhead;
    }

    @Override
    public float getMaxConfidence() {
        return mMaxConfidence;
    }

    @Override
    public long getMaxVideoDownloadTimeoutNanos() {
        return mMaxVideoDownloadTimeoutNanos;
    }

    @Override
    public float getMinConfidence() {
        return mMinConfidence;
    }

    @Override
    public long getMinVideoDownloadTimeoutNanos() {
        return mMinVideoDownloadTimeoutNanos;
    }

    @Override
    public int getNumberOfFutureFragmentsToCheck() {
        return mNumberOfFutureFragmentsToCheck;
    }

    @Override
    public int getNumberOfLatencySamples() {
        return mNumberOfLatencySamples;
    }

    @Override
    public String getReviewDownloadProgressStrategy() {
        return mReviewDownloadProgressStrategy;
    }

    @Override
    public float getStartConfidence() {
        return mStartConfidence;
    }

    @Override
    public int getStartVideoBitrateBitsPerSecond() {
        return mStartVideoBitrateBitsPerSecond;
    }

    @Override
    public String getTimeoutCalculationStrategy() {
        return mTimeoutCalculationStrategy;
    }

    @Override
    public long getUnReviewTimeNanos() {
        return mUnReviewTimeNanos;
    }

    @Override
    public int getValidatedReviewDownloadProgressStrategy() {
        try {
            // Enum.valueOf needs the exact, case-sensitive constant name. A null name throws
            // NullPointerException and an unknown one, such as "early_review_download_progress",
            // throws IllegalArgumentException. Both are caught below. The result is the ordinal,
            // so reordering the enum's constants changes the returned number.
            return ReviewDownloadProgressStrategy.valueOf(getReviewDownloadProgressStrategy()).ordinal();
        } catch (final NullPointerException | IllegalArgumentException ex) {
            DLog.exceptionf(ex, "Unable to get review download progress strategy from config, returning default");
            // Fallback when the configured name cannot be matched; the failure is logged with the
            // exception.
            return ReviewDownloadProgressStrategy.EARLY_REVIEW_DOWNLOAD_PROGRESS.ordinal();
        }
    }

    @Override
    public int getValidatedTimeoutStrategy() {
        try {
            // Same matching rules as the review strategy: an exact constant name gives its
            // ordinal, and a null or unknown name is logged and falls back to BUFFERED_DURATION.
            return TimeoutStrategy.valueOf(getTimeoutCalculationStrategy()).ordinal();
        } catch (final NullPointerException | IllegalArgumentException ex) {
            DLog.exceptionf(ex, "Unable to get timeout strategy from config, returning default");
            return TimeoutStrategy.BUFFERED_DURATION.ordinal();
        }
    }

    @Override
    public int getVideoConcurrentDownloadRequests() {
        return mVideoConcurrentDownloadRequests;
    }

    @Override
    public long getVideoDownloadReservedTimeNanos() {
        return mVideoDownloadReservedTimeNanos;
    }

    @Override
    public long getVideoDownloadTimeoutWhenNotPlayingNanos() {
        return mVideoDownloadTimeoutWhenNotPlayingNanos;
    }
}
