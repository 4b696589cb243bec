/*
 * Tracks how fast a live manifest's last period grows against wall-clock time between refreshes,
 * and flags a slow manifest. Each observeAndReport call measures the time since the previous call,
 * takes the growth of the last period's end time, and feeds both into a sliding-window growth
 * calculator. It then reports the gained time as a metric and checks the window's growth factor
 * against the threshold. A slow factor triggers slow-manifest metrics, an error report and, when
 * enabled, a retriable error event; otherwise the growth is only logged. The stopwatch restarts at
 * the end of each call, so each measurement covers one refresh interval.
 */
package com.amazon.avod.content.smoothstream.manifest;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.RetriableServiceErrorEvent;
import com.amazon.avod.media.framework.util.GrowthCalculatorOnDurationBasedSlidingWindow;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.pmet.ContentTypePivot;
import com.amazon.avod.pmet.PlaybackPmetMetric;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NearStaleManifestWatchDog {
    private String mCdn;
    private PeriodView.Period mCurrentPeriod;
    private final GrowthCalculatorOnDurationBasedSlidingWindow mGrowthCalculatorOnDurationBasedSlidingWindow;
    private final ContentManagementEventBus mEventBus;
    private String mOrigin;
    private PeriodView.Period mPreviousPeriod;
    private final PlaybackEventReporter mPlaybackEventReporter;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;
    private final boolean mShouldReportRetriableManifestErrorToAloysius;
    /**
     * Growth factor below which a factor that is still above zero counts as slow.
     */
    private final float mSlowManifestThreshold;
    private final Stopwatch mStopwatch;
    private final VideoSpecification mVideoSpecification;

    public NearStaleManifestWatchDog(PlaybackEventReporter playbackEventReporter, VideoSpecification videoSpecification, long nearStaleSlowManifestMetricsWindowSizeMillis, ContentManagementEventBus eventBus, boolean shouldReportRetriableManifestErrorToAloysius) {
        this(new GrowthCalculatorOnDurationBasedSlidingWindow(nearStaleSlowManifestMetricsWindowSizeMillis), Stopwatch.createUnstarted(Tickers.androidTicker()), playbackEventReporter, videoSpecification, PlaybackPmetMetricReporter.getInstance(), RefreshableManifestValidator.RefreshableManifestValidatorConfig.getInstance().getSlowManifestThresholdFactor(), eventBus, shouldReportRetriableManifestErrorToAloysius);
    }

    public NearStaleManifestWatchDog(GrowthCalculatorOnDurationBasedSlidingWindow growthCalculatorOnDurationBasedSlidingWindow, Stopwatch stopwatch, PlaybackEventReporter playbackEventReporter, VideoSpecification videoSpecification, PlaybackPmetMetricReporter playbackPmetMetricReporter, float slowManifestThresholdFactor, ContentManagementEventBus eventBus, boolean shouldReportRetriableManifestErrorToAloysius) {
        this.mStopwatch = Preconditions.checkNotNull(stopwatch, "stopwatch");
        this.mGrowthCalculatorOnDurationBasedSlidingWindow = Preconditions.checkNotNull(growthCalculatorOnDurationBasedSlidingWindow, "growthCalculatorOnDurationBasedSlidingWindow");
        this.mPlaybackEventReporter = Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");
        this.mVideoSpecification = Preconditions.checkNotNull(videoSpecification, "videoSpecification");
        this.mPlaybackPmetMetricReporter = Preconditions.checkNotNull(playbackPmetMetricReporter, "playbackPmetMetricReporter");
        this.mSlowManifestThreshold = slowManifestThresholdFactor;
        this.mEventBus = Preconditions.checkNotNull(eventBus, "contentManagementEventBus");
        this.mShouldReportRetriableManifestErrorToAloysius = shouldReportRetriableManifestErrorToAloysius;
    }

    private long getLastFragmentTimeInPeriodInMillis(PeriodView.Period period) {
        // Uses the upper endpoint of the period's time range as its last fragment time, converted
        // from nanoseconds to milliseconds.
        return TimeUnit.NANOSECONDS.toMillis(period.getTimeRangeInNanos().upperEndpoint());
    }

    private String getReportableString() {
        // Reads mCurrentPeriod and mPreviousPeriod, so it depends on observeAndReport setting them
        // first; that is the only call path that reaches it.
        return String.format(Locale.US, "manifest-growth current_period_id : %s, previous_period_id : %s, growth_rate : %f, gained_time_millis: %d, elapsed_time_millis in the window: %d, accumulated_fragments_in_millis in the window : %d window_size : %d ", this.mCurrentPeriod.getId(), this.mPreviousPeriod.getId(), Double.valueOf(this.mGrowthCalculatorOnDurationBasedSlidingWindow.getCurrentGrowthFactor()), Long.valueOf(this.mGrowthCalculatorOnDurationBasedSlidingWindow.getNetGain()), Long.valueOf(this.mGrowthCalculatorOnDurationBasedSlidingWindow.getTotalElapsedTime()), Long.valueOf(this.mGrowthCalculatorOnDurationBasedSlidingWindow.getTotalGainedTime()), Long.valueOf(this.mGrowthCalculatorOnDurationBasedSlidingWindow.getMaxWindowDuration()));
    }

    private void report(long newTimeGained) {
        // Only positive gains go out as a timer metric. A period that did not advance or moved
        // back still goes through the growth check.
        if (newTimeGained > 0) {
            // The gained time is reported as the metric value. For example, 4000 ms gained
            // is reported as 4000.
            this.mPlaybackPmetMetricReporter.reportTimerMetric(PlaybackPmetMetric.FRAGMENT_GAINED, null, newTimeGained, ContentTypePivot.LIVE, this.mCdn, this.mOrigin, this.mVideoSpecification.getTitleId());
        }
        reportGrowth();
    }

    private void reportGrowth() {
        double currentGrowthFactor = this.mGrowthCalculatorOnDurationBasedSlidingWindow.getCurrentGrowthFactor();
        String logLine = getReportableString();
        // Slow means the factor lies strictly between 0 and the threshold. With a threshold of
        // 0.9, a factor of 0.5 triggers the reports, while 0 or 1.2 is only logged.
        if (!(currentGrowthFactor <= 0.0d) && !(currentGrowthFactor >= this.mSlowManifestThreshold)) {
            this.mPlaybackPmetMetricReporter.reportLivePlaybackSlowManifestEvent(this.mCdn, this.mOrigin, this.mVideoSpecification.getTitleId());
            if (this.mPlaybackEventReporter != null) {
                this.mPlaybackEventReporter.reportError("SlowManifest", logLine, null, this.mVideoSpecification.getTitleId(), false);
            }
            // The retriable error event is posted only when this flag is set; the metric and error
            // report above happen either way.
            if (this.mShouldReportRetriableManifestErrorToAloysius) {
                ContentException slowManifestLoadCause = new ContentException(ContentException.ContentError.LIVE_SLOW_MANIFEST, logLine);
                this.mEventBus.postEvent(new RetriableServiceErrorEvent(new PlayableContent(this.mVideoSpecification.getTitleId(), this.mVideoSpecification.isTrailer()), ContentSessionType.STREAMING, slowManifestLoadCause, null, null, null, "SlowManifest", logLine));
                return;
            }
            return;
        }
        DLog.logf(logLine);
    }

    public void observeAndReport(PeriodView.Period previousLastPeriod, PeriodView.Period currentLastPeriod, String cdn, String origin) {
        this.mCurrentPeriod = Preconditions.checkNotNull(currentLastPeriod, "currentLastPeriod");
        this.mPreviousPeriod = Preconditions.checkNotNull(previousLastPeriod, "previousLastPeriod");
        this.mCdn = cdn;
        this.mOrigin = origin;
        // Time since the previous call. The default constructor creates the stopwatch unstarted,
        // so the first call sees 0 ms.
        long timeLost = this.mStopwatch.elapsed(TimeUnit.MILLISECONDS);
        // Example: a previous last period ending at 60,000 ms and a current one at 64,000 ms give
        // 4,000 ms gained. If 5,000 ms elapsed, the window records 5,000 lost against 4,000
        // gained.
        long timeGained = getLastFragmentTimeInPeriodInMillis(currentLastPeriod) - getLastFragmentTimeInPeriodInMillis(previousLastPeriod);
        this.mGrowthCalculatorOnDurationBasedSlidingWindow.recordTimeLostAndGained(timeLost, timeGained);
        report(timeGained);
        // Restarting after reporting means the time spent reporting counts toward the next
        // interval.
        this.mStopwatch.reset();
        this.mStopwatch.start();
    }
}
