/*
 * Runs the playing phase of a playback state machine. On entry it moves a live stream that has
 * drifted out of its time window back into that window, resumes the renderer and posts a start
 * event once. On each tick it forwards samples and subtitles, posts resume, status and
 * bitrate-change events, and then either pauses at end of stream or hands over to buffering.
 * Fields carry state across ticks: the playback time of the last status event, one-shot flags for
 * the start, resume and completed events, and the last bitrate per sample type. onEnter resets the
 * status clock, FPS checker and watchdog before onExecute relies on them, and the state changes
 * only by enqueuing seek, pause or buffer actions.
 */
package com.amazon.avod.playback.player.states;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.PlayerBindState;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackState;
import com.amazon.avod.content.smoothstream.StreamSelections;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.InvalidRendererTimestampException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.config.PlayerConfigurationDiagnostics;
import com.amazon.avod.playback.event.playback.BitrateChangeEvent;
import com.amazon.avod.playback.event.playback.PlaybackCompletedEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.playback.event.playback.ResumeEvent;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.event.playback.StatusEvent;
import com.amazon.avod.playback.player.LowFpsChecker;
import com.amazon.avod.playback.player.PlaybackLiveTimeWindowTracker;
import com.amazon.avod.playback.player.PlaybackPerformanceReporter;
import com.amazon.avod.playback.player.RendererActivityWatchdog;
import com.amazon.avod.playback.player.RendererSampleReceiver;
import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.playback.player.actions.BufferAction;
import com.amazon.avod.playback.player.actions.PauseAction;
import com.amazon.avod.playback.player.actions.PlayAction;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.pmet.PmetLifecycleProfilerReporter;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.model.internal.AudioAdaptationSetSwitchContext;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.qos.reporter.QosLifecycleProfilerReporter;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.Ticker;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * With this state, the playback engine is trying to push samples into the renderer as a priority.
 */
public final class PlayingState extends PlaybackEngineState {

    /**
     * When true, the first entry that posts the start event also builds a stream metadata line and
     * sends it both as a QoS metric and as a diagnostic event.
     */
    private final boolean mShouldReportMetaData;

    /**
     * Playback time of the last status event in nanoseconds.
     */
    private long mTimeOfLastStatusEventInNanoseconds = Long.MAX_VALUE;

    /**
     * Number of nanoseconds to elapse in media time before posting resume event.
     * Used when playback first starts and upon resume from buffering.
     */
    private final long mTimeToRenderedBeforePostingResumeInNanoseconds;

    /**
     * true if we posted the playback completed event.
     */
    private boolean mSentPlaybackCompletedEvent = false;

    /**
     * true if we posted playback start event.
     */
    private boolean mSentPlaybackStartEvent = false;

    /**
     * true if we posted resume event.
     */
    private boolean mSentResumeEvent = false;

    /**
     * The interval of time between status events in nanoseconds
     */
    private final long mStatusEventIntervalInNanoseconds;

    /**
     * Reset to the entry playback time in onEnter and checked against playback time on every tick.
     */
    private final LowFpsChecker mFpsChecker;
    /**
     * Reset to the entry playback time in onEnter and checked against playback time on every tick
     * to see whether the renderer is still active.
     */
    private final RendererActivityWatchdog mRendererActivityWatchdog;

    /**
     * Supplies the threshold added when seeking forward into the live window, and has that
     * threshold disabled once an entry finds the position inside the window.
     */
    private final PlaybackLiveTimeWindowTracker mPlaybackLiveTimeWindowTracker;

    /**
     * Last reported bitrate per sample type. Both entries are seeded with -1 so that the first
     * positive bitrate read from the renderer differs and produces an event. Only the audio and
     * video keys are seeded, and sendBitrateChangeEvent unboxes the stored value, so it is called
     * only with those two types.
     */
    private final Map<SampleType, Integer> mLastBitrates;

    /**
     * Renderer fetched once at construction and used for timestamps, resume and end-of-stream
     * checks. The bitrate lookup and the start event's codec info call getRenderer() again.
     */
    private final VideoRenderer mRenderer;

