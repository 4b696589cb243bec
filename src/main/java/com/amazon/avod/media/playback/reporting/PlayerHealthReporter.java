package com.amazon.avod.media.playback.reporting;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionState;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.event.ContentEventErrorBase;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.RetriableContentEventError;
import com.amazon.avod.content.event.StaleManifestErrorEvent;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDiagnosticsReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.Buffer;
import com.amazon.avod.media.playback.support.PlayerStatistics;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.BufferType;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.pmet.ContentTypePivot;
import com.amazon.avod.pmet.PlaybackPmetMetric;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Reports player health PMET metrics and live reporting event.
 */
public class PlayerHealthReporter {
    /**
     * Used to count numbers of front buffer fullness checks without interruption.
     */
    private final AtomicInteger mCounter = new AtomicInteger();

    private final ContentManagementEventBus mEventBus;
    private final VideoPresentationEventReporter mEventReporter;
    private final PlaybackPmetMetricReporter mPmetMetricReporter;
    private final AloysiusDiagnosticsReporter mAloysiusDiagnosticsReporter;
    private final ScheduledThreadPoolExecutor mBufferFullnessReportScheduler;
    private final PlayerHealthMetricsConfig mPlayerHealthMetricsConfig;
    private final LiveStreamingPlaybackConfig mLiveStreamingPlaybackConfig;
    private final SmoothStreamingPlaybackConfig mSmoothStreamingPlaybackConfig;

    private PlaybackEventReporter mPlaybackEventReporter;
    private VideoPlayer mVideoPlayer;
    private VideoSpecification mVideoSpec;
    private PlaybackSession mPlaybackSession;
    private ScheduledFuture<?> mBufferFullnessScheduledTask;
    private ContentSessionState mContentSessionState;
    private Heuristics mHeuristics;

    /**
     * The current front buffer(fo) time capacity calculated for live streaming, in nanoseconds.
     *
     * @see Buffer#getTimeCapacity()
     */
    private final AtomicLong mCurrentFrontBufferCapacityInNanos = new AtomicLong();

    /**
     * Indicates whether the buffer fullness report has been reported.
     */
    private final AtomicBoolean mIsFrontBufferFullnessBreachedAndReported = new AtomicBoolean();

    /**
     * Static configuration values used by the class.
     */
    private final boolean mIsPlayerHealthReportEnabled;
    /**
     * These values are copied once here, so server updates reach only reporters built after the
     * change.
     */
    private final boolean mIsBufferFullnessReportEnabledForAcquisitionError;
    private final boolean mIsBufferFullnessReportEnabledForStaleManifest;
    private final long mBufferFullnessReportIntervalMillis;
    private final int mContinuousBufferFullnessReportCount;
    private final long mCriticalLowLevelOfBufferFullness;

    /**
     * Constructs an instance of {@link PlayerHealthReporter}.
     *
     * @param contentManagementEventBus The event bus that generates content request and response
     *                                  life cycle event.
     * @param playbackEventReporter A non-null {@link VideoPresentationEventReporter}.
     * @param aloysiusReporters  A non-null {@link PlaybackMediaEventReporters}.
     */
    public PlayerHealthReporter(
            @Nullable final ContentManagementEventBus contentManagementEventBus,
            @Nonnull final VideoPresentationEventReporter playbackEventReporter,
            @Nonnull final PlaybackMediaEventReporters aloysiusReporters) {
        this(contentManagementEventBus,
            playbackEventReporter,
            PlaybackPmetMetricReporter.getInstance(),
            aloysiusReporters.getDiagnosticsReporter(),
            ScheduledExecutorBuilder.newBuilderFor("bufferFullnessReportScheduler")
                    .withFixedThreadPoolSize(1)
                    .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                    .build(),
                    PlayerHealthMetricsConfig.getInstance(),
                    LiveStreamingPlaybackConfig.getInstance(),
                    SmoothStreamingPlaybackConfig.INSTANCE);
    }

