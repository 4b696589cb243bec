/*
 * Watches renderer frame drops and restarts playback when drop anomalies pile up inside a sliding
 * time window. Each status event passed to processPerformanceData is compared with the previous
 * one: frames expected over the elapsed time come from the video stream's maximum frame rate, and
 * the rise in the cumulative drop count is turned into a percentage. An interval whose percentage
 * meets the configured level is recorded in the window tracker. When the tracker reaches its
 * threshold, a restart event is posted, a QoS metric is reported and the tracker is purged. When
 * enabled, initialize must run before processPerformanceData, because shouldEvaluate and the
 * restart path read the session context and resources; onPlaybackStop clears the previous-event
 * baseline.
 */
package com.amazon.avod.playback;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.media.playback.support.RendererPerformanceData;
import com.amazon.avod.media.playback.util.SlidingWindowEventTracker;
import com.amazon.avod.playback.event.playback.StatusEvent;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.qos.internal.metrics.QoSMetric;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Evaluates player performance and decides if a restart is needed based on performance data
 * from {@link StatusEvent}.
 *
 * Clients need to call {@link AutoEvalPlayerPerformanceEvaluator#initialize} at the start of every playback session.
 *
 */
public class AutoEvalPlayerPerformanceEvaluator {
    /**
     * Bus that receives the restart event posted when the frame drop threshold is breached.
     */
    private final PlaybackEventTransport mPlaybackEventBus;
    private final AutoEvalPlayerPerformanceEvaluatorConfig mConfig;
    private PlaybackSessionContext mPlaybackSessionContext;
    private PlaybackSessionResources mPlaybackSessionResources;
    private final SlidingWindowEventTracker mFrameDropTracker;
    /**
     * Timestamp of the previously evaluated status event. Null means the next event only sets a
     * baseline and is not itself judged.
     */
    private TimeSpan mLastEventTimeStamp = null;
    /**
     * Cumulative drop count from the previous evaluated event, subtracted from the next event's
     * count to get drops for that interval.
     */
    private int mLastTotalFrameDropCount = 0;
    /**
     * Read once from configuration at construction, so this instance keeps using these values even
     * if the configuration changes later.
     */
    private final float mFrameDropDetectionPercentage;
    private final boolean mIsAutoEvalPlayerPerformanceEvaluatorEnabled;

    public AutoEvalPlayerPerformanceEvaluator(PlaybackEventTransport playbackEventBus) {
        mPlaybackEventBus = Preconditions.checkNotNull(playbackEventBus, "playbackEventBus");

        mConfig = AutoEvalPlayerPerformanceEvaluatorConfig.INSTANCE;
        // The tracker counts anomalies inside a window whose length and threshold come from
        // configuration (defaults 30 seconds and 40).
        mFrameDropTracker = new SlidingWindowEventTracker(
                mConfig.mFrameDropWindowLength.getValue(),
                mConfig.mFrameDropWindowThreshold.getValue());
        mFrameDropDetectionPercentage = mConfig.mFrameDropDetectionPercentage.getValue();
        mIsAutoEvalPlayerPerformanceEvaluatorEnabled = mConfig.mIsAutoEvalPlayerPerformanceEvaluatorEnabled.getValue();
    }

    /**
     * <p>Sets the playback context which is needed for accessing the content metadata properties.</p>
     *
     * @param playbackSessionContext the playback context
     * @param playbackSessionResources the playback resources
     * @throws NullPointerException if either argument is null
     */
    public void initialize(final PlaybackSessionContext playbackSessionContext,
            final PlaybackSessionResources playbackSessionResources) {
        mPlaybackSessionContext = Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
        mPlaybackSessionResources = Preconditions.checkNotNull(playbackSessionResources, "playbackSessionResources");
    }

    public void onPlaybackStop() {
        mLastEventTimeStamp = null;
        mLastTotalFrameDropCount = 0;
    }

    /**
     * Process the performance data from {@link StatusEvent} and trigger a restart if player performance is poor.
     *
     * @param statusEvent the status event carrying the renderer performance data
     */
    public void processPerformanceData(final StatusEvent statusEvent) {
        Preconditions.checkNotNull(statusEvent, "statusEvent");

        // An early return here also skips the baseline update below. If evaluation becomes
        // possible later, the first interval measured runs from the last evaluated event.
        if (!shouldEvaluate()) {
            return;
        }

        final TimeSpan eventTimeStamp = statusEvent.getEventTimeStamp();
        final RendererPerformanceData rendererPerformanceData = statusEvent.getRendererPerformanceData();

        // The first event after construction or onPlaybackStop falls through to the baseline
        // update without any evaluation.
        if (mLastEventTimeStamp != null && mPlaybackSessionContext != null && mPlaybackSessionContext.getContentSession() != null) {
            final long timeElapsedInMillis = eventTimeStamp.getTotalMilliseconds() -
                    mLastEventTimeStamp.getTotalMilliseconds();
            StreamIndex videoIndex = mPlaybackSessionContext.getContentSession().getContext().getManifest().getVideoStream();
            // Without a video stream there is no frame rate to judge against, but the baseline is
            // still advanced below.
            if (videoIndex != null) {
                evaluateForFrameDropAnomaly(
                        videoIndex.getMaxFrameRate(),
                        timeElapsedInMillis,
                        rendererPerformanceData);
                // The threshold is checked only after an interval has been evaluated, and it can
                // be breached by anomalies recorded during earlier calls.
                checkFrameDropThreshold(statusEvent);
            }
        }

        // The baseline advances on every event that passes shouldEvaluate, so each interval spans
        // exactly two consecutive evaluated events.
        mLastEventTimeStamp = eventTimeStamp;
        mLastTotalFrameDropCount = rendererPerformanceData.getTotalRenderDropNum();
    }

    /**
     * For example, 2000 ms elapsed at a maximum of 30 fps gives 60 expected frames. If the
     * cumulative drop count rose from 10 to 16, then 6 * 100 / 60 = 10 percent, which meets the
     * default of 10 and records one anomaly. A non-positive elapsed time or frame rate skips the
     * interval entirely.
     */
    private void evaluateForFrameDropAnomaly(float maxContentFrameRate, long timeElapsedInMillis,
            final RendererPerformanceData rendererPerformanceData) {
        // Check for frame drop anomaly
        if (timeElapsedInMillis > 0 && maxContentFrameRate > 0.0f) {
            // Expected frame count is elapsed seconds times the maximum content frame rate, in
            // floating point so short intervals keep their fraction.
            float totalContentFramesProcessed = (timeElapsedInMillis / 1000.0f) * maxContentFrameRate;
            // Guard against dividing by zero
            if (Math.signum(totalContentFramesProcessed) == 0) {
                return;
            }

            // If the cumulative count is lower than the stored baseline, the difference is
            // negative, the percentage is negative, and nothing is recorded.
            final int totalFrameDroppedForCurrentDataPoint =
                    rendererPerformanceData.getTotalRenderDropNum() - mLastTotalFrameDropCount;
            final float percentageFramesDropped =
                    (totalFrameDroppedForCurrentDataPoint * 100) / totalContentFramesProcessed;
            if (percentageFramesDropped >= mFrameDropDetectionPercentage) {
                DLog.warnf(String.format(Locale.US,
                        "AutoEvalPlayerPerformanceEvaluator detected frame drop anomaly MaxContentFrameRate: %s PercentFramesDropped: %s "
                                + "FrameDropDetectionPercentage: %s Dropped/Processed: %s/%s LastDecodedBitrate: %s",
                        maxContentFrameRate,
                        percentageFramesDropped,
                        mFrameDropDetectionPercentage,
                        totalFrameDroppedForCurrentDataPoint,
                        totalContentFramesProcessed,
                        rendererPerformanceData.getLastDecodedSampleBitrate()));
                // The anomaly is stamped with TimeSpan.now(), not the status event's timestamp, so
                // the window is measured on that clock.
                mFrameDropTracker.recordEvent(TimeSpan.now());
            }
        }
    }

    /**
     * The restart event carries the last rendered position, converted from nanoseconds to
     * milliseconds, together with the failure reason. The same reason is also sent as an
     * information metric through the session resources.
     */
    private void checkFrameDropThreshold(final StatusEvent statusEvent) {
        if (mFrameDropTracker.isEventCountGreaterThanOrEqualToThreshold()) {
            final String failureReason = String.format(Locale.US,
                    "AutoEvalPlayerPerformanceEvaluator frame drop threshold breached windowLength: %s windowThreshold: %s FrameDropDetectionPercentage: %s",
                    mConfig.mFrameDropWindowLength.getValue(),
                    mConfig.mFrameDropWindowThreshold.getValue(),
                    mFrameDropDetectionPercentage);
            DLog.warnf(failureReason);
            // Trigger a restart
            mPlaybackEventBus.postEvent(PlaybackRestartEvent.newAutoEvalPoorPlayerPerformanceRestartEvent(
                    TimeUnit.NANOSECONDS.toMillis(statusEvent.getLastRenderedTimestampInNanoseconds()),
                    failureReason));
            // Notify backend
            mPlaybackSessionResources.getEventReporter().getPlaybackReporter().reportMetric(
                    QoSMetric.Information.toString(),
                    "PlayerAutoEvalPoorPlayerPerformance",
                    TimeSpan.ZERO,
                    failureReason,
                    null);
            // Purging after a breach means one breach yields one restart. Another restart needs
            // the threshold to be reached again by newly recorded anomalies.
            mFrameDropTracker.purgeAllRecords();
        }
    }

    /**
     * Evaluation runs only when the config flag is on, the scheme controller allows automatic
     * scheme resolution and reports a hardware-accelerated scheme as available (queried with
     * false), and the current scheme is MEDIACODEC_MEDIADRM or MEDIACODEC_SOFTWAREPLAYREADY.
     */
    private boolean shouldEvaluate() {
        if (!mIsAutoEvalPlayerPerformanceEvaluatorEnabled) {
            return false;
        }

        if (!mPlaybackSessionResources.getRendererSchemeController().isAutoSchemeResolutionEnabled() ||
                !mPlaybackSessionResources.getRendererSchemeController()
                        .isHardwareAcceleratedSchemeAvailable(false)) {
            return false;
        }

        if (mPlaybackSessionContext.getRendererSchemeType() != RendererSchemeType.MEDIACODEC_MEDIADRM &&
                mPlaybackSessionContext.getRendererSchemeType() !=
                        RendererSchemeType.MEDIACODEC_SOFTWAREPLAYREADY) {
            return false;
        }

        return true;
    }

    /**
     * A single static instance holds the server-typed configuration values that this evaluator
     * reads at construction.
     */
    private static class AutoEvalPlayerPerformanceEvaluatorConfig extends MediaConfigBase {
        private static final AutoEvalPlayerPerformanceEvaluatorConfig INSTANCE =
                new AutoEvalPlayerPerformanceEvaluatorConfig();

        /**
         * Defaults to true, so evaluation is on unless the server configuration turns it off.
         */
        private final ConfigurationValue<Boolean> mIsAutoEvalPlayerPerformanceEvaluatorEnabled =
                newBooleanConfigValue(
                        "playback_isAutoEvalPlayerPerformanceEvaluatorEnabled",
                        true,
                        amazon.android.config.ConfigType.SERVER);

        /**
         * Length of window to track frame drop occurrences.
         */
        private final TimeConfigurationValue mFrameDropWindowLength =
                newTimeConfigurationValue(
                        "playback_frameDropWindowLength",
                        TimeSpan.fromSeconds(30),
                        TimeUnit.SECONDS,
                        amazon.android.config.ConfigType.SERVER);

        /**
         * Number of frame dropped detected above {@link AutoEvalPlayerPerformanceEvaluatorConfig#mFrameDropDetectionPercentage}
         * to consider current restart.
         */
        private final ConfigurationValue<Integer> mFrameDropWindowThreshold =
                newIntConfigValue(
                        "playback_frameDropWindowThreshold",
                        40,
                        amazon.android.config.ConfigType.SERVER);

        /**
         * Frame drop percentage, above which we should consider current interval as frame drop anomaly.
         */
        private final ConfigurationValue<Float> mFrameDropDetectionPercentage =
                newFloatConfigValue(
                        "playback_frameDropDetectionPercentage",
                        10.0f,
                        amazon.android.config.ConfigType.SERVER);
    }
}