    /**
     * Milliseconds to sleep in onExecute when the renderer is full, no samples are available, or
     * content is buffering. It comes from the state-machine tick interval, cast to int for
     * sleep().
     */
    private final int mSleepTimeMillis;

    /**
     * Production constructor: builds the FPS checker, watchdog, performance reporter and live
     * window tracker from the shared configuration and event transport, reads the intervals from
     * configuration, and uses the Android ticker.
     */
    public PlayingState(@Nonnull final PlaybackStateDependencies playbackStateDependencies,
                 @Nonnull final PlaybackStateContext playbackStateContext) {
        this(playbackStateDependencies,
             playbackStateContext,
             new LowFpsChecker(playbackStateDependencies.getConfig(), playbackStateDependencies.getEventTransport()),
             new RendererActivityWatchdog(playbackStateDependencies.getConfig(), playbackStateDependencies.getRendererScheme()),
             playbackStateDependencies.getConfig().getTimeToRenderBeforePostingResume(),
             playbackStateDependencies.getConfig().getShouldReportStreamMetaData(),
             playbackStateDependencies.getConfig().getPlaybackStateMachineTickInterval(),
             playbackStateDependencies.getConfig().getPlaybackStatusEventIntervalMillis(),
             new PlaybackPerformanceReporter(playbackStateDependencies.getEventTransport()),
             Tickers.androidTicker(),
             new PlaybackLiveTimeWindowTracker(playbackStateDependencies.getConfig()));
    }

    /**
     * Injection point for every collaborator, interval and ticker. The performance reporter is
     * only registered as a renderer listener and is not kept in a field.
     */
    @VisibleForTesting
    PlayingState(@Nonnull final PlaybackStateDependencies playbackStateDependencies,
                 @Nonnull final PlaybackStateContext playbackStateContext,
                 @Nonnull final LowFpsChecker lowFpsChecker,
                 @Nonnull final RendererActivityWatchdog rendererActivityWatchdog,
                 @Nonnull final TimeSpan timeToRenderedBeforePostingResume,
                 final boolean shouldReportMetaData,
                 @Nonnull final TimeSpan sleepTime,
                 @Nonnull final TimeSpan statusEventInterval,
                 @Nonnull final PlaybackPerformanceReporter playbackPerformanceReporter,
                 @Nonnull final Ticker ticker,
                 @Nonnull final PlaybackLiveTimeWindowTracker playbackLiveTimeWindowTracker) {
        super(playbackStateDependencies, playbackStateContext, ticker);

        mFpsChecker = Preconditions.checkNotNull(lowFpsChecker, "checker");
        mRendererActivityWatchdog = Preconditions.checkNotNull(rendererActivityWatchdog, "rendererActivityWatchdog");
        // Both thresholds are kept in nanoseconds so they compare directly with playback time in
        // sendEventsOnExecute.
        mTimeToRenderedBeforePostingResumeInNanoseconds = timeToRenderedBeforePostingResume.getTotalNanoSeconds();
        mStatusEventIntervalInNanoseconds = statusEventInterval.getTotalNanoSeconds();
        mPlaybackLiveTimeWindowTracker = Preconditions.checkNotNull(
                playbackLiveTimeWindowTracker, "playbackLiveTimeWindowTracker");
        mShouldReportMetaData = shouldReportMetaData;
        mSleepTimeMillis = (int) sleepTime.getTotalMilliseconds();
        mLastBitrates = Maps.newEnumMap(SampleType.class);
        mLastBitrates.put(SampleType.AUDIO_SAMPLE, -1);
        mLastBitrates.put(SampleType.VIDEO_SAMPLE, -1);
        mRenderer = getRenderer();
        // Registering here means the reporter receives renderer callbacks from construction
        // onward, before onEnter runs.
        mRenderer.addListener(playbackPerformanceReporter);
    }

