/*
 * Holds the short-buffer heuristic's tunable settings as keyed configuration values with defaults,
 * exposed through getters on one lazily created instance. Getters read the current value on each
 * call. Three settings are graphs stored as strings of [x, y] pairs. Each call to their getter
 * parses the string into a HeuristicsGraph, and the default string is used when parsing fails.
 * QualitySelector reads the graphs and the start bitrate when it is constructed, and
 * ShortBufferHeuristics reads the latency sample count when it is constructed.
 */
package com.amazon.avod.content.dash.quality.heuristic.shortbuffer;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.dash.quality.heuristic.HeuristicsGraph;
import com.amazon.avod.content.dash.quality.heuristic.ReviewDownloadProgressStrategy;
import com.amazon.avod.content.dash.quality.heuristic.TimeoutStrategy;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.util.DLog;

import java.util.concurrent.TimeUnit;

/**
 * Config values for ShortBufferHeuristics
 */
class ShortBufferHeuristicsConfig extends MediaConfigBase {

    /**
     * Defaults allow two concurrent audio or subtitle requests against one for video.
     */
    private final ConfigurationValue<Integer> mAudioSubtitleConcurrentDownloadRequests =
            newIntConfigValue("playback_ShortBufferHeuristicsAudioSubtitleConcurrentDownloadRequests", 2);

    private final ConfigurationValue<Integer> mVideoConcurrentDownloadRequests =
            newIntConfigValue("playback_ShortBufferHeuristicsVideoConcurrentDownloadRequests", 1);

    private final ConfigurationValue<Integer> mNumberOfFutureFragmentsToCheck =
            newIntConfigValue("playback_ShortBufferHeuristicsNumberOfFutureFragmentsToCheck", 5);

    private final TimeConfigurationValue mAudioSubtitleDownloadTimeout =
            newTimeConfigurationValue("playback_ShortBufferHeuristicsAudioSubtitleTimeout", TimeSpan.fromMilliseconds(3000L), TimeUnit.MILLISECONDS);

    /**
     * Together with the maximum below, the default video timeouts span 2500 to 7000 ms.
     */
    private final TimeConfigurationValue mMinVideoDownloadTimeout =
            newTimeConfigurationValue("playback_ShortBufferHeuristicsMinVideoDownloadTimeout_2", TimeSpan.fromMilliseconds(2500L), TimeUnit.MILLISECONDS);

    private final TimeConfigurationValue mMaxVideoDownloadTimeout =
            newTimeConfigurationValue("playback_ShortBufferHeuristicsMaxVideoDownloadTimeout", TimeSpan.fromMilliseconds(7000L), TimeUnit.MILLISECONDS);

    /**
     * Defaults to 2000 ms.
     */
    private final TimeConfigurationValue mVideoDownloadReservedTime =
            newTimeConfigurationValue("playback_ShortBufferHeuristicsVideoDownloadReservedTime", TimeSpan.fromMilliseconds(2000L), TimeUnit.MILLISECONDS);

    /**
     * Confidence defaults: start at 0.4, bounded by 0.2 and 0.8, step 0.025. At this step, going
     * from 0.4 to 0.8 would take 16 steps.
     */
    private final ConfigurationValue<Float> mMinConfidence =
            newFloatConfigValue("playback_ShortBufferHeuristicsMinConfidence", 0.2f);

    private final ConfigurationValue<Float> mMaxConfidence =
            newFloatConfigValue("playback_ShortBufferHeuristicsMaxConfidence", 0.8f);

    private final ConfigurationValue<Float> mStartConfidence =
            newFloatConfigValue("playback_ShortBufferHeuristicsStartConfidence", 0.4f);

    private final ConfigurationValue<Float> mConfidenceStep =
            newFloatConfigValue("playback_ShortBufferHeuristicsConfidenceStep", 0.025f);

    /**
     * Defaults to a factor of 1.3.
     */
    private final ConfigurationValue<Float> mFragmentSizeOverhead =
            newFloatConfigValue("playback_ShortBufferHeuristicsFragmentSizeOverhead", 1.3f);

