package com.amazon.avod.playback.player.states;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackState;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.event.playback.LiveManifestRefreshEvent;
import com.amazon.avod.playback.event.playback.SeekEndEvent;
import com.amazon.avod.playback.event.playback.SeekStartEvent;
import com.amazon.avod.playback.event.playback.SeekUpdateEvent;
import com.amazon.avod.playback.player.actions.Action;
import com.amazon.avod.playback.player.actions.PauseAction;
import com.amazon.avod.playback.player.actions.PlayAction;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.playback.player.actions.SeekAction.SeekCause;
import com.amazon.avod.qos.internal.DurationTimer;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Ticker;

import javax.annotation.Nonnull;

/**
 * The main state for seek messages.
 * After executing a seek, resume on completion.
 */
public class SeekingState extends BufferingBaseState {

    private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;

    // Time to seek to
    private TimeSpan mToTime = null;
    // Is the seek time cached
    private boolean mIsInCachedRegion = false;
    /**
     * Seek cause of the seek that entered this state; it decides interaction reporting and
     * manifest refresh on entry and is sent by name in the seek end event on exit.
     */
    private SeekCause mSeekCause = SeekCause.MANUAL;
    /**
     * post seek buffer stop event is not suppressed
     */
    private boolean mSendBufferStopOnExit = true;

    /**
     * Create a new SeekingState in the provided context.
     *
     * @param context Playback State context
     */
    public SeekingState(@Nonnull final PlaybackStateDependencies dependencies, @Nonnull final PlaybackStateContext context) {
        // The production constructor uses the Android ticker, the configured state machine tick
        // interval and the shared media system dependencies; the second constructor takes them as
        // arguments so they can be supplied directly.
        this(dependencies, context, Tickers.androidTicker(), dependencies.getConfig().getPlaybackStateMachineTickInterval(),
             MediaSystemSharedDependencies.getInstance());
    }

    @VisibleForTesting
    SeekingState(@Nonnull final PlaybackStateDependencies dependencies, @Nonnull final PlaybackStateContext context,
                 @Nonnull final Ticker ticker, final TimeSpan playbackStateMachineTickInterval,
                 final MediaSystemSharedDependencies mediaSystemSharedDependencies) {
        super(dependencies, context, ticker, playbackStateMachineTickInterval);
        mMediaSystemSharedDependencies = Preconditions.checkNotNull(mediaSystemSharedDependencies, "mediaSystemSharedDependencies");
    }

    @Override
    public PlaybackState getState() {
        return PlaybackState.Seeking;
    }

    @Override
    protected boolean isContentReadyToWatch() {
        // After a seek, watching starts afresh from the new position.
        return canStartFromTimeInNanos(getPlaybackTimeInNanoseconds());
    }

    @Override
    protected PlaybackState handleSeekAction(final SeekAction action, final PlaybackState fromState) throws MediaException {
        // A seek received while already seeking is applied in place, and returning null keeps the
        // machine in this state instead of re-entering it.
        this.handleSeekActionInternal(action, /* flushDrmErrors= */false);
        return null;
    }