    /**
     * Sends the lifecycle profiler's metrics to two sinks at once: a QoS reporter bound to the
     * session's playback event reporter, and a PMET reporter. onEnter calls it only on the pass
     * that posts the start event.
     */
    private void reportLifecycleProfilerMetrics()
    {
        final QosLifecycleProfilerReporter qosMetricReporter =
            new QosLifecycleProfilerReporter(mPlaybackStateContext.getContentSession().getContext().getPlaybackEventReporter());
        final PmetLifecycleProfilerReporter pmetMetricReporter = new PmetLifecycleProfilerReporter();

        mPlaybackStateContext.getLifecycleProfiler().reportMetric(ImmutableList.of(qosMetricReporter, pmetMetricReporter));
    }

    /**
     * Posts a change only when the renderer's current bitrate is positive and differs from the
     * last reported one, then records it. A zero or negative reading is ignored and leaves the
     * stored value alone. Example: stored -1, renderer reports 3000000, so an event goes out with
     * new 3000000 and old -1; the next tick reads 3000000 again and posts nothing; a later reading
     * of 0 also posts nothing.
     */
    private void sendBitrateChangeEvent(final long playbackTimeInNanoseconds, @Nonnull final SampleType sampleType) {
        final int lastBitrate = mLastBitrates.get(sampleType);
        final int currentBitrate = getRenderer().getBitrate(sampleType);

        if (0 < currentBitrate && currentBitrate != lastBitrate) {
            postEvent(new BitrateChangeEvent(
                    new TimeSpan(playbackTimeInNanoseconds),
                    currentBitrate,
                    lastBitrate,
                    sampleType));
            mLastBitrates.put(sampleType, currentBitrate);
        }
    }

    /**
     * The distance is absolute, so a backward jump counts as elapsed time too. Example: last
     * status at 60 s and current time 10 s gives 50 s, which may trigger both the resume and the
     * status event. onEnter replaces the Long.MAX_VALUE initial value with the entry time.
     */
    private void sendEventsOnExecute(final long playbackTimeInNanoseconds) {
        final long timeSinceLastStatusEventInNanoseconds = Math.abs(
                playbackTimeInNanoseconds - mTimeOfLastStatusEventInNanoseconds);

        // The resume event is posted at most once per entry, because onEnter clears the flag. It
        // fires once playback has moved more than the configured render time away from the last
        // status event; the reference is that event, not the entry itself. Example: entry at 5 s
        // with a 2 s threshold posts the resume on the first tick after 7 s, unless a status event
        // has moved the reference first.
        if (!mSentResumeEvent && timeSinceLastStatusEventInNanoseconds > mTimeToRenderedBeforePostingResumeInNanoseconds) {
            ResumeEvent resumeEvent = new ResumeEvent(new TimeSpan(playbackTimeInNanoseconds));
            postEvent(resumeEvent);
            getPlaybackEventReporter().handleResumeEvent(resumeEvent);
            mSentResumeEvent = true;
        }

        // Status events are throttled by playback time, not wall-clock time, so none are posted
        // while the position stands still.
        if (timeSinceLastStatusEventInNanoseconds > mStatusEventIntervalInNanoseconds) {
            long rendererTimeStampInNanos;
            try {
                rendererTimeStampInNanos = mRenderer.getLastRenderedTimeStampInNanos();
            } catch (InvalidRendererTimestampException e) {
                // this happens before anything is rendered to screen
                rendererTimeStampInNanos = 0;
            }
            if (mPlaybackStateContext.getSpecification().isLiveStream()) {
                // translate renderer time stamp into manifest time space by adding the availability start time
                long availabilityStartTimeInMillis = mPlaybackStateContext.getContentSession()
                                                                          .getContext()
                                                                          .getManifest()
                                                                          .getAvailabilityStartTimeMillis();
                // Example: an availability start of 5,000 ms adds 5,000,000,000 ns to the renderer
                // timestamp. A zero timestamp from the catch above becomes just that offset.
                rendererTimeStampInNanos += TimeUnit.MILLISECONDS.toNanos(availabilityStartTimeInMillis);
            }

            // The content session may be null here. In that case the status event carries no
            // period id; otherwise the id is looked up in the selected audio stream at the current
            // playback time.
            final ContentSession contentSession = mPlaybackStateContext.getContentSession();
            final StatusEvent statusEvent =
                new StatusEvent(
                    playbackTimeInNanoseconds,
                    rendererTimeStampInNanos,
                    mRenderer.getLastTimeStampPassedToRendererInNanos(SampleType.VIDEO_SAMPLE),
                    mRenderer.getLastTimeStampPassedToRendererInNanos(SampleType.AUDIO_SAMPLE),
                    mRenderer.getRendererPerformanceData(),
                    contentSession == null ? null :
                        contentSession
                         .getContext()
                         .getStreamSelections()
                         .getAudioStream()
                         .getPeriodIdWithTimestampNanos(playbackTimeInNanoseconds));
            postEvent(statusEvent);

            // This moves the reference point for both the status interval and the resume threshold
            // checked above.
            mTimeOfLastStatusEventInNanoseconds = playbackTimeInNanoseconds;
        }

        // Bitrate changes are checked on every execution, not only at the status event interval.
        sendBitrateChangeEvent(playbackTimeInNanoseconds, SampleType.AUDIO_SAMPLE);
        sendBitrateChangeEvent(playbackTimeInNanoseconds, SampleType.VIDEO_SAMPLE);
    }

