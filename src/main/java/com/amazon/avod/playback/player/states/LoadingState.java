/*
 * Implements the Loading state. On entry it binds the content session and video specification from
 * a LoadAction into the shared context and starts the session protocol at the requested start
 * time, resolved to the window boundary for live. It then initializes the data forwarder and
 * subtitle engine, configures the renderer codecs and records the resume time the protocol
 * returned. Methods share the resume time and the mIsFeedingSamples flag: updateResumeTime opens
 * the QueueingSamples span once, and tryReportLoadingComplete closes it and posts a
 * PlaybackLoadedEvent. Seeks while loading reposition the protocol, flush the renderer and
 * subtitles, and keep this state.
 */
package com.amazon.avod.playback.player.states;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionState;
import com.amazon.avod.content.PlayerBindState;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.FragmentRepresentation;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.amazon.avod.playback.event.playback.PlaybackLoadedEvent;
import com.amazon.avod.playback.player.VideoPlaybackTimeline;
import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.playback.player.actions.LoadAction;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Ticker;

import java.util.Locale;

/**
 * This state represents video content loading.
 */
public class LoadingState extends BufferingBaseState {

    /**
     * Resume position in nanoseconds, as returned by the protocol from start or seekTo.
     * isContentReadyToWatch measures readiness against this value rather than against the
     * requested time.
     */
    private long mResumeTimeInNanoseconds = 0L;
    /**
     * True from the first updateResumeTime until loading completion is reported. It keeps the
     * QueueingSamples profiling spans started and ended in pairs.
     */
    private boolean mIsFeedingSamples = false;

    /**
     * Construction for LoadingState instance.
     * @param playbackStateDependencies instance of PlaybackStateDependencies
     * @param playbackStateContext instance of PlaybackStateContext
     */
    public LoadingState(final PlaybackStateDependencies playbackStateDependencies,
            final PlaybackStateContext playbackStateContext) {
        // Delegates using the Android ticker and the configured state-machine tick interval. The
        // package-private constructor lets callers supply their own ticker and interval instead.
        this(playbackStateDependencies,
                playbackStateContext,
                Tickers.androidTicker(),
                playbackStateDependencies.getConfig().getPlaybackStateMachineTickInterval());
    }

    LoadingState(final PlaybackStateDependencies playbackStateDependencies,
                 final PlaybackStateContext playbackStateContext,
                 final Ticker ticker,
                 final TimeSpan tickInterval) {
        super(playbackStateDependencies, playbackStateContext, ticker, tickInterval);
    }

    private void checkForManifestSupport() throws ContentException {
        AudioVideoUrls avUrls = mPlaybackStateContext.getContentSession().getAudioVideoUrls();
        // Only the first content URL is inspected, and a null or empty URL list skips the check
        // entirely.
        if (avUrls != null && !avUrls.getContentUrls().isEmpty()) {
            ContentUrl contentUrl = avUrls.getContentUrls().get(0);
            // Separate-file fragments are rejected unless their URL is a DASH URL. Other fragment
            // representations pass whatever their URL.
            if (FragmentRepresentation.SeparateFile.equals(contentUrl.getFragmentRepresentation())
                    && !ContentUrl.isDashUrl(contentUrl.getUrl())) {
                DLog.errorf("Players are not given a dash manifest for either live/JAB");
                throw new ContentException(ContentException.ContentError.MALFORMED_MANIFEST,
                        String.format(Locale.US, "Players are not given a dash manifest for either live/JAB : asin %s", mPlaybackStateContext.getSpecification().getTitleId()));
            }
        }
    }

    private void tryReportLoadingComplete() {
        // Both handleReadyToWatch and onExit call this method. The flag keeps a second call from
        // ending the span twice or posting a duplicate loaded event.
        if (mIsFeedingSamples) {
            mPlaybackStateContext.getLifecycleProfiler().end(LifecycleProfilerMetrics.QUEUEING_SAMPLES);
            getProfiler().stop("QueueingSamples");
            // loading complete
            final PlaybackLoadedEvent loadingCompleteEvent =
                    new PlaybackLoadedEvent(new TimeSpan(getPlaybackTimeInNanoseconds()),
                            mPlaybackStateContext.getContentSession().getConsumptionId());
            postEvent(loadingCompleteEvent);
            getPlaybackEventReporter().handlePlaybackLoadedEvent(loadingCompleteEvent);
            mIsFeedingSamples = false;
        }
    }

    private void updateResumeTime(final TimeSpan resumeTime) {
        mResumeTimeInNanoseconds = resumeTime.getTotalNanoSeconds();
        // The timeline and the protocol receive the same value, so both agree on the starting
        // position.
        getTimeline().setObservedTimeInNanos(mResumeTimeInNanoseconds);
        // Inform the protocol of the current playback position
        getPlaybackSessionProtocol().setPlayPositionInNanos(mResumeTimeInNanoseconds);
        // A seek during loading calls this again while samples are already being fed. The flag
        // stops the profiling span from restarting, so it measures from the first resume time to
        // completion.
        if (!mIsFeedingSamples) {
            mPlaybackStateContext.getLifecycleProfiler().start(LifecycleProfilerMetrics.QUEUEING_SAMPLES);
            getProfiler().start("QueueingSamples");
            mIsFeedingSamples = true;
        }
    }

    // No buffer status events are sent while loading
    @Override
    protected void sendBufferStatusEvents(final float secondsLoaded) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlaybackState getState() {
        return PlaybackState.Loading;
    }

