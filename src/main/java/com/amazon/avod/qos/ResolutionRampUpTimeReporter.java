/*
 * Measures how long a playback session takes to reach a target resolution band, and reports that
 * duration once the band has held long enough. Event-bus handlers registered by bind drive
 * everything: start and resume run a stopwatch, and pause and seek start stop it. Quality changes
 * record the stopwatch reading when the band rises to the target, and status events report once
 * that band has lasted past the stability interval. After reporting, or when metadata puts the
 * target above the last available resolution, release unregisters the handlers, so the metric is
 * sent at most once per bind.
 */
package com.amazon.avod.qos;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.VideoResolution.ResolutionBand;
import com.amazon.avod.playback.event.PlaybackMetadataAvailableEvent;
import com.amazon.avod.playback.event.VideoQualityChangeEvent;
import com.amazon.avod.playback.event.playback.PauseEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.playback.event.playback.ResumeEvent;
import com.amazon.avod.playback.event.playback.SeekStartEvent;
import com.amazon.avod.playback.event.playback.StatusEvent;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.reporter.internal.StandaloneEventReporter;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.eventbus.Subscribe;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Captures the time it takes before the playback session reaches a certain resolution,
 * and reports it.
 */
class ResolutionRampUpTimeReporter {
    /**
     * Counts only time between a start or resume and the next pause or seek start, so paused and
     * seeking time is left out of the ramp-up duration.
     */
    private final Stopwatch mStopwatch;

    private final ResolutionBand mTargetResolutionBand;

    private PlaybackEventTransport mPlaybackEventTransport;

    private ResolutionBand mCurrentResolutionBand = ResolutionBand.UNKNOWN;
    /**
     * Stopwatch reading at the latest rise from below the target band to at or above it; stays 0
     * until such a rise happens.
     */
    private long mTimeToTargetResolutionMillis;
    private final StandaloneEventReporter mReporter;
    private final String mStreamingSessionId;

    private final long mTimeToEnsureQualityStability;

    public ResolutionRampUpTimeReporter(@Nonnull final ResolutionBand targetResolutionBand,
                                        @Nonnull final StandaloneEventReporter reporter,
                                        @Nonnull final String streamingSessionId) {
        // Production path: times with the Android ticker and takes the stability interval, in
        // milliseconds, from QoS config.
        this(Stopwatch.createUnstarted(Tickers.androidTicker()),
                targetResolutionBand,
                reporter,
                streamingSessionId,
                QoSConfig.INSTANCE.getTimeIntervalToEnsureStableBitrate().getTotalMilliseconds());
    }

    @VisibleForTesting
    ResolutionRampUpTimeReporter(@Nonnull final Stopwatch stopwatch,
                                 @Nonnull final ResolutionBand targetResolutionBand,
                                 @Nonnull final StandaloneEventReporter reporter,
                                 @Nonnull final String streamingSessionId,
                                 final long timeToEnsureQualityStabilityMillis) {
        mStopwatch = Preconditions.checkNotNull(stopwatch, "stopwatch");
        mTargetResolutionBand = Preconditions.checkNotNull(targetResolutionBand, "targetResolutionBand");
        mReporter = Preconditions.checkNotNull(reporter, "reporter");
        mStreamingSessionId = Preconditions.checkNotNull(streamingSessionId, "streamingSessionId");
        mTimeToEnsureQualityStability = timeToEnsureQualityStabilityMillis;
    }

    private void startStopwatch() {
        if (!mStopwatch.isRunning()) {
            mStopwatch.start();
        }
    }

    private void stopStopwatch() {
        if (mStopwatch.isRunning()) {
            mStopwatch.stop();
        }
    }

    public void bind(@Nonnull final PlaybackEventTransport playbackEventTransport) {
        playbackEventTransport.registerEventBusHandler(this);
        mPlaybackEventTransport = playbackEventTransport;
    }

    @Subscribe
    public void pauseEvent(final PauseEvent pauseEvent) {
        stopStopwatch();
    }

    @Subscribe
    public void playbackMetadataAvailable(final PlaybackMetadataAvailableEvent event) {
        // Treats the last entry of the available resolutions as the maximum; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        final VideoResolution maxResolution = event.getAvailableResolutions()[event.getAvailableResolutions().length - 1];
        if (mTargetResolutionBand.compareTo(maxResolution.getResolutionBand()) > 0) {
            release();
        }
    }

    /**
     * Stops this reporter from listening to playback events and reporting.
     */
    public void release() {
        // A reporter that was never bound has no transport, so release is then a no-op.
        if (null != mPlaybackEventTransport) {
            mPlaybackEventTransport.unregisterEventBusHandler(this);
        }
    }

    @Subscribe
    public void resumeEvent(final ResumeEvent resumeEvent) {
        startStopwatch();
    }

    @Subscribe
    public void seekStartEvent(final SeekStartEvent event) {
        stopStopwatch();
    }

    @Subscribe
    public void startEvent(final PlaybackStartEvent event) {
        startStopwatch();
    }

    @Subscribe
    public void statusEvent(final StatusEvent event) {
        // Example: with a 5000 ms stability interval and the target reached at 3200 ms, a status
        // event at 8000 ms gives 4800 and keeps waiting. One at 8300 ms gives 5100, so it reports
        // 3200 ms.
        if ((mCurrentResolutionBand.compareTo(mTargetResolutionBand) >= 0) &&
                (mStopwatch.elapsed(TimeUnit.MILLISECONDS) - mTimeToTargetResolutionMillis > mTimeToEnsureQualityStability)) {

            // The subtype is the literal prefix joined with the band name, giving one subtype per
            // target band.
            final String eventSubtype = String.format(Locale.US, "%s%s", "TimeToResolution", mTargetResolutionBand.toString());
            final MetricsBuilder metrics = new MetricsBuilder()
                    .eventSubtype(eventSubtype)
                    .streamingSessionId(mStreamingSessionId)
                    .eventDuration(mTimeToTargetResolutionMillis);

            mReporter.reportMetric(QOSEventName.Information.toString(), metrics);
            DLog.logf("Reached resolution band %s in %s ms", mTargetResolutionBand.toString(), mTimeToTargetResolutionMillis);

            release();
        }
    }

    @Subscribe
    public void videoQualityChangeEvent(final VideoQualityChangeEvent event) {
        final ResolutionBand newResolutionBand = event.getResolution().getResolutionBand();
        // Only an upward crossing updates the time; if the band drops below the target and rises
        // again, the later crossing replaces the earlier one and restarts the stability wait.
        if ((mCurrentResolutionBand.compareTo(mTargetResolutionBand) < 0) && (newResolutionBand.compareTo(mTargetResolutionBand) >= 0)) {
            mTimeToTargetResolutionMillis = mStopwatch.elapsed(TimeUnit.MILLISECONDS);
        }
        mCurrentResolutionBand = newResolutionBand;
    }
}