    /**
     * Returns null for live streams. For on-demand it returns the selected audio stream's track
     * id, with an empty id turned into null. Throws IllegalStateException when the specification,
     * content session or session context is null.
     */
    public String getAudioTrackId() {
        final VideoSpecification videoSpecification = mPlaybackStateContext.getSpecification();
        Preconditions.checkState(videoSpecification != null,
            "videoSpecification must be nonnull here as we are in Playing State");
        if (videoSpecification.isLiveStream()) {
            return null;
        } else {
            Preconditions.checkState(
                mPlaybackStateContext.getContentSession() != null && mPlaybackStateContext.getContentSession().getContext() != null,
                "contentSession and contentSessionContext must be nonnull here as we are in Playing State");
            final StreamIndex audioStream = mPlaybackStateContext.getContentSession().getContext().getStreamSelections().getAudioStream();
            return Strings.emptyToNull(audioStream.getAudioTrackId());
        }
    }

    /**
     * Returns null, and logs a debug line, when there is no content session. An empty consumption
     * id is also returned as null.
     */
    @Override
    public String getConsumptionId() {
        if (mPlaybackStateContext.getContentSession() != null) {
            return Strings.emptyToNull(mPlaybackStateContext.getContentSession().getConsumptionId());
        } else {
            DLog.devf("ConsumptionId for the current title is not available");
        }
        return null;
    }

    /**
     * Live streams take the language from the selected audio stream. On-demand uses the lone
     * metadata entry directly, or else finds the entry whose track id equals the selected one.
     * Returns null for an empty value or when nothing matches; the no-match case is logged as a
     * warning. Throws IllegalStateException when the specification, session or context is null.
     */
    public String getLanguageCode() {
        final VideoSpecification videoSpecification = mPlaybackStateContext.getSpecification();
        Preconditions.checkState(videoSpecification != null,
                "videoSpecification must be nonnull here as we are in Playing State");
        Preconditions.checkState(mPlaybackStateContext.getContentSession() != null && mPlaybackStateContext.getContentSession().getContext() != null,
                "contentSession and contentSessionContext must be nonnull here as we are in Playing State");

        final StreamIndex audioStream =
                mPlaybackStateContext.getContentSession().getContext().getStreamSelections().getAudioStream();
        if (videoSpecification.isLiveStream()) {
            return Strings.emptyToNull(audioStream.getLanguage());
        } else {
            final ImmutableList<AudioTrackMetadata> audioTrackMetadataList =
                    mPlaybackStateContext.getContentSession().getAudioTrackMetadataList();
            // With exactly one metadata entry, its language is used without comparing track ids.
            if (audioTrackMetadataList.size() == 1) {
                return Strings.emptyToNull(audioTrackMetadataList.get(0).getLanguageCode());
            } else {
                // For on-demand this is the selected track id or null. A null id, or an empty
                // metadata list, matches no entry, so the loop falls through to the warning.
                final String audioTrackId = getAudioTrackId();
                for (AudioTrackMetadata audioTrackMetadata : audioTrackMetadataList) {
                    if (audioTrackMetadata.getAudioTrackId().equals(audioTrackId)) {
                        return Strings.emptyToNull(audioTrackMetadata.getLanguageCode());
                    }
                }
                DLog.warnf("languageCode is not available in the audioTrackMetadataList");
            }
        }
        return null;
    }