    @Override
    protected void handleReadyToWatch() {
        // Order matters here: the base handling runs first, then completion is reported, and then
        // the state waits for the next action rather than leaving on its own.
        super.handleReadyToWatch();

        tryReportLoadingComplete();

        waitForNextAction();
    }

    @Override
    protected boolean isContentReadyToWatch() {
        return canStartFromTimeInNanos(mResumeTimeInNanoseconds);
    }

    @Override
    public void onEnter(final Action action) throws MediaException {
        super.onEnter(action);

        // Any action other than LoadAction fails here with IllegalArgumentException.
        Preconditions.checkArgument(action instanceof LoadAction, "Can only accept LoadAction in LoadingState!");
        final LoadAction loadAction = (LoadAction)action;
        final ContentSession contentSession = loadAction.getContentSession();
        // Set content session.
        mPlaybackStateContext.setContentSession(contentSession);
        // Tells the session it is now attached to a player that is in the loading phase.
        contentSession.notifyPlayerBindStateChange(PlayerBindState.ATTACHED_LOADING);
        // Set video spec
        final VideoSpecification videoSpecification = loadAction.getSpec();
        mPlaybackStateContext.setSpecification(videoSpecification);
        final TimeSpan videoResumeTime;
        // For live, resolve the start time to the time window boundary. Otherwise use the start time provided
        if (videoSpecification.isLiveStream()) {
            // Live start times are resolved to the time window boundary with the flag true,
            // whereas seeks resolve with false.
            videoResumeTime = resolveToTimeWindowBoundary(videoSpecification.getStartTime(), true);
        } else {
            videoResumeTime = videoSpecification.getStartTime();
        }
        // Setup protocol
        final PlaybackSessionProtocol protocol = contentSession.getProtocol();
        final ContentSessionState contentSessionState = contentSession.getContext().getState();
        final MediaProfiler profiler = getProfiler();
        // Start the protocol
        profiler.start("PlaybackSessionProtocol.start");
        // The protocol returns its own resume time. That value, not videoResumeTime, becomes the
        // stored resume position.
        final TimeSpan resumeTime = protocol.start(videoResumeTime);
        // The context receives the protocol only after start returns, so a start that throws
        // leaves it unset from this session.
        mPlaybackStateContext.setProtocol(protocol);
        // Bind state data forwarder
        mPlaybackStateDependencies.getDataForwarder().initialize(protocol, contentSessionState);
        // Set up subtitle engine and dependencies
        mPlaybackStateContext.getSubtitlesEngine().initialize(mPlaybackStateDependencies.getEventTransport(),
                new VideoPlaybackTimeline(getRenderer()),
                protocol,
                contentSession.getContext().getStreamSelections());
        // The span named for protocol start also covers data forwarder and subtitle engine
        // initialization.
        profiler.stop("PlaybackSessionProtocol.start");

        // Configure codecs with the protocol's initial configuration data
        mPlaybackStateContext.getLifecycleProfiler().start(LifecycleProfilerMetrics.CONFIGURE_CODECS);
        profiler.start("VideoRenderer.configureCodecs");
        // The returned status flags are OR-ed into the context's existing flags, so bits set
        // earlier are kept. For example, existing 0b01 and returned 0b10 give 0b11.
        final int codecConfigurationStatus = getRenderer().configureCodecs(protocol.getVideoConfig(),
                                                                    protocol.getAudioConfig(),
                                                                    protocol.isEncryptedContent(),
                                                                    contentSession.getContext().getContentBufferLookAheadSize());
        final int existingStatus = mPlaybackStateContext.getRendererStatusFlags();
        mPlaybackStateContext.setRendererStatusFlags(existingStatus | codecConfigurationStatus);
        mPlaybackStateContext.getLifecycleProfiler().end(LifecycleProfilerMetrics.CONFIGURE_CODECS);
        profiler.stop("VideoRenderer.configureCodecs");
        // Runs after codec configuration and begins the sample-queueing profiling.
        updateResumeTime(resumeTime);
        // If underlying content is not Dash for Live/JAB we should stop playback
        checkForManifestSupport();
    }

    @Override
    public void onExit() throws MediaException {
        super.onExit();
        // Reports completion on exit if it was not reported yet, for example when the state is
        // left before content became ready to watch.
        tryReportLoadingComplete();
    }

    @Override
    protected PlaybackState handleSeekAction(final SeekAction seekAction, final PlaybackState requestedPlaybackState)
            throws MediaException {
        final TimeSpan actualSeekToTime;
        // For live, resolve the seek time to the time window boundary. Otherwise use the seek time provided
        if (mPlaybackStateContext.getSpecification().isLiveStream()) {
            actualSeekToTime = resolveToTimeWindowBoundary(seekAction.getToTime(), false);
        } else {
            actualSeekToTime = seekAction.getToTime();
        }
        // seekTo is called with false, and the time the protocol returns becomes the new resume
        // position.
        final TimeSpan resumeTime = getPlaybackSessionProtocol().seekTo(actualSeekToTime, false);
        // Flushing the renderer and subtitles drops samples queued for the old position before the
        // new resume time is recorded.
        getRenderer().flush();
        getSubtitlesEngine().flush(false);
        updateResumeTime(resumeTime);
        // The requestedPlaybackState argument is not used, and null is returned.
        return null;
    }
}