    private void handleSeekActionInternal(@Nonnull final SeekAction action, final boolean flushDrmErrors) throws MediaException {
        final ContentSession contentSession = mPlaybackStateContext.getContentSession();
        Preconditions.checkNotNull(contentSession, "Content session should be initialized in LoadingState");

        // For the case of stream seek over, don't clear any stream errors. Otherwise, the pending stream error should be cleared
        // because we are seeking through it.
        if (action.getSeekCause() != SeekCause.STREAM_SEEK_OVER) {
            mPendingAudioStreamSeekOverException = null;
            mPendingVideoStreamSeekOverException = null;
        }

        // Stream seek over and ad skip or ad seek over seeks are flagged to the session protocol,
        // which may adjust the requested time; the returned time, not the action's time, is used
        // from here on.
        final TimeSpan requestedSeekTime =
                getPlaybackSessionProtocol().seekTo(
                        action.getToTime(),
                        action.getSeekCause() == SeekCause.STREAM_SEEK_OVER ||
                        action.getSeekCause() == SeekCause.AD_SKIP ||
                        action.getSeekCause() == SeekCause.AD_SEEK_OVER);

        // Renderer and subtitle buffers are flushed so nothing from the old position is shown
        // after the jump; subtitle DRM errors are flushed only when the caller asks.
        this.getRenderer().flush();
        getSubtitlesEngine().flush(flushDrmErrors);
        final long seekTime = requestedSeekTime.getTotalNanoSeconds();

        this.getPlaybackSessionProtocol().setPlayPositionInNanos(seekTime);

        // Whether the new position is already buffered; it becomes the cached region flag reported
        // in seek events.
        final boolean canResume = canResumeFromTimeInNanos(seekTime);

        // This event is sent before the new requested seek time is stored, so it carries the previous
        // requested seek time along with the new one.
        SeekUpdateEvent seekUpdateEvent =
            new SeekUpdateEvent(
                    new TimeSpan(getPlaybackTimeInNanoseconds()),
                    this.mToTime,
                    this.mIsInCachedRegion,
                    requestedSeekTime,
                    canResume);
        postEvent(seekUpdateEvent);

        // These are stored only after the update event is built, so the event carries both the
        // previous and the new seek target.
        this.mToTime = requestedSeekTime;
        this.mIsInCachedRegion = canResume;

        // The timeline reports the seek target as the current time until the override is replaced.
        getTimeline().setOverrideTimeInNanos(mToTime.getTotalNanoSeconds());
    }

