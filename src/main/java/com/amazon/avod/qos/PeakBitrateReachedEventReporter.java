/*
 * Measures how long a playback session takes to reach, and then hold, its highest playable
 * bitrate, and reports it as QoS Information metrics. It subscribes itself to the playback event
 * bus at construction; a metadata event fixes the peak bitrate and reports it at once,
 * quality-change events record the current bitrate and when it began, and pause and resume stop
 * and restart a stopwatch so only playing time counts. Each status event then checks whether the
 * peak has held long enough, and if so reports TimeToPeakBitrate once and unregisters itself.
 */
package com.amazon.avod.qos;

import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.playback.event.PlaybackMetadataAvailableEvent;
import com.amazon.avod.playback.event.VideoQualityChangeEvent;
import com.amazon.avod.playback.event.playback.PauseEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.playback.event.playback.ResumeEvent;
import com.amazon.avod.playback.event.playback.StatusEvent;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.qos.reporter.internal.StandaloneEventReporter;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;
import com.google.common.eventbus.Subscribe;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * This class is in charge of reporting information about the peak bitrate reached by a playback session.
 *
 * The playback must be playing continuously for a certain time (configurable in QoSConfig) to be considered stable.
 */
public class PeakBitrateReachedEventReporter {
    private final PlaybackEventTransport mPlaybackEventTransport;
    private final StandaloneEventReporter mReporter;
    private final QoSConfig mQoSConfig;
    private final String mStreamingSessionId;
    private final Stopwatch mStopwatch;

    /**
     * Stays -1 until the first quality change, which is how the first stream start is told apart
     * from later switches.
     */
    private long mCurrentBitsPerSecond = -1;
    /**
     * Stopwatch reading, in milliseconds, at which the current bitrate began; 0 for the first
     * stream.
     */
    private long mTimeToBitrateMillis;
    /**
     * Stays -1 until playback metadata arrives; status events do nothing before then.
     */
    private long mPeakBitrate = -1;
    private boolean mPlaying;

    public PeakBitrateReachedEventReporter(@Nonnull final PlaybackEventTransport playbackEventTransport,
                                           @Nonnull final StandaloneEventReporter standaloneEventReporter,
                                           @Nonnull final String streamingSessionId) {
        this(QoSConfig.INSTANCE, playbackEventTransport, standaloneEventReporter, streamingSessionId, Tickers.androidTicker());
    }

    @VisibleForTesting
    PeakBitrateReachedEventReporter(@Nonnull final QoSConfig qoSConfig,
                                    @Nonnull final PlaybackEventTransport playbackEventTransport,
                                    @Nonnull final StandaloneEventReporter standaloneEventReporter,
                                    @Nonnull final String streamingSessionId,
                                    @Nonnull final Ticker ticker) {
        mQoSConfig = checkNotNull(qoSConfig, "qoSconfig");
        mPlaybackEventTransport = checkNotNull(playbackEventTransport, "playbackEventTransport");
        mReporter = checkNotNull(standaloneEventReporter, "standaloneEventReporter");
        mStreamingSessionId = checkNotNull(streamingSessionId, "streamingSessionId");
        // Registration is what routes bus events to the Subscribe methods below.
        playbackEventTransport.registerEventBusHandler(this);
        mStopwatch = Stopwatch.createUnstarted(ticker);
    }

    @Subscribe
    public void pauseEvent(final PauseEvent pauseEvent) {
        mPlaying = false;
        // The check avoids stopping an already stopped Guava Stopwatch, which would throw
        // IllegalStateException.
        if (mStopwatch.isRunning()) {
            mStopwatch.stop();
        }
    }

