/*
 * Adapts the ShortBufferHeuristicsConfig singleton to the primitive-only
 * NativeShortBufferHeuristicsConfig interface. Durations become nanosecond or millisecond longs,
 * each graph is split into its x and y arrays, and strategy enums become names or ordinals. Each
 * getter reads the wrapped config at call time and keeps no values of its own. The single instance
 * is built lazily through a holder class.
 */
package com.amazon.avod.content.dash.quality.heuristic.shortbuffer;

import com.amazon.avod.content.dash.quality.heuristic.ReviewDownloadProgressStrategy;
import com.amazon.avod.content.dash.quality.heuristic.TimeoutStrategy;
import com.amazon.avod.util.DLog;

/**
 * <p>Primitive short-buffer heuristics config.</p>
 */
public class G2S2NativeShortBufferHeuristicsConfig implements NativeShortBufferHeuristicsConfig {

    private final ShortBufferHeuristicsConfig mConfig;

    /**
     * Private so that the holder's instance is the only one.
     */
    private G2S2NativeShortBufferHeuristicsConfig(final ShortBufferHeuristicsConfig config) {
        mConfig = config;
    }

    /**
     * The holder class is initialized, and the wrapped config fetched, on the first call; JVM
     * class initialization runs this once even with concurrent callers.
     */
    public static G2S2NativeShortBufferHeuristicsConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public int getAudioSubtitleConcurrentDownloadRequests() {
        return mConfig.getAudioSubtitleConcurrentDownloadRequests();
    }

    @Override
    public long getAudioSubtitleDownloadTimeoutNanos() {
        // Converts the TimeSpan to nanoseconds, as every duration here is converted except the
        // buffer threshold.
        return mConfig.getAudioSubtitleDownloadTimeout().getTotalNanoSeconds();
    }

    @Override
    public double[] getBandwidthKbpsToDrainedBandwidthRatioGraphXValue() {
        // Each call fetches the graph again and returns its backing array; the x and y arrays of
        // one graph have equal length and pair by index.
        return mConfig.getBandwidthKbpsToDrainedBandwidthRatioGraph().getXValues();
    }

    @Override
    public double[] getBandwidthKbpsToDrainedBandwidthRatioGraphYValue() {
        return mConfig.getBandwidthKbpsToDrainedBandwidthRatioGraph().getYValues();
    }
    @Override
    public double[] getBandwidthKbpsToDrainedBandwidthRatioWhenNotPlayingXValue() {
        return mConfig.getBandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying().getXValues();
    }

    @Override
    public double[] getBandwidthKbpsToDrainedBandwidthRatioWhenNotPlayingYValue() {
        return mConfig.getBandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying().getYValues();
    }

    @Override
    public double[] getBufferDurationMillisToDrainedBandwidthRatioXVvalue() {
        return mConfig.getBufferDurationMillisToDrainedBandwidthRatioGraph().getXValues();
    }

    @Override
    public double[] getBufferDurationMillisToDrainedBandwidthRatioYVvalue() {
        return mConfig.getBufferDurationMillisToDrainedBandwidthRatioGraph().getYValues();
    }

    @Override
    public long getBufferThresholdToRestrictConcurrentDownloadsMillis() {
        // The one duration given in milliseconds.
        return mConfig.getBufferThresholdToRestrictConcurrentDownloads().getTotalMilliseconds();
    }

    @Override
    public float getConfidenceStep() {
        return mConfig.getConfidenceStep();
    }

    @Override
    public float getFragmentSizeOverhead() {
        return mConfig.getFragmentSizeOverhead();
    }

    @Override
    public float getMaxConfidence() {
        return mConfig.getMaxConfidence();
    }

    @Override
    public long getMaxVideoDownloadTimeoutNanos() {
        return mConfig.getMaxVideoDownloadTimeout().getTotalNanoSeconds();
    }

    @Override
    public float getMinConfidence() {
        return mConfig.getMinConfidence();
    }

    @Override
    public long getMinVideoDownloadTimeoutNanos() {
        return mConfig.getMinVideoDownloadTimeout().getTotalNanoSeconds();
    }

    @Override
    public int getNumberOfFutureFragmentsToCheck() {
        return mConfig.getNumberOfFutureFragmentsToCheck();
    }

    @Override
    public int getNumberOfLatencySamples() {
        return mConfig.getNumberOfLatencySamples();
    }

    @Override
    public String getReviewDownloadProgressStrategy() {
        // Returns the enum constant's name; if the config returns null, the name() call throws
        // NullPointerException.
        return mConfig.getReviewDownloadProgressStrategy().name();
    }

    @Override
    public float getStartConfidence() {
        return mConfig.getStartConfidence();
    }

    @Override
    public int getStartVideoBitrateBitsPerSecond() {
        return mConfig.getStartVideoBitrateBitsPerSecond();
    }

    @Override
    public String getTimeoutCalculationStrategy() {
        return mConfig.getTimeoutCalculationStrategy().name();
    }

    @Override
    public long getUnReviewTimeNanos() {
        return mConfig.getUnReviewTime().getTotalNanoSeconds();
    }

    @Override
    public int getValidatedReviewDownloadProgressStrategy() {
        try {
            // Round-trips the name through ReviewDownloadProgressStrategy and returns its ordinal,
            // so the result depends on the declaration order of that enum's constants.
            return ReviewDownloadProgressStrategy.valueOf(getReviewDownloadProgressStrategy()).ordinal();
        } catch (final NullPointerException | IllegalArgumentException e) {
            // Both a null strategy and a name with no matching constant end here: the error is
            // logged and the early-review default's ordinal is returned.
            DLog.exceptionf(e, "Unable to get review download progress strategy from config, returning default");
            return ReviewDownloadProgressStrategy.EARLY_REVIEW_DOWNLOAD_PROGRESS.ordinal();
        }
    }

    @Override
    public int getValidatedTimeoutStrategy() {
        try {
            // Same pattern as the review strategy: the configured name maps to a TimeoutStrategy
            // ordinal, and a null or unknown name yields the buffered-duration ordinal.
            return TimeoutStrategy.valueOf(getTimeoutCalculationStrategy()).ordinal();
        } catch (final NullPointerException | IllegalArgumentException e) {
            DLog.exceptionf(e, "Unable to get timeout strategy from config, returning default");
            return TimeoutStrategy.BUFFERED_DURATION.ordinal();
        }
    }

    @Override
    public int getVideoConcurrentDownloadRequests() {
        return mConfig.getVideoConcurrentDownloadRequests();
    }

    @Override
    public long getVideoDownloadReservedTimeNanos() {
        return mConfig.getVideoDownloadReservedTime().getTotalNanoSeconds();
    }

    @Override
    public long getVideoDownloadTimeoutWhenNotPlayingNanos() {
        return mConfig.getVideoDownloadTimeoutWhenNotPlaying().getTotalNanoSeconds();
    }

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which getInstance triggers.
         */
        private static final G2S2NativeShortBufferHeuristicsConfig INSTANCE =
                new G2S2NativeShortBufferHeuristicsConfig(ShortBufferHeuristicsConfig.getInstance());
    }
}