    @Override
    public PlaybackState getState() {
        return PlaybackState.Playing;
    }

    /**
     * Accepts only a PlayAction; any other action throws IllegalArgumentException. Heuristics are
     * told playback started first. A live re-entry outside the window then enqueues a seek and
     * returns without resuming the renderer. Otherwise the player is attached, the renderer
     * resumed, the clocks reset, the start event posted once, and the resume flag cleared.
     */
    @Override
    public void onEnter(@Nonnull final Action action) throws MediaException {
        Preconditions.checkArgument(action instanceof PlayAction, String.format(
                Locale.US, "Unhandled action of type %s sent to PlayingState", action.getClass().getSimpleName()));

        // The session and its context are dereferenced without a null check, so both must exist on
        // entry; heuristics themselves may be null.
        Heuristics heuristics = mPlaybackStateContext.getContentSession().getContext().getHeuristics();
        if (heuristics != null) {
            heuristics.onPlaybackStateChange(HeuristicsPlaybackState.Playing);
        }

        PlayAction playAction = (PlayAction) action;

        // The position is converted to milliseconds to compare with the window bounds, which are
        // computed in milliseconds.
        long currentPlaybackPositionInMillis = getPlaybackTimeInNanoseconds() / NANOSECONDS_IN_A_MILLISECOND;
        DLog.logf("Entering playing state current time (ms): %d", currentPlaybackPositionInMillis);
        // For live streams, seek back into the live time window if playback position is outside of it.
        if (mSentPlaybackStartEvent && mPlaybackStateContext.getSpecification().isLiveStream()) {
            // Reached only after the start event has been posted, so the first entry of a live
            // stream is never moved here.
            final ContentSession contentSession = mPlaybackStateContext.getContentSession();
            Preconditions.checkNotNull(contentSession, "Content session should be initialized in LoadingState");
            long availabilityStartTimeMillis = contentSession.getContext().getManifest().getAvailabilityStartTimeMillis();
            // convert to period time space
            long startTimeMillis = contentSession.getTimeWindowStartMillis() - availabilityStartTimeMillis;
            // The window bounds are in the same time base as the availability start; subtracting
            // it gives period positions. Example: a window of 1,000,000 to 1,060,000 ms with
            // availability start 940,000 ms yields 60,000 to 120,000 ms.
            long endTimeMillis = contentSession.getTimeWindowEndMillis() - availabilityStartTimeMillis;

            SeekAction.SeekCause seekCause = SeekAction.SeekCause.LIVE_OUT_OF_WINDOW;
            // seek to live out of window buffer cause when coming from buffering (i.e. BufferingState --> PlayingState)
            if (playAction.getOutgoingState() == PlaybackState.Buffering) {
                seekCause = SeekAction.SeekCause.LIVE_OUT_OF_WINDOW_BUFFER;
            }

            // Position past the window end: seek to the end and return before resuming the
            // renderer or resetting any clock.
            if (currentPlaybackPositionInMillis > endTimeMillis) {
                enqueueAction(new SeekAction(TimeSpan.fromMilliseconds(endTimeMillis), getState(), seekCause));
                return;
            } else if (currentPlaybackPositionInMillis < startTimeMillis) {
                // Position before the window start: seek to the start plus the tracker's
                // threshold. Example: start 60,000 ms with a 5,000 ms threshold seeks to 65,000
                // ms, and the method returns without resuming.
                long timeWindowStartThresholdInMillis = mPlaybackLiveTimeWindowTracker.getTimeWindowStartThreshold();
                // add a threshold on startTimeMillis to avoid continuously out of window
                enqueueAction(new SeekAction(
                        TimeSpan.fromMilliseconds(startTimeMillis + timeWindowStartThresholdInMillis), getState(), seekCause));
                DLog.logf("SeekAction enqueued with TimeWindowStartThresholdInMs: %s", timeWindowStartThresholdInMillis);
                return;
            } else {
                // log current startTimeThresholdInMs if no SeekAction enqueued
                mPlaybackStateDependencies.getEventTransport().postEvent(
                    new AloysiusDiagnosticEvent(
                        "LiveWindowStartTimeThreshold",
                        String.format(Locale.US, "TimeWindowStartThresholdInMs: %s ",
                                mPlaybackLiveTimeWindowTracker.getCurrentLiveWindowStartThreshold()),
                        AloysiusDiagnosticsState.Discrete));
                // The same threshold text goes to the playback event reporter as an Information
                // metric. The threshold is then disabled because the position was found inside the
                // window.
                mPlaybackStateContext.getContentSession().getContext().getPlaybackEventReporter().reportMetric(
                        QOSEventName.Information.toString(),
                        "LiveWindowStartTimeThreshold",
                        null,
                        String.format(Locale.US, "TimeWindowStartThresholdInMs: %s ",
                                mPlaybackLiveTimeWindowTracker.getCurrentLiveWindowStartThreshold()),
                        null);
                // disable startTimeThreshold for next seeks
                mPlaybackLiveTimeWindowTracker.disableCurrentSessionTimeWindowStartThreshold();
            }
        }

        // Reached on the first entry and on any re-entry that stayed inside the live window.
        mPlaybackStateContext.getContentSession().notifyPlayerBindStateChange(PlayerBindState.ATTACHED_LOADED);

        final MediaProfiler profiler = getProfiler();
        // The renderer resume is timed by the profiler under the "ResumeRenderer" key.
        profiler.start("ResumeRenderer");
        mRenderer.resume();
        profiler.stop("ResumeRenderer");

        // All three are anchored to the same playback time, so the status interval, resume
        // threshold, FPS check and watchdog all measure from this entry.
        mTimeOfLastStatusEventInNanoseconds = getPlaybackTimeInNanoseconds();
        mFpsChecker.reset(mTimeOfLastStatusEventInNanoseconds);
        mRendererActivityWatchdog.reset(mTimeOfLastStatusEventInNanoseconds);

        // Runs once per instance. It reports lifecycle metrics, builds the start event from the
        // renderer scheme, DRM scheme, codec info, stream selections and manifest, passes it to
        // the event bus and to both reporters, and logs a QA event from the renderer flags.
        if (!mSentPlaybackStartEvent) {
            reportLifecycleProfilerMetrics();
            final int rendererFlags = mPlaybackStateContext.getRendererStatusFlags();
            final ContentSessionContext context = mPlaybackStateContext.getContentSession().getContext();
            // Fallback settings id used when the session's context has no heuristics.
            String heuristicsSettingId = heuristics == null ? "HeuristicsSettingsIdG2S2" : heuristics.getSettingsId();
            final StreamSelections streamSelections = context.getStreamSelections();

            // the initial audio stream adaptation represents the stream start switch event
            final AudioAdaptationSetSwitchContext switchReasonContext = new AudioAdaptationSetSwitchContext(
                    streamSelections.getAudioStream().getFourCC(),
                    streamSelections.getStartAudioQualityLevel().getBitrate(),
                    "AudioAdaptationSetChange-Streamstart",
                    streamSelections.getSelectionParams());
            DLog.devf("posting PlaybackStartEvent, event bus instance: %s", mPlaybackStateDependencies.getEventTransport());
            // The event time is the entry position just recorded. Consumption id, track id and
            // language come from the helpers above, so the track id is null for live streams.
            PlaybackStartEvent playbackStartEvent = new PlaybackStartEvent(
                    new TimeSpan(mTimeOfLastStatusEventInNanoseconds),
                    mPlaybackStateDependencies.getRendererScheme().getCapabilityDetector().getDeviceCapability(),
                    null,
                    rendererFlags,
                    mPlaybackStateDependencies.getRendererScheme().getSchemeType().name(),
                    mPlaybackStateContext.getDecryptionContext().getDrmScheme().name(),
                    getRenderer().getCodecInfo(),
                    heuristicsSettingId,
                    switchReasonContext,
                    streamSelections,
                    context.getManifest().isHdr(),
                    getConsumptionId(),
                    getAudioTrackId(),
                    getLanguageCode(),
                    mPlaybackStateContext.getSpecification().isLiveStream(),
                    context.getContentStoreType());
            postEvent(playbackStartEvent);
            getHeuristicsReporter().handlePlaybackStartEvent(playbackStartEvent);
            getPlaybackEventReporter().handlePlaybackStartEvent(playbackStartEvent);
            QALog.newQALog(VideoRenderer.RendererStatusFlags.getQAEvent(rendererFlags));
            // The flag is set before the optional metadata reporting, so a failure while reporting
            // metadata does not cause the start event to be posted again.
            mSentPlaybackStartEvent = true;
            if (mShouldReportMetaData) {
                // Ten values go into one comma-separated key:value line: manifest shape, live and
                // dynamic flags, manifest refresh, title, app instance id and four configuration
                // diagnostics.
                String metaData = String.format(Locale.US,
                                                "isPatternTemplateManifest:%s, is_live:%s, is_dynamic:%s, manifest_refresh_enabled:%s, " +
                                                "title:%s, appInstanceId:%s, DAG:%s, PVOR:%s, ROD:%s, SSAI:%s",
                                                context.getManifest().isPatternTemplateManifest(),
                                                mPlaybackStateContext.getSpecification().isLiveStream(),
                                                context.getManifest().isDynamic(),
                                                context.isManifestRefreshEnabledForLive(),
                                                mPlaybackStateContext.getSpecification().getTitleId(),
                                                getPlaybackEventReporter().getAppInstanceId(),
                                                PlayerConfigurationDiagnostics.getInstance().isDAGEnabled(),
                                                PlayerConfigurationDiagnostics.getInstance().isPVOREnabled(),
                                                PlayerConfigurationDiagnostics.getInstance().isRODEnabled(),
                                                PlayerConfigurationDiagnostics.getInstance().isSSAIEnabled());
                context.getPlaybackEventReporter().reportMetric(QOSEventName.PlaybackSession.toString(),
                                                           "StreamMetaData",
                                                           null,
                                                           metaData, null);
                mPlaybackStateDependencies.getEventTransport().postEvent(
                        new AloysiusDiagnosticEvent(
                                "StreamMetaData",
                                metaData,
                                AloysiusDiagnosticsState.Discrete));
            }
        }
        // Cleared on every entry that reaches this point, so the next ticks can post one new
        // resume event. The early-return seek paths leave the flag as it was.
        mSentResumeEvent = false;
        mPlaybackStateContext.notifyPlaybackStarted();
    }