    /**
     * Pairs of buffer duration in milliseconds and drain ratio. QualitySelector keeps the smaller
     * of this graph's projection and the bandwidth graph's.
     */
    private final ConfigurationValue<String> mBufferDurationMillisToDrainedBandwidthRatioGraph =
            newStringConfigValue(
                    "playback_ShortBufferHeuristicsBufferDurationMillisToDrainedBandwidthRatioGraph",
                    "[ [2000, 0.1], [4000, 0.5], [5000, 1], [6000, 1], [6100, 1.3] ]");

    /**
     * Pairs of bandwidth in kbps and drain ratio.
     */
    private final ConfigurationValue<String> mBandwidthKbpsToDrainedBandwidthRatioGraph =
            newStringConfigValue(
                    "playback_ShortBufferHeuristicsBandwidthKbpsToDrainedBandwidthRatioGraph",
                    "[ [7000, 1], [7001, 1.3] ]");

    /**
     * 2,500,000 bps. QualitySelector uses it as the budget when the scaled bandwidth comes out as
     * zero.
     */
    private final ConfigurationValue<Integer> mStartVideoBitrateBitsPerSecond =
            newIntConfigValue("playback_ShortBufferHeuristicsStartVideoBitrateBitsPerSecond", 2500_000);
    
    /**
     * Pairs of bandwidth in kbps and drain ratio. QualitySelector uses this graph only outside the
     * Playing state, and takes the larger of it and the other ratio.
     */
    private final ConfigurationValue<String> mBandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying =
            newStringConfigValue(
                    "playback_ShortBufferHeuristicsMinBandwidthAdjustRatioWhenNotPlaying",
                    "[ [1000, 0.3], [2000, 0.5], [3000, 0.75] ]");

    private final TimeConfigurationValue mUnReviewTime =
            newTimeConfigurationValue("playback_ShortBufferHeuristicsUnReviewTime", TimeSpan.fromMilliseconds(500), TimeUnit.MILLISECONDS);

    private final TimeConfigurationValue mVideoDownloadTimeoutWhenNotPlaying =
            newTimeConfigurationValue("playback_ShortBufferHeuristicsVideoDownloadTimeoutWhenNotPlaying", TimeSpan.fromMilliseconds(8000), TimeUnit.MILLISECONDS);

    /**
     * Window size for the latency aggregator built by ShortBufferHeuristics' public constructor.
     */
    private final ConfigurationValue<Integer> mNumberOfLatencySamples =
            newIntConfigValue("playback_ShortBufferHeuristicsNumberOfLatencySamples", 10);

    private final ConfigurationValue<TimeoutStrategy> mTimeoutCalculationStrategy =
            newEnumConfigValue("playback_ShortBufferHeuristicsTimeoutCalculationStrategy",
                    TimeoutStrategy.BUFFERED_DURATION, TimeoutStrategy.class);

    private final ConfigurationValue<ReviewDownloadProgressStrategy> mReviewDownloadProgressStrategy =
            newEnumConfigValue("playback_ShortBufferHeuristicsReviewDownloadProgressStrategy",
                    ReviewDownloadProgressStrategy.EARLY_REVIEW_DOWNLOAD_PROGRESS, ReviewDownloadProgressStrategy.class);

    /**
     * Defaults to 6000 ms.
     */
    private final TimeConfigurationValue mBufferThresholdToRestrictConcurrentDownloads =
    		newTimeConfigurationValue("playback_bufferThresholdToRestrictConcurrentDownloads", TimeSpan.fromMilliseconds(6000), TimeUnit.MILLISECONDS);
    
    /**
     * Retrieve the singleton instance of this configuration.
     */
    static ShortBufferHeuristicsConfig getInstance() {
        //Using initialization on demand in order to leverage laziness and thread-safe properties provided by JVM
        return SingletonHolder.INSTANCE;
    }

    int getAudioSubtitleConcurrentDownloadRequests() {
        return mAudioSubtitleConcurrentDownloadRequests.getValue();
    }

