/*
 * Exposes short-buffer heuristics settings only as primitives, strings and arrays. Durations are
 * long nanoseconds or milliseconds, graphs are separate x and y arrays, and strategies come both
 * as names and as validated enum ordinals.
 */
package com.amazon.avod.content.dash.quality.heuristic.shortbuffer;

/**
 * <p>Primitive short-buffer heuristics config.</p>
 */
public interface NativeShortBufferHeuristicsConfig {

    int getAudioSubtitleConcurrentDownloadRequests();

    long getAudioSubtitleDownloadTimeoutNanos();

    /**
     * This X/Y pair, and each pair after it, describes one graph, with x at index i paired with y
     * at index i.
     */
    double[] getBandwidthKbpsToDrainedBandwidthRatioGraphXValue();

    double[] getBandwidthKbpsToDrainedBandwidthRatioGraphYValue();

    double[] getBandwidthKbpsToDrainedBandwidthRatioWhenNotPlayingXValue();

    double[] getBandwidthKbpsToDrainedBandwidthRatioWhenNotPlayingYValue();

    double[] getBufferDurationMillisToDrainedBandwidthRatioXVvalue();

    double[] getBufferDurationMillisToDrainedBandwidthRatioYVvalue();

    /**
     * Milliseconds, unlike the other durations, which are nanoseconds.
     */
    long getBufferThresholdToRestrictConcurrentDownloadsMillis();

    float getConfidenceStep();

    float getFragmentSizeOverhead();

    float getMaxConfidence();

    long getMaxVideoDownloadTimeoutNanos();

    float getMinConfidence();

    long getMinVideoDownloadTimeoutNanos();

    int getNumberOfFutureFragmentsToCheck();

    int getNumberOfLatencySamples();

    String getReviewDownloadProgressStrategy();

    /**
     * Enum ordinal form of the strategy name above, so its value depends on the order of the
     * enum's constants.
     */
    int getValidatedReviewDownloadProgressStrategy();

    float getStartConfidence();

    int getStartVideoBitrateBitsPerSecond();

    String getTimeoutCalculationStrategy();

    int getValidatedTimeoutStrategy();

    long getUnReviewTimeNanos();

    int getVideoConcurrentDownloadRequests();

    long getVideoDownloadReservedTimeNanos();

    long getVideoDownloadTimeoutWhenNotPlayingNanos();
}