    /**
     * Constructs an instance with explicit dependencies, otherwise use
     * {@link #PlayerHealthReporter(ContentManagementEventBus, VideoPresentationEventReporter, PlaybackMediaEventReporters)}.
     */
    PlayerHealthReporter(
            @Nullable final ContentManagementEventBus contentManagementEventBus,
            @Nonnull final VideoPresentationEventReporter playbackEventReporter,
            @Nonnull final PlaybackPmetMetricReporter pmetMetricReporter,
            @Nonnull final AloysiusDiagnosticsReporter aloysiusDiagnosticsReporter,
            @Nonnull final ScheduledThreadPoolExecutor executor,
            @Nonnull final PlayerHealthMetricsConfig playerHealthMetricsConfig,
            @Nonnull final LiveStreamingPlaybackConfig liveStreamingPlaybackConfig,
            @Nonnull final SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig) {
        // The bus may be null; registration and unregistration are then skipped and no error
        // events reach this instance.
        mEventBus = contentManagementEventBus;
        mEventReporter = Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");
        mPmetMetricReporter = Preconditions.checkNotNull(pmetMetricReporter, "pmetMetricReporter");
        mAloysiusDiagnosticsReporter = Preconditions.checkNotNull(aloysiusDiagnosticsReporter, "aloysiusDiagnosticsReporter");
        mBufferFullnessReportScheduler = Preconditions.checkNotNull(executor, "bufferFullnessReportScheduler");
        mPlayerHealthMetricsConfig = Preconditions.checkNotNull(playerHealthMetricsConfig, "playerHealthMetricsConfig");
        mLiveStreamingPlaybackConfig = Preconditions.checkNotNull(liveStreamingPlaybackConfig, "liveStreamingPlaybackConfig");
        mSmoothStreamingPlaybackConfig = Preconditions.checkNotNull(smoothStreamingPlaybackConfig, "smoothStreamingPlaybackConfig");

        mIsPlayerHealthReportEnabled = mPlayerHealthMetricsConfig.isPlayerHealthReportEnabled();
        mIsBufferFullnessReportEnabledForAcquisitionError = mPlayerHealthMetricsConfig.isBufferFullnessReportEnabledForAcquisitionError();
        mIsBufferFullnessReportEnabledForStaleManifest = mPlayerHealthMetricsConfig.isBufferFullnessReportEnabledForStaleManifest();
        mBufferFullnessReportIntervalMillis = mPlayerHealthMetricsConfig.getBufferFullnessReportIntervalMillis();
        mContinuousBufferFullnessReportCount = mPlayerHealthMetricsConfig.getContinuousBufferFullnessReportCount();
        mCriticalLowLevelOfBufferFullness = mPlayerHealthMetricsConfig.getCriticalLowLevelOfBufferFullness();
    }

    /**
     * A helper method used to calculate the {@link Buffer#getTimeCapacity()}. For live streaming it is
     * the smaller of:
     * <ol>
     *   <li>The front margin from the media time window end plus the live future buffer, less the
     *   current dynamic front margin</li>
     *   <li>The configurable streaming future buffer size</li>
     * </ol>
     * and never shrinks below a previously calculated value. Otherwise the buffer's own time capacity
     * is used.
     *
     * @param frontBuffer A non-null instance of {@link Buffer}.
     */
    private long calculateBufferTimeCapacity(@Nonnull final Buffer frontBuffer) {
        // Must run first: the live branch below needs the session state and heuristics that this
        // fills in.
        updateContentSessionInfo();
        // the follow checks is to ensure the calculation is only valid for live streaming
        if (mVideoSpec.isLiveStream() && mContentSessionState != null) {
            // Live window end plus the future buffer, less play position, gives how far ahead of
            // playback data can be held; e.g. window end 100s + 30s future - 90s position = 40s.
            final long futureBufferEndInNanos = mContentSessionState.getMediaTimeWindowEndNanos()
                    + TimeUnit.SECONDS.toNanos(mLiveStreamingPlaybackConfig.getLiveStreamingFutureBufferSizeSeconds(mHeuristics));
            final long playPositionInNanos = mContentSessionState.getPlayPositionInNanos();
            final long mwwFrontMarginInNanos = futureBufferEndInNanos - playPositionInNanos;

            final long maximumBitRateBuffering = TimeUnit.SECONDS.toNanos(
                    mSmoothStreamingPlaybackConfig.getStreamingFutureBufferSizeSeconds(mHeuristics));

            // Taking off the dynamic front margin leaves the part of the window that is really
            // fillable. The smaller of this and the future buffer size is the capacity.
            final long frontMarginInCurrentVbrBandwidthLevel = mwwFrontMarginInNanos
                            - mContentSessionState.getLiveDynamicFrontMargin().getCurrentFrontMarginNanos();
            final long value = Math.min(maximumBitRateBuffering, frontMarginInCurrentVbrBandwidthLevel);

            // The capacity only grows within one reporting run, so a brief dip in the window does
            // not raise the fullness percentage. It is reset to zero when the task completes or
            // terminates.
            mCurrentFrontBufferCapacityInNanos.set(Math.max(mCurrentFrontBufferCapacityInNanos.get(), value));
            return TimeUnit.NANOSECONDS.toMillis(mCurrentFrontBufferCapacityInNanos.get());
        }

        // For non-live streams, or before the session state is available, the buffer's own
        // capacity is used, with 0 when it reports none.
        return frontBuffer.getTimeCapacity() == null ? 0L : frontBuffer.getTimeCapacity();
    }