    /**
     * Tries to send samples into the renderer if it can, and executes various event posting
     * logic if the renderer is still playing back.
     */
    @Override
    public void onExecute() throws MediaException {
        // Attempt to correct stream seek-over only when both audio and video streams have a pending seek-over exception.
        if (mPendingAudioStreamSeekOverException != null && mPendingVideoStreamSeekOverException != null) {
            // When seek-over handling reports that it took over, this tick ends without posting
            // events or forwarding samples.
            if (attemptToHandleStreamSeekOver()) {
                return;
            }
        }

        // Post status events
        long playbackTimeInNanoseconds = getPlaybackTimeInNanoseconds();
        // Events are posted before the FPS and watchdog checks, and on every tick that gets this
        // far, including at end of stream.
        sendEventsOnExecute(playbackTimeInNanoseconds);

        // Check for spurious FPS issue
        mFpsChecker.validateRenderedTimesMatchRealTime(playbackTimeInNanoseconds);

        // Check whether the renderer has been active recently.
        mRendererActivityWatchdog.validateRendererTimestamp(playbackTimeInNanoseconds);

        // End of playback requires both ended streams and an empty renderer. A PauseAction is
        // enqueued on every such tick, but the completed event goes out only once per instance.
        if (mRenderer.haveStreamsReachedEnd() && mRenderer.isOutOfSamples()) {
            // If we've already reached the end of the stream, pause playback.
            enqueueAction(new PauseAction());

            // Send PlaybackCompletedEvent only once.
            if (!mSentPlaybackCompletedEvent) {
                // The completed event carries the session context when a session exists, otherwise
                // only the playback time.
                if (mPlaybackStateContext.getContentSession() != null) {
                    postEvent(new PlaybackCompletedEvent(
                            new TimeSpan(playbackTimeInNanoseconds),
                            false,
                        mPlaybackStateContext.getContentSession().getContext()));
                } else {
                    postEvent(new PlaybackCompletedEvent(new TimeSpan(playbackTimeInNanoseconds)));
                }
                mSentPlaybackCompletedEvent = true;
            }
        } else {
            // Forward samples to the renderer.
            final RendererSampleReceiver.ForwardSampleReturnCode forwardSampleType = forwardSampleToRenderer();
            if (forwardSampleType == RendererSampleReceiver.ForwardSampleReturnCode.STREAM_SEEK_OVER_EXCEPTION) {
                // Stream seek-over exception.
                // We must return at this point or we would execute awkward buffering logic in below.
                return;
            }

            // Subtitles are forwarded on the same playback time before the session protocol's play
            // position is updated.
            forwardSubtitlesToSubtitleEngine(playbackTimeInNanoseconds);

            // Update playback control protocol
            getPlaybackSessionProtocol().setPlayPositionInNanos(playbackTimeInNanoseconds);

            // Sleeping throttles the loop when nothing could be pushed, either because the
            // renderer is full or because no samples are ready.
            if (forwardSampleType == RendererSampleReceiver.ForwardSampleReturnCode.RENDERER_BUFFER_FULL
                    || forwardSampleType == RendererSampleReceiver.ForwardSampleReturnCode.NO_SAMPLES_AVAILABLE) {
                sleep(mSleepTimeMillis);
            }

            // When the renderer is starving, a retriable error is posted unless the content layer
            // reported buffering. A BufferAction follows in either case.
            if (mRenderer.needsMoreSamplesToContinuePlaying()) {
                // Check if content management is buffering.  If not, we have encountered an exceptional error state.
                if (forwardSampleType != RendererSampleReceiver.ForwardSampleReturnCode.CONTENT_BUFFERING) {
                    DLog.warnf("Renderer ran out of data without content management reporting buffering, return code: %s",
                              forwardSampleType);
                    postEvent(
                            new RetriablePlaybackErrorEvent(
                                    new TimeSpan(playbackTimeInNanoseconds),
                                    new PlaybackException("Renderer ran out of data without content management reporting buffering.")));
                }

                // Check if we can resume playback using what data we have.
                if (!canResumeFromTimeInNanos(playbackTimeInNanoseconds)) {
                    // If we are unable to resume playback from the current time, check whether
                    // we can wait for more CV updates. Else, make sure the data connection is
                    // in place so that a buffering session can recover.
                    if (mPlaybackStateContext.getContentSession().getContext().getState().isPlaybackRestrictedToBufferedContent()
                            || !waitForContentViewUpdates()
                            || hasDownloadErrors()) {
                        // Reached when buffered data cannot resume playback and either the session
                        // is restricted to buffered content, waiting for content-view updates is
                        // not possible, or downloads have errors.
                        ensureDataConnection();
                    }
                }
                // Buffering is enqueued whenever the renderer needs more samples, whether or not
                // the retriable error above was posted.
                enqueueAction(new BufferAction());
            } else if (forwardSampleType == RendererSampleReceiver.ForwardSampleReturnCode.CONTENT_BUFFERING) {
                // The content layer is buffering but the renderer can still play, so the loop only
                // sleeps and stays in this state.
                sleep(mSleepTimeMillis);
            }
        }
    }

    /**
     * Tells heuristics playback stopped. Like onEnter, it dereferences the session and context
     * without a null check.
     */
    @Override
    public void onExit() {
        Heuristics heuristics = mPlaybackStateContext.getContentSession().getContext().getHeuristics();
        if (heuristics != null) {
            heuristics.onPlaybackStateChange(HeuristicsPlaybackState.NotPlaying);
        }
    }
}