    @Subscribe
    public void playbackMetadataAvailable(final PlaybackMetadataAvailableEvent metadataEvent) {
        final VideoResolution[] resolutions = metadataEvent.getAvailableResolutions();
        final VideoQualityLevel[] videoQualityLevels = metadataEvent.getSortedVideoQualityLevels();
        // An empty array fails here with IllegalArgumentException before any index is read.
        checkArgument(resolutions.length > 0, "There should be at least one resolution");
        checkArgument(videoQualityLevels.length > 0, "There should be at least one video quality level");

        VideoResolution largestResolution = resolutions[0];

        // Keeps one candidate, replacing it whenever its band's satisfiesOrExceeds check passes
        // for the next resolution's width and height.
        for (final VideoResolution resolution : resolutions) {
            if (largestResolution.getResolutionBand().satisfiesOrExceeds(resolution.getWidth(), resolution.getHeight())) {
                largestResolution = resolution;
            }
        }

        // Fallback when no level passes the band check in the loop below.
        VideoQualityLevel matchedVideoQualityLevel = videoQualityLevels[0];

        // Find the largest VQL that the largest Resolution is capable of downloading.
        for (int i = videoQualityLevels.length - 1; i >= 0; --i) {
            // Walks from the last index toward the first and stops at the first level whose max
            // width and height the chosen band does not exceed.
            final VideoQualityLevel nextPoorestQuality = videoQualityLevels[i];
            if (largestResolution.getResolutionBand().doesNotExceed(nextPoorestQuality.getMaxWidth(), nextPoorestQuality.getMaxHeight())) {
                matchedVideoQualityLevel = nextPoorestQuality;
                break;
            }
        }

        mPeakBitrate = matchedVideoQualityLevel.getBitrate();

        final MetricsBuilder metricsBuilder = new MetricsBuilder()
                .eventSubtype("HighestPlayableBitrate")
                .streamingSessionId(mStreamingSessionId)
                .streamingBitRate(mPeakBitrate / 1000); // in kbps.

        mReporter.reportMetric(QOSEventName.Information.toString(), metricsBuilder);
        DLog.logf("Reported highest playable bitrate: %s", mPeakBitrate);
    }

    @Subscribe
    public void resumeEvent(final ResumeEvent resumeEvent) {
        mPlaying = true;
        // Starting a running Stopwatch would throw, so resume after a quality change already
        // started it is a no-op here.
        if (!mStopwatch.isRunning()) {
            mStopwatch.start();
        }
    }

    @Subscribe
    public void startPlaybackEvent(final PlaybackStartEvent playbackStartEvent) {
        // The stopwatch is not started here; it starts on the first quality change or on resume.
        mPlaying = true;
    }

    @Subscribe
    public void statusEvent(final StatusEvent statusEvent) {
        if (mPeakBitrate == -1) {
            return;
        }

        // Fires only while playing at exactly the peak bitrate and once playing time since that
        // bitrate began strictly exceeds the configured interval; for example, a peak reached at
        // 4000 ms with a 10000 ms interval is reported on the first status event after 14000 ms.
        if (mPlaying && mCurrentBitsPerSecond == mPeakBitrate
                && mStopwatch.elapsed(TimeUnit.MILLISECONDS) - mTimeToBitrateMillis > mQoSConfig.getTimeIntervalToEnsureStableBitrate()
                                                                                                .getTotalMilliseconds()) {
            DLog.logf("Reached highest bitrate %s bps in %s ms", mCurrentBitsPerSecond, mTimeToBitrateMillis);

            final MetricsBuilder metricsBuilder = new MetricsBuilder()
                    .eventSubtype("TimeToPeakBitrate")
                    .eventDuration(mTimeToBitrateMillis)
                    .streamingBitRate(mCurrentBitsPerSecond)
                    .streamingSessionId(mStreamingSessionId);

            mReporter.reportMetric(QOSEventName.Information.toString(), metricsBuilder);
            // Since the metric has been emitted, we are not interested in any further events
            mPlaybackEventTransport.unregisterEventBusHandler(this);
        }
    }

    @Subscribe
    public void videoQualityChangeEvent(final VideoQualityChangeEvent videoQualityChangeEvent) {
        // On the first quality change the stopwatch starts and the time-to-bitrate is 0.
        if (mCurrentBitsPerSecond == -1) {
            // Start the stopwatch when the first stream starts, so that we can measure the time to reach the peak bitrate
            if (!mStopwatch.isRunning()) {
                mStopwatch.start();
            }
            mTimeToBitrateMillis = 0;
        } else {
            // Records the playing time at this switch, so the stability check in statusEvent
            // measures from when the new bitrate began.
            mTimeToBitrateMillis = mStopwatch.elapsed(TimeUnit.MILLISECONDS);
        }

        mCurrentBitsPerSecond = videoQualityChangeEvent.getBitrate();
    }
}