    TimeSpan getAudioSubtitleDownloadTimeout() {
        return mAudioSubtitleDownloadTimeout.getValue();
    }

    HeuristicsGraph getBandwidthKbpsToDrainedBandwidthRatioGraph() {
        // Parses the string on every call, so callers that keep the returned graph do not see
        // later configuration changes.
        final HeuristicsGraph heuristicsGraph =
                getHeuristicsGraph(mBandwidthKbpsToDrainedBandwidthRatioGraph.getValue(), mBandwidthKbpsToDrainedBandwidthRatioGraph.getDefaultValue());
        return heuristicsGraph;
    }


    HeuristicsGraph getBandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying() {
        final HeuristicsGraph heuristicsGraph =
                getHeuristicsGraph(mBandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying.getValue(), mBandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying.getDefaultValue());
        return heuristicsGraph;
    }

    HeuristicsGraph getBufferDurationMillisToDrainedBandwidthRatioGraph() {
        final HeuristicsGraph heuristicsGraph =
                getHeuristicsGraph(mBufferDurationMillisToDrainedBandwidthRatioGraph.getValue(), mBufferDurationMillisToDrainedBandwidthRatioGraph.getDefaultValue());
        return heuristicsGraph;
    }

    public TimeSpan getBufferThresholdToRestrictConcurrentDownloads() {
    	return mBufferThresholdToRestrictConcurrentDownloads.getValue();
    }
    
    float getConfidenceStep() {
        return mConfidenceStep.getValue();
    }

    float getFragmentSizeOverhead() {
        return mFragmentSizeOverhead.getValue();
    }

    /**
     * Parse the graph, fall back to default if can't be parsed
     */
    protected HeuristicsGraph getHeuristicsGraph(String configValue, String defaultValue) {
        // Any exception from parsing the configured value falls back to the default. The default
        // is parsed outside the try, so a failure there reaches the caller.
        try
        {
            final HeuristicsGraph heuristicsGraph = HeuristicsGraph.parseHeuristicsGraphFromString(configValue);
            return heuristicsGraph;
        }
        catch (Exception e)
        {
            // Only the exception message is logged, not the stack trace.
            DLog.warnf(e.getMessage());
            return HeuristicsGraph.parseHeuristicsGraphFromString(defaultValue);
        }
    }

    float getMaxConfidence() {
        return mMaxConfidence.getValue();
    }

    TimeSpan getMaxVideoDownloadTimeout() {
        return mMaxVideoDownloadTimeout.getValue();
    }

    float getMinConfidence() {
        return mMinConfidence.getValue();
    }

    TimeSpan getMinVideoDownloadTimeout() {
        return mMinVideoDownloadTimeout.getValue();
    }

    int getNumberOfFutureFragmentsToCheck() {
        return mNumberOfFutureFragmentsToCheck.getValue();
    }

    int getNumberOfLatencySamples() {
        return mNumberOfLatencySamples.getValue();
    }

    public ReviewDownloadProgressStrategy getReviewDownloadProgressStrategy() {
        return mReviewDownloadProgressStrategy.getValue();
    }

    float getStartConfidence() {
        return mStartConfidence.getValue();
    }

    int getStartVideoBitrateBitsPerSecond() {
        return mStartVideoBitrateBitsPerSecond.getValue();
    }

    public TimeoutStrategy getTimeoutCalculationStrategy() {
        return mTimeoutCalculationStrategy.getValue();
    }

    TimeSpan getUnReviewTime() {
        return mUnReviewTime.getValue();
    }

    int getVideoConcurrentDownloadRequests() {
        return mVideoConcurrentDownloadRequests.getValue();
    }

    TimeSpan getVideoDownloadReservedTime() {
        return mVideoDownloadReservedTime.getValue();
    }

    TimeSpan getVideoDownloadTimeoutWhenNotPlaying() {
        return mVideoDownloadTimeoutWhenNotPlaying.getValue();
    }


    private static class SingletonHolder {
        private static ShortBufferHeuristicsConfig INSTANCE = new ShortBufferHeuristicsConfig();
    }
}