    @Override
    public void onEnter(final Action action) throws MediaException {
        super.onEnter(action);
        mSendBufferStopOnExit = true;

        final ContentSession contentSession = mPlaybackStateContext.getContentSession();
        Preconditions.checkNotNull(contentSession, "Content session should be initialized in LoadingState");

        final Heuristics heuristics = contentSession.getContext().getHeuristics();
        if (heuristics != null) {
            heuristics.onPlaybackStateChange(HeuristicsPlaybackState.Seeking);
        }

        // Pause the renderer when we enter the seeking state
        this.getRenderer().pause();
        // The data forwarder is flushed on entry so data queued for the old position is dropped
        // before the seek.
        mPlaybackStateDependencies.getDataForwarder().flush();

        // Verify we received a SeekAction
        Preconditions.checkState(action instanceof SeekAction, "Only a SeekAction should be used to enter the SeekingState.");

        final SeekAction seekAction = (SeekAction) action;

        // For live streams, resolve the seek time against the window boundary
        boolean isNearLiveToEdge = false;
        if  (contentSession.getContext().getSpecification().isLiveStream()) {
            // isNearLiveToEdge is always false at this call.
            final TimeSpan toTime = resolveToTimeWindowBoundary(seekAction.getToTime(), isNearLiveToEdge);
            mToTime = toTime;
        } else {
            mToTime = seekAction.getToTime();
        }

        final long currentTimeMs = getPlaybackTimeInNanoseconds() / NANOSECONDS_IN_A_MILLISECOND;
        DLog.logf("Entering seeking state, seekto time (ms): %d, current time (ms): %d", mToTime.getTotalMilliseconds(), currentTimeMs);

        // When we enter we will seek to the requested location
        mIsInCachedRegion = canResumeFromTimeInNanos(mToTime.getTotalNanoSeconds());

        // Enter events consist the playback time before seek (called from), the to time.
        final TimeSpan fromTime = new TimeSpan(getPlaybackTimeInNanoseconds());
        // Stored before the outgoing action and manifest refresh steps because both read it, and
        // it is later used in the seek end event.
        mSeekCause = seekAction.getSeekCause();
        final SeekStartEvent event = new SeekStartEvent(fromTime, mToTime, mIsInCachedRegion);
        postEvent(event);

        // Only manual seeks are reported as user interactions, and never when running as the SDK
        // player.
        if (mSeekCause == SeekCause.MANUAL && !mMediaSystemSharedDependencies.isSDKPlayer()) {
            getInteractionReporter().reportSeekEvent(fromTime, mToTime);
        }

        getPlaybackEventReporter().handleSeekStart(event);

        // Parse the seek action
        final PlaybackState outgoingState = seekAction.getOutgoingState();
        // The state to return to after the seek is stored as the outgoing action; any other
        // outgoing state sets no action here.
        if (outgoingState == PlaybackState.Playing) {
            this.setOutgoingAction(new PlayAction(getState()));
        } else if (outgoingState == PlaybackState.Paused) {
            this.setOutgoingAction(new PauseAction());
        }

        boolean currentlyInAdBreak = false;
        // An ads tracking endpoint on the current content URL marks the player as inside an ad
        // break.
        if (contentSession.getContentUrlSelector().getCurrentContentUrl().getAdsTrackingEndpoint() != null) {
            currentlyInAdBreak = true;
        }

        boolean isManifestRefreshTriggered = false;
        // A live manual or out of window seek refreshes the manifest so the target is resolved
        // against a current window; this is skipped during an ad break.
        if (mPlaybackStateContext.getSpecification().isLiveStream()
                && (mSeekCause == SeekCause.LIVE_OUT_OF_WINDOW || mSeekCause == SeekCause.MANUAL)
                && !currentlyInAdBreak) {
            isManifestRefreshTriggered = true;
        }
        // Manifest refresh
        if (isManifestRefreshTriggered) {
            DLog.logf("Triggering manifest refresh due to seek action, cause: " + mSeekCause);
            final DurationTimer metric = new DurationTimer();
            metric.setStartTime(TimeSpan.now());

            contentSession.refreshManifest();

            final TimeSpan manifestRefreshLatency = metric.elapsedUntil(TimeSpan.now());
            /*
             * Re-initialize the data forwarder with the refreshed session protocol and state.
             */
            mPlaybackStateDependencies.getDataForwarder().initialize(contentSession.getProtocol(), contentSession.getContext().getState());

            /**
             * Send a manifest refresh event with the refresh latency.
             */
            postEvent(new LiveManifestRefreshEvent(fromTime, mToTime, seekAction, manifestRefreshLatency, mIsInCachedRegion));
        }

        // An uncached seek that needs a different audio adaptation set restarts playback instead
        // of seeking; the seek end event is then suppressed because the restart ends this seek.
        if (!mIsInCachedRegion && mPlaybackStateContext.getContentSession().shouldSwitchAudioAdaptationSet()) {
            mSendBufferStopOnExit = false;
            mPlaybackStateDependencies.getEventTransport().postEvent(PlaybackRestartEvent.newAudioAdaptationSetSeekRestartEvent(currentTimeMs));
        } else {
            // After a manifest refresh, subtitle DRM errors are flushed along with the subtitle
            // buffer.
            handleSeekActionInternal(seekAction, /*flushDrmErrors=*/ isManifestRefreshTriggered);
        }
    }

    @Override
    public void onExit() throws MediaException {
        super.onExit();

        // The end time is the last target stored, which matches the last seek update event when
        // more seeks arrived during this state.
        if (mSendBufferStopOnExit) {
            // Exit events publish a seek end event with the final location of the seek time announced in the seek update event
            final TimeSpan fromTime = new TimeSpan(getPlaybackTimeInNanoseconds());
            postEvent(new SeekEndEvent(fromTime, mToTime, mIsInCachedRegion, mSeekCause.name()));
        }
    }

    @Override
    protected void sendBufferStatusEvents(final float timeInBufferInSeconds) {
        // NO-OP.
        // Seeking state sends its own seek start event in onEnter and seek end event in onExit.
    }
}