    /**
     * Resets the front buffer fullness states before the termination of the
     * {@link #mBufferFullnessScheduledTask} instance.
     */
    private void notifyTaskComplete() {
        // reset the counter and buffer capacity field before terminating the ScheduledTask
        mCounter.set(0);
        mCurrentFrontBufferCapacityInNanos.set(0L);
        mIsFrontBufferFullnessBreachedAndReported.set(false);
        // Runs on the scheduler thread inside the task itself; cancel(true) stops later runs, and
        // the current run still finishes the rest of its body.
        mBufferFullnessScheduledTask.cancel(true);
    }

    /**
     * Schedules periodic front buffer fullness checks, reporting a breach to Pmet and live logging.
     */
    private void reportBufferFullnessStats(@Nonnull final ContentEventErrorBase event) {
        // Does nothing until initialize has set all three; events that arrive earlier start no
        // checks.
        if (mVideoPlayer == null || mVideoSpec == null || mPlaybackSession == null) {
            return;
        }

        // Ensures that buffer fullness reporting state is initialized only once
        if (mBufferFullnessScheduledTask != null && !mBufferFullnessScheduledTask.isDone()) {
            // While a check task is still pending, later error events add no second task and do
            // not reset the counter.
            return;
        }

        mBufferFullnessScheduledTask = mBufferFullnessReportScheduler.scheduleAtFixedRate(
                new Runnable() {
                    @Override
                    public void run() {
                        // After the configured count of runs (10 by default, 3s apart, about 30s),
                        // state is reset and the task is cancelled. This run still goes on to
                        // check the buffers once more.
                        if (mCounter.incrementAndGet() > mContinuousBufferFullnessReportCount) {
                            notifyTaskComplete();
                        }
                        // Only one breach is reported per task; later runs just count toward the
                        // limit.
                        if (mIsFrontBufferFullnessBreachedAndReported.get()) {
                            return;
                        }

                        PlayerStatistics playerStatistics;
                        try {
                            playerStatistics = mVideoPlayer.getPlayerStatistics();
                        } catch (final IllegalStateException | NullPointerException ex) {
                            DLog.exceptionf(ex, "Exception caught when fetching player statistics.");
                            // When statistics cannot be read, the empty stats are used, so this
                            // run checks no buffers and the counter still advances.
                            playerStatistics = PlayerStatistics.EMPTY_PLAYER_STATS;
                        }

                        for (Buffer frontBuffer : playerStatistics.getFrontBuffers()) {
                            // if time capacity is NULL, we can't assess if the buffer is full
                            final Long frontBufferTimeCapacity = frontBuffer.getTimeCapacity();
                            // This checks the buffer's own capacity, but the divisor below may be
                            // the live capacity, which can be 0. Dividing a double by 0 gives
                            // Infinity or NaN, and the cast to long then gives Long.MAX_VALUE
                            // capped to 100, or 0.
                            if (frontBufferTimeCapacity != null && frontBufferTimeCapacity > 0) {
                                // Negative available time counts as 0 and the result is capped at
                                // 100; e.g. 5s available of 20s gives 25, which meets the default
                                // threshold of 25.
                                final long bufferFullness = (long) Math.min(100, (Math.max(0, frontBuffer.getTimeAvailable())
                                        / (double) calculateBufferTimeCapacity(frontBuffer)) * 100);
                                if (bufferFullness <= mCriticalLowLevelOfBufferFullness) {
                                    reportBufferFullnessStats(PlaybackPmetMetric.BUFFER_FULLNESS_BREACH,
                                            frontBuffer.getType().name(), event, bufferFullness);
                                    mIsFrontBufferFullnessBreachedAndReported.set(true);
                                }
                            }
                        }
                    }
                },
                mBufferFullnessReportIntervalMillis,
                mBufferFullnessReportIntervalMillis,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Reports buffer fullness stats.
     *
     * @param metric A non-null instance of {@link PlaybackPmetMetric}.
     * @param bufferType The name of the buffer with a low buffer fullness.
     * @param event A non-null {@link ContentEventErrorBase} instance.
     * @param bufferFullness The percentage of the current buffer fullness.
     */
    private void reportBufferFullnessStats(@Nonnull final PlaybackPmetMetric metric,
                                           @Nonnull final String bufferType,
                                           @Nonnull final ContentEventErrorBase event,
                                           final long bufferFullness) {
        Preconditions.checkNotNull(metric, "metric");
        Preconditions.checkNotNull(bufferType, "bufferType");
        Preconditions.checkNotNull(event, "event");

        final String titleId = event.getTitleId();
        final ContentUrl contentUrl = event.getUrl();
        final String cdnName = contentUrl == null ? null : contentUrl.getCdnName();
        final String originName = contentUrl == null ? null : contentUrl.getOrigin();

        // Picks the live or VOD pivot from the content type, not from isLiveStream, which decides
        // the capacity calculation.
        final ContentTypePivot contentTypePivot = ContentType.isLive(mVideoSpec.getContentType()) ? ContentTypePivot.LIVE : ContentTypePivot.VOD;
        mPmetMetricReporter.reportBufferFullnessBreachThresholdEvent(
                contentTypePivot,
                cdnName,
                originName,
                titleId,
                BufferType.forValue(bufferType));

        // report metric to the playback event reporter
        final String description = String
                .format(Locale.US, "%s-%s: %d, cdn: %s, origin: %s",
                metric.getMetricName(), bufferType, bufferFullness, cdnName, originName);
        // The playback reporter is fetched in initialize and may be null, so this report alone is
        // skipped; the Pmet and diagnostic reports still go out.
        if (mPlaybackEventReporter != null) {
            mPlaybackEventReporter.reportMetric(
                    QOSEventName.Information.name(),
                    metric.name(),
                    null,
                    description,
                    null);
        }

        // Report Aloysius diagnostic event
        mAloysiusDiagnosticsReporter.handleDiagnosticsEvent(
                new AloysiusDiagnosticEvent(metric.name(), description, AloysiusDiagnosticsState.Discrete));
    }

    /**
     * Fetches {@link ContentSessionState} and {@link Heuristics} from the playback session's
     * content session, if they have not been fetched yet.
     */
    private void updateContentSessionInfo() {
        // make sure that we only fetch the ContentSession information once per session
        if (mContentSessionState != null) {
            return;
        }

        final ContentSession contentSession = mPlaybackSession.getContentSession();
        if (contentSession != null) {
            final ContentSessionContext contentSessionContext = contentSession.getContext();
            mContentSessionState = contentSessionContext.getState();
            mHeuristics = contentSessionContext.getHeuristics();
        }
    }

    /**
     * Handles the {@link RetriableContentEventError} event on the content management event bus.
     *
     * @param event The {@link RetriableContentEventError} instance.
     */
    @Subscribe
    public void handleRetriableContentEventError(@Nonnull final RetriableContentEventError event) {
        Preconditions.checkNotNull(event, "event");

        if (mIsBufferFullnessReportEnabledForAcquisitionError) {
            reportBufferFullnessStats(event);
        }
    }

    /**
     * Handles the {@link StaleManifestErrorEvent} event from the content management event bus.
     *
     * @param event The {@link StaleManifestErrorEvent} event instance.
     */
    @Subscribe
    public void handleStaleManifestErrorEvent(@Nonnull final StaleManifestErrorEvent event) {
        Preconditions.checkNotNull(event, "event");

        if (mIsBufferFullnessReportEnabledForStaleManifest) {
            reportBufferFullnessStats(event);
        }
    }

    /**
     * Initializes the playback health reporter.
     *
     * @param videoPlayer The non-null instance of {@link VideoPlayer}.
     * @param videoSpecification The non-null instance of {@link VideoSpecification}.
     * @param playbackSession The non-null instance of {@link PlaybackSession}.
     */
    public void initialize(@Nonnull final VideoPlayer videoPlayer,
                           @Nonnull final VideoSpecification videoSpecification,
                           @Nonnull final PlaybackSession playbackSession) {
        if (!mIsPlayerHealthReportEnabled) {
            return;
        }

        mVideoPlayer = Preconditions.checkNotNull(videoPlayer, "player");
        mVideoSpec = Preconditions.checkNotNull(videoSpecification, "videoSpecification");
        mPlaybackSession = Preconditions.checkNotNull(playbackSession, "playbackSession");
        mPlaybackEventReporter = mEventReporter.getPlaybackReporter();

        // Cancelled check tasks are taken off the executor queue instead of staying there until
        // their next scheduled time.
        mBufferFullnessReportScheduler.setRemoveOnCancelPolicy(true);

        if (mEventBus != null) {
            mEventBus.registerEventBusHandler(this);
        }
    }

    /**
     * Tears down the playback health reporter.
     */
    public void terminate() {
        if (!mIsPlayerHealthReportEnabled) {
            return;
        }

        if (mEventBus != null) {
            mEventBus.unregisterEventBusHandler(this);
        }

        if (mBufferFullnessScheduledTask != null) {
            mBufferFullnessScheduledTask.cancel(true);
        }
        // The scheduler is shut down for good, so initialize after terminate cannot start new
        // checks on this instance.
        mBufferFullnessReportScheduler.shutdown();

        mContentSessionState = null;
        mHeuristics = null;
        mCurrentFrontBufferCapacityInNanos.set(0L);
        mIsFrontBufferFullnessBreachedAndReported.set(false);
    }
}
