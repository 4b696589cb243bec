/*
 * Scores renderer low-performance reports, keeps a time-windowed running sum of the scores, and
 * posts a severity report on the event transport when thresholds are crossed. Each report is
 * scored by getSampleValue. A score at or above the single-sample threshold is CRITICAL at once.
 * Any other score is appended to mSamples after samples older than the analysis window are purged,
 * and the running total mSamplesValue is checked against the minor, major and critical thresholds.
 * A non-critical report is posted only once the oldest kept sample is old enough, and every post
 * clears the history through reset; all of this runs under mSync.
 */
package com.amazon.avod.playback.player;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.support.RendererPerformanceData;
import com.amazon.avod.media.playback.support.RendererPerformanceEventListener;
import com.amazon.avod.playback.PlaybackPerformanceReport;
import com.amazon.avod.playback.PlaybackPerformanceReport.PlaybackPerformanceSeverity;
import com.amazon.avod.playback.event.playback.PlaybackPerformanceEvent;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Monitors performance samples and reports low performance conditions as analyzed based on a configuration
 * supplied.
 */
public class PlaybackPerformanceReporter implements RendererPerformanceEventListener {
    /**
     * Guards mSamples and mSamplesValue, which both onLowPerformanceReported and reset modify.
     */
    private final Object mSync = new Object();

    private final PlaybackPerformanceConfig mPlaybackPerformanceConfig;

    private final PlaybackEventTransport mEventTransport;

    /**
     * Samples in arrival order with the oldest at the head; the purge stops at the first in-window
     * sample, so it relies on callers passing non-decreasing times.
     */
    private final LinkedList<PerformanceSample> mSamples;

    /**
     * Sum of the values currently in mSamples, kept in step by adding on insert, subtracting on
     * purge and zeroing in reset.
     */
    private double mSamplesValue;

    /**
     * Creates a new {@link PlaybackPerformanceReporter} instance with a configuration based on {@link PlaybackPerformanceConfig#INSTANCE}.
     * @param eventTransport The transport to report performance info on.
     */
    public PlaybackPerformanceReporter(@Nonnull final PlaybackEventTransport eventTransport) {
        this(PlaybackPerformanceConfig.INSTANCE, eventTransport);
    }

    /* package */ PlaybackPerformanceReporter(@Nonnull final PlaybackPerformanceConfig playbackPerformanceConfig,
            @Nonnull final PlaybackEventTransport eventTransport) {
        mPlaybackPerformanceConfig = playbackPerformanceConfig;
        mEventTransport = eventTransport;

        mSamples = new LinkedList<>();
        mSamplesValue = 0;
    }

    /**
     * Weighted sum of the seven counters. Example: 2 source drops with coefficient 1.5 and 1
     * jitter with coefficient 3, all else zero, gives 2*1.5 + 1*3 = 6.
     */
    private float getSampleValue(@Nonnull final RendererPerformanceData performanceData) {
        return performanceData.getSourceDropNum() * mPlaybackPerformanceConfig.getSourceDropCoefficient()
                + performanceData.getCodecDropNum() * mPlaybackPerformanceConfig.getCodecDropCoefficient()
                + performanceData.getRenderDropNum() * mPlaybackPerformanceConfig.getRenderDropCoefficient()
                + performanceData.getSourceTimeNum() * mPlaybackPerformanceConfig.getSourceTimeCoefficient()
                + performanceData.getCodecTimeNum() * mPlaybackPerformanceConfig.getCodecTimeCoefficient()
                + performanceData.getRenderTimeNum() * mPlaybackPerformanceConfig.getRenderTimeCoefficient()
                + performanceData.getJitterNum() * mPlaybackPerformanceConfig.getJitterNumCoefficient();
    }

    /**
     * Walks from the oldest sample, removing and subtracting each one whose time plus the window
     * is before currentTime, and returns the time of the first kept sample, or null if the list
     * empties. Example: window 10 s, now 25 s, samples at 12 s and 16 s: 12+10=22 < 25 is removed,
     * and 16+10=26 >= 25 stops the walk and returns 16 s.
     */
    private TimeSpan purgeSamplesGetEarliest(@Nonnull final TimeSpan performanceAnalysisTimeSpan,
                                             @Nonnull final TimeSpan currentTime) {

        final Iterator<PerformanceSample> sampleIterator = mSamples.iterator();
        while (sampleIterator.hasNext()) {
            final PerformanceSample sample = sampleIterator.next();
            if (TimeSpan.add(sample.getSampleTime(), performanceAnalysisTimeSpan).greaterThanEquals(currentTime)) {
                return sample.getSampleTime();
            } else {
                sampleIterator.remove();
                mSamplesValue -= sample.getSampleValue();
            }
        }

        return null;
    }

    /* (non-Javadoc)
     * @see com.amazon.avod.media.playback.support.RendererPerformanceEventListener
     *          #onLowPerformanceReported(com.amazon.avod.media.playback.support.RendererPerformanceData)
     */
    @Override
    public void onLowPerformanceReported(@Nonnull final RendererPerformanceData performanceData) {
        // Stamps the report with the current time; the package overload lets a caller supply the
        // time instead.
        onLowPerformanceReported(performanceData,  TimeSpan.now());
    }

    /* package */void onLowPerformanceReported(@Nonnull final RendererPerformanceData performanceData,
                                               @Nonnull final TimeSpan currentTimeSpan) {
        Preconditions.checkNotNull(performanceData);

        synchronized (mSync) {
            PlaybackPerformanceSeverity performanceSeverity = PlaybackPerformanceSeverity.NONE;
            String title = "";
            String description = "";
            final TimeSpan performanceAnalysisWindow = mPlaybackPerformanceConfig.getPerformanceAnalysisWindow();

            TimeSpan earliestSampleTimeSpan = null;

            final float sampleValue = getSampleValue(performanceData);

            // Discard samples that are 0
            if (sampleValue == 0) {
               return;
            }

            // A critical single sample is not stored and triggers no purge, so the window's
            // history stays as it was until the reset below clears it.
            if (sampleValue >= mPlaybackPerformanceConfig.getSinglePerfSampleThreshold()) {
                // If the sample itself is greater than the single perf sample threshold, directly set the severity
                // as CRITICAL
                performanceSeverity = PlaybackPerformanceSeverity.CRITICAL;
                title = "Critical performance issue detected.";
                description = String.format(Locale.US, "%s Performance analysis window in milliseconds: %d",
                        performanceSeverity.getDescription(),
                        mPlaybackPerformanceConfig.getPerformanceSamplingFrequency().getTotalMilliseconds());

            } else {
                // Track the sample and perform the perf analysis
                final PerformanceSample performanceSample = new PerformanceSample(sampleValue, currentTimeSpan);
                // Purging before the add means the returned time belongs to the oldest earlier
                // sample still in the window; it is null when the new sample will be the only one.
                earliestSampleTimeSpan = purgeSamplesGetEarliest(performanceAnalysisWindow, currentTimeSpan);
                mSamples.add(performanceSample);
                mSamplesValue += performanceSample.getSampleValue();

                // The critical threshold is checked first, so the highest threshold reached wins.
                // Example: minor 5, major 10, critical 20 and a sum of 12 give MAJOR.
                if (mSamplesValue >= mPlaybackPerformanceConfig.getMinorPerfThreshold()) {

                    // The sum of sample values has crossed the minimum threshold required to set the performance
                    // severity, hence decide the severity based on the sum
                    if (mSamplesValue >= mPlaybackPerformanceConfig.getCriticalPerfThreshold()) {
                        performanceSeverity = PlaybackPerformanceSeverity.CRITICAL;
                        title = "Critical performance issue detected during the performance analysis timespan.";
                    } else if (mSamplesValue >= mPlaybackPerformanceConfig.getMajorPerfThreshold()) {
                        performanceSeverity = PlaybackPerformanceSeverity.MAJOR;
                        title = "Major performance issue detected during the performance analysis timespan.";
                    } else {
                        performanceSeverity = PlaybackPerformanceSeverity.MINOR;
                        title = "Minor performance issue detected during the performance analysis timespan.";
                    }

                    description = String.format(Locale.US, "%s Performance analysis window in milliseconds: %d",
                            performanceSeverity.getDescription(), performanceAnalysisWindow.getTotalMilliseconds());
                }
            }

            // If we've transitioned to a state where severity is no longer NONE, we should notify the application
            // so that it can atleast report the QOS metrics
            if (performanceSeverity != PlaybackPerformanceSeverity.NONE) {
                // Example: window 10 s and sampling frequency 2 s give an 8 s interval; with the
                // earliest sample at 16 s and now 25 s, 16+8=24 <= 25, so the report is posted.
                // With no earlier sample, currentTime is used, which passes only if the interval
                // is zero or negative.
                final TimeSpan performanceMonitoringInterval = TimeSpan.difference(performanceAnalysisWindow,
                        mPlaybackPerformanceConfig.getPerformanceSamplingFrequency());

                // Unless the severity is CRITICAL, we shouldn't trigger the perf callback right away. Instead we
                // insert a delay to make sure that we haven't triggered them too frequently.
                if (performanceSeverity == PlaybackPerformanceSeverity.CRITICAL
                        ||
                        TimeSpan.add(
                                earliestSampleTimeSpan != null ? earliestSampleTimeSpan : currentTimeSpan,
                                performanceMonitoringInterval
                        ).lessThanEquals(currentTimeSpan)) {

                    // Clearing before posting means the next non-critical report needs a fresh
                    // build-up of samples; reset re-enters mSync on the same thread.
                    reset();

                    DLog.logf("Reporting performance %s degradation", performanceSeverity);

                    mEventTransport.postEvent(
                            new PlaybackPerformanceEvent(currentTimeSpan,
                                                         new PlaybackPerformanceReport(currentTimeSpan,
                                                                                       performanceSeverity,
                                                                                       title,
                                                                                       description)));
                }
            }
        }
    }

    /**
     * Drops all tracked samples and zeroes the running sum.
     */
    public void reset() {
        synchronized (mSync) {
            mSamples.clear();
            mSamplesValue = 0;
        }
    }

    /**
     * Immutable score and time pair kept in mSamples.
     */
    private static class PerformanceSample {
        private final float mSampleValue;
        private final TimeSpan mSampleTime;

        public PerformanceSample(final float sampleValue, @Nonnull final TimeSpan sampleTime) {
            mSampleValue = sampleValue;
            mSampleTime = sampleTime;
        }

        @Nonnull
        public TimeSpan getSampleTime() {
            return mSampleTime;
        }

        public float getSampleValue() {
            return mSampleValue;
        }
    }
}
