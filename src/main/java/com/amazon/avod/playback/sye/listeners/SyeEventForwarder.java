/*
 * Turns Sye player callbacks (state changes, track changes, frontend and egress contact, errors,
 * teardown) into calls on the playback listener proxy, events on the playback event bus, and
 * reporter calls. Shared flags track how far the session has got: whether playback started,
 * whether an unexpected buffer is open, whether a seek is pending, and whether the frontend and
 * the egress were reached. Later callbacks read these flags to decide what to send. Two delayed
 * tasks on the executor report UDP blocking: one armed when the egress is allocated, one while the
 * player sits in AIS. Errors fail over to the next domain, and UDP blocking or a final error is
 * reported only when no domain is left.
 */
package com.amazon.avod.playback.sye.listeners;

import com.amazon.avod.content.event.LiveStreamingRestartEvent;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusPlaybackReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.playback.PlaybackBufferEventType;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.event.playback.AudioTrackChangeEvent;
import com.amazon.avod.playback.event.playback.BufferStartEvent;
import com.amazon.avod.playback.event.playback.PauseEvent;
import com.amazon.avod.playback.event.playback.PlaybackLoadedEvent;
import com.amazon.avod.playback.event.playback.PlaybackStopEvent;
import com.amazon.avod.playback.event.playback.ResumeEvent;
import com.amazon.avod.playback.event.playback.SeekStartEvent;
import com.amazon.avod.playback.sye.AudioCodecKt;
import com.amazon.avod.playback.sye.SyeDomainHolder;
import com.amazon.avod.playback.sye.SyeDomainVendingMachine;
import com.amazon.avod.playback.sye.events.SyeErrorEvent;
import com.amazon.avod.playback.sye.events.SyePlaybackStartEvent;
import com.amazon.avod.playback.sye.events.SyeUDPBlockEvent;
import com.amazon.avod.qos.reporter.HeuristicPlatform;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.SyeConfig;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.valvovik.sye.syeClient.ISyePlayer;
import com.valvovik.sye.syeClient.SyeSystem;
import com.valvovik.sye.syeClient.audio.ISyeAudioStreamInfo;
import com.valvovik.sye.syeClient.audio.ISyeAudioTrack;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerError;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerState;
import com.valvovik.sye.syeClient.playerListeners.IAudioTrackListener;
import com.valvovik.sye.syeClient.playerListeners.IEgressInfoListener;
import com.valvovik.sye.syeClient.playerListeners.IErrorListener;
import com.valvovik.sye.syeClient.playerListeners.IStateChangeListener;
import com.valvovik.sye.syeClient.playerListeners.IStatusListener;
import com.valvovik.sye.syeClient.playerListeners.ITeardownListener;
import com.valvovik.sye.syeClient.playerListeners.IVideoTrackListener;
import com.valvovik.sye.syeClient.status.SyeFrontendInfo;
import com.valvovik.sye.syeClient.video.ISyeVideoStreamInfo;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Listens to SYE player callbacks and forwards that info to other client, tracker, and reporter.
 */
public class SyeEventForwarder implements ISeekActionListener, IAudioTrackListener, IEgressInfoListener, IErrorListener,
        IStateChangeListener, IStatusListener, ITeardownListener, IVideoTrackListener {

    private final ISyePlayer mSyePlayer;
    private final PlaybackListenerProxy mPlaybackListenerProxy;
    private final PlaybackEventTransport mPlaybackEventBus;
    private final SyeTimelineHolder mTimelineHolder;
    private final SyeDomainVendingMachine mSyeDomainVendingMachine;
    private final ScheduledExecutorService mExecutor;
    private final SyeConfig mConfig;
    private final PlaybackMediaEventReporters mReporters;
    private final VideoSpecification mVideoSpecification;
    private final AloysiusPlaybackReporter mAloysiusPlaybackReporter;

    /**
     * Pending task that reports UDP blocking if the player stays in AIS past the max retry
     * timeout; null when none is armed.
     */
    private ScheduledFuture<?> mAISTimeoutFuture;
    /**
     * Set on the first Loading-to-Playing transition. It splits the handling into before start
     * (initial loading) and after start (resume, seek, unexpected buffering).
     */
    private boolean mHasStarted = false;
    /**
     * True while an unexpected buffer start has been reported without its matching end, so
     * repeated AIS, Stalled or Error states report it only once until Playing closes it.
     */
    private boolean mInterrupted = false;
    /**
     * Set when a seek is reported after start; the next Playing state sends the seek end and
     * clears it.
     */
    private boolean mSeekStarted = false;
    /**
     * Makes onTimeToFirstFrame send its start notifications once, even if Playing has not yet set
     * mHasStarted.
     */
    private boolean mTimeToFirstFrameReported = false;

    /**
     * Volatile because the delayed egress task reads it on the executor thread; it is set only by
     * onEgressContact, before playback starts.
     */
    private volatile boolean mHasContactedEgress = false;
    /**
     * Set by a successful frontend response. Together with the egress flag it separates UDP
     * blocking from other failures once domains run out, and it gates the origin-switch report.
     */
    private volatile boolean mHasContactedFrontend = false;
    /**
     * Set by teardown so that a pending egress timeout does nothing after the session has ended.
     */
    private volatile boolean mIsTornDown = false;

    /**
     * Time since egress has been allocated for streaming. If egress is not contacted within the configured
     * threshold, {@link SyeMediaErrorCodeExtra#UDP_BLOCKED} is announced.
     */
    private Stopwatch mEgressContactingStopwatch = Stopwatch.createUnstarted(Tickers.androidTicker());

    /**
     * Every dependency is required; a null argument throws NullPointerException from the checks
     * below.
     */
    public SyeEventForwarder(ISyePlayer syePlayer,
                             PlaybackListenerProxy playbackListenerProxy,
                             PlaybackEventTransport playbackEventBus,
                             SyeTimelineHolder timelineHolder,
                             SyeDomainVendingMachine syeDomainVendingMachine,
                             ScheduledExecutorService executor,
                             SyeConfig config,
                             PlaybackMediaEventReporters reporters,
                             VideoSpecification videoSpecification) {
        mSyePlayer = Preconditions.checkNotNull(syePlayer, "syePlayer");
        mPlaybackListenerProxy = Preconditions.checkNotNull(playbackListenerProxy, "playbackListenerProxy");
        mPlaybackEventBus = Preconditions.checkNotNull(playbackEventBus, "eventTransport");
        mTimelineHolder = Preconditions.checkNotNull(timelineHolder, "timelineHolder");
        mSyeDomainVendingMachine = Preconditions.checkNotNull(syeDomainVendingMachine, "syeDomainVendingMachine");
        mExecutor = Preconditions.checkNotNull(executor, "executor");
        mConfig = Preconditions.checkNotNull(config, "config");
        mReporters = Preconditions.checkNotNull(reporters, "reporters");
        mVideoSpecification = Preconditions.checkNotNull(videoSpecification, "specification");

        // The playback reporter is fetched once and cached here; onError still fetches it from
        // mReporters when it updates the consumption id.
        mAloysiusPlaybackReporter = mReporters.getPlaybackReporter();
    }

    /**
     * Cancels the pending AIS timeout, interrupting it if it is running, and drops the handle; it
     * does nothing when no timeout is pending.
     */
    private void clearAISHandleTimeout() {
        if (mAISTimeoutFuture != null) {
            mAISTimeoutFuture.cancel(true);
            mAISTimeoutFuture = null;
        }
    }

    /**
     * Arms a one-shot task that, after the configured max retry timeout, posts a UDP block event,
     * reports UDP_BLOCKED to the proxy and drops its own handle. Leaving AIS or tearing down
     * cancels it first.
     */
    private void setAISHandleTimeout() {
        mAISTimeoutFuture = mExecutor.schedule(() -> {
            mPlaybackEventBus.postEvent(new SyeUDPBlockEvent());
            mPlaybackListenerProxy.onError(SyeMediaErrorCodeExtra.UDP_BLOCKED);

            clearAISHandleTimeout();
        }, mConfig.getMaxRetryTimeoutMillis(), TimeUnit.MILLISECONDS);
    }

    // IAudioTrackListener implementation
    @Override
    public void onAudioStreamChange(final ISyeAudioStreamInfo streamInfo) {
        // One position read serves both the proxy context and the bus event, so both carry the
        // same timestamp.
        long time = mTimelineHolder.getCurrentPosUtcMillis();
        // The codec and its profile are combined into one codec value, which is passed along with
        // the sample rate.
        mPlaybackListenerProxy.onAudioQualityChanged(streamInfo.getSampleRate(), AudioCodecKt.fromSyeAudioCodec(streamInfo.getCodec(), streamInfo.getCodecProfile()),
                new PlaybackEventContext(time));

        TimeSpan positionUtc = TimeSpan.fromMilliseconds(time);
        String language = streamInfo.getLanguage();
        mReporters.getAloysiusInteractionReporter().reportAudioTrackChange();
        // The stream language fills two event arguments. The consumption id comes from the current
        // domain, which onError moves on failover.
        mPlaybackEventBus.postEvent(new AudioTrackChangeEvent(positionUtc, language,
                mSyeDomainVendingMachine.currentSyeDomain().getConsumptionId(), language));
    }

    /**
     * Track lists are ignored; only a change of the active stream is reported.
     */
    @Override
    public void onAvailableAudioTracks(final List<ISyeAudioTrack> list) {
    }

    /**
     * The egress timer starts only on the first allocation before playback starts. This method
     * never stops the stopwatch, so once it is running, later allocations skip the block.
     */
    @Override
    public void onEgressAllocated(final int i) {
        // start the UDP blocking timer if playback has not started yet
        boolean timerNotStarted = !mEgressContactingStopwatch.isRunning();
        boolean noItemsDownloadedForASession = !mHasStarted;

        if ((timerNotStarted) && noItemsDownloadedForASession) {
            mEgressContactingStopwatch.start();

            // After the egress contact threshold, reports UDP blocking unless the egress was
            // contacted or the player was torn down in the meantime. The returned future is not
            // kept, so these flags are the task's only guard. Example: with a 5000 ms threshold,
            // an allocation at t=0 and no contact by t=5000 posts the event and the UDP_BLOCKED
            // error.
            mExecutor.schedule(() -> {
                if (mHasContactedEgress || mIsTornDown) {
                    return;
                }

                mPlaybackEventBus.postEvent(new SyeUDPBlockEvent());
                mPlaybackListenerProxy.onError(SyeMediaErrorCodeExtra.UDP_BLOCKED);
            }, mConfig.getEgressContactTimeThresholdMillis(), TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onEgressContact(final int i) {
        // Contact counts only before playback starts; the logged time is measured from when the
        // egress stopwatch started.
        if (!mHasStarted) {
            DLog.logf("SyeEventForwarder#onEgressContact after %s ms", mEgressContactingStopwatch.elapsed(TimeUnit.MILLISECONDS));
            mHasContactedEgress = true;
        }
    }

    @Override
    public void onError(SyePlayerError syeError, String message) {
        DLog.errorf("%s: %s", syeError, message);

        // A timeshift position that is out of range is recovered by jumping to live on the current
        // channel rather than by failing over.
        if (SyePlayerError.TimeshiftOutOfRange.equals(syeError)) {

            DLog.warnf("Encountered %s, attempting to play from live", syeError);
            mSyePlayer.playFromLive(mSyeDomainVendingMachine.currentSyeDomain().getChannelId());
        } else {
            // Read before advancing the vending machine, so the logs and the restart report can
            // name the id being left.
            String oldConsumptionId = mSyeDomainVendingMachine.currentSyeDomain().getConsumptionId();

            // switch to next SyeDomain
            SyeDomainHolder nextSyeDomain = mSyeDomainVendingMachine.nextSyeDomain();
            // Failover: the reporter gets the new consumption id, the player gets the new domain
            // and token, and playback resumes.
            if (nextSyeDomain != null) {
                DLog.logf("SyeEventForwarder#onError, switching to SyeDomain %s : %s",
                        nextSyeDomain.getSyeDomain().getBaseUrl(), nextSyeDomain.getSyeDomain().getName());
                DLog.logf("SyeEventForwarder#onError, switching consumptionId from %s : to %s",
                        oldConsumptionId, nextSyeDomain.getConsumptionId());
                mReporters.getPlaybackReporter().updateConsumptionId(nextSyeDomain.getConsumptionId());

                SyeSystem updatedSyeSystem = new SyeSystem(nextSyeDomain.getSyeDomain(), nextSyeDomain.getToken());
                mSyePlayer.updateSyeSystem(updatedSyeSystem);
                mSyePlayer.playResume();
                // An origin switch is reported only when both the frontend and the egress had been
                // contacted. Earlier failures switch domains without this report, and the flags
                // are not reset by the switch.
                if (mHasContactedFrontend && mHasContactedEgress) {
                    LiveStreamingRestartEvent liveStreamingRestartEvent =
                            LiveStreamingRestartEvent.newOriginSwitchEvent(
                                    mSyeDomainVendingMachine.currentSyeDomain().getConsumptionId(),
                                    null, System.currentTimeMillis(), false, null, null, oldConsumptionId);

                    mReporters.getAloysiusFailoverReporter().handleLiveStreamingRestartEvent(liveStreamingRestartEvent);
                }
            } else {
                // if frontend has contacted but egress has not - assume UDP is blocked
                // since no more SyeDomains are available and null is returned
                if (mHasContactedFrontend && !mHasContactedEgress) {
                    DLog.warnf("SyeEventForwarder#onError, SyeDomains are exhausted, Egress not contacted, notifying UDP_BLOCKED");
                    mPlaybackEventBus.postEvent(new SyeUDPBlockEvent());
                    mPlaybackListenerProxy.onError(SyeMediaErrorCodeExtra.UDP_BLOCKED);
                } else {
                    DLog.warnf("SyeEventForwarder#onError, SyeDomains are exhausted, notifying error");
                    mPlaybackEventBus.postEvent(new SyeErrorEvent(syeError, message, true));
                    mPlaybackListenerProxy.onError(new SyeMediaErrorCode(syeError, message));
                }
            }
        }
    }

    /**
     * Retries are not forwarded.
     */
    @Override
    public void onErrorRetry(final SyePlayerError syeError, final String message, final int retries) {
    }

    /**
     * Only logged; it does not change mHasContactedFrontend.
     */
    @Override
    public void onFrontendError(final SyePlayerError syeError, final SyeFrontendInfo frontendInfo, final String message) {
        DLog.warnf("SyeEventForwarder#onFrontendError %s : %s : %s", syeError, message, frontendInfo);
    }

    @Override
    public void onFrontendSuccess(final SyeFrontendInfo frontendInfo) {
        // Marks the frontend as reached; onError reads this to choose between UDP blocking and a
        // general error.
        mHasContactedFrontend = true;
        DLog.logf("SyeEventForwarder#onFrontendSuccess : %s, %s", frontendInfo,
                mSyeDomainVendingMachine.currentSyeDomain().getConsumptionId());
    }

    @Override
    public void onSeekStart(final long seekPosMillis) {
        long currentTimeMillis = mTimelineHolder.getCurrentPosUtcMillis();
        TimeSpan timeSpanForCurrentMillis = TimeSpan.fromMilliseconds(currentTimeMillis);
        TimeSpan timeSpanForSeekMillis = TimeSpan.fromMilliseconds(seekPosMillis);

        // Seeks before start are not reported and leave mSeekStarted unset, so no seek end follows
        // them.
        if (mHasStarted) {
            mReporters.getAloysiusInteractionReporter().reportSeekEvent(timeSpanForCurrentMillis, timeSpanForSeekMillis);
            mPlaybackListenerProxy.onSeekStart(timeSpanForCurrentMillis, new PlaybackEventContext(currentTimeMillis));
            SeekStartEvent seekStartEvent = new SeekStartEvent(timeSpanForCurrentMillis, timeSpanForSeekMillis, false);
            mAloysiusPlaybackReporter.handleSeekStart(seekStartEvent);

            // The next Playing state closes the seek with onSeekEnd.
            mSeekStarted = true;
        }
    }

    // IStateChangeListener implementation
    @Override
    public void onStateChange(final SyePlayerState oldState, final SyePlayerState newState) {
        DLog.logf("SyeEventForwarder#onStateChange from %s -> %s", oldState, newState);

        long currentTimeMillis = mTimelineHolder.getCurrentPosUtcMillis();
        TimeSpan timespan = TimeSpan.fromMilliseconds(currentTimeMillis);

        // Leaving AIS cancels its pending timeout before the new state is handled; if the new
        // state is AIS again, the timeout is re-armed below.
        switch (oldState) {
            case AIS:
                clearAISHandleTimeout();
                break;
            default:
                break;
        }
        switch (newState) {
            case AIS:
                // Entering AIS without prior egress contact reports UDP blocking at once; with
                // contact, the player gets until the max retry timeout to leave AIS.
                if (!mHasContactedEgress) {
                    mPlaybackEventBus.postEvent(new SyeUDPBlockEvent());
                    mPlaybackListenerProxy.onError(SyeMediaErrorCodeExtra.UDP_BLOCKED);
                } else {
                    setAISHandleTimeout();
                }

                // Report an unexpected buffer only once playback has started
                if (mHasStarted && !mInterrupted) {
                    mPlaybackListenerProxy.onBufferStart(PlaybackBufferEventType.UNEXPECTED,
                            new PlaybackEventContext(currentTimeMillis), null);

                    BufferStartEvent bufferStartEvent = new BufferStartEvent(timespan, false, null);
                    mPlaybackEventBus.postEvent(bufferStartEvent);
                    mAloysiusPlaybackReporter.handleBufferStartEvent(bufferStartEvent);
                    mInterrupted = true;
                }
                break;
            case Loading:
                // Loading before start is reported as the initial buffer; onTimeToFirstFrame sends
                // its end.
                if (!mHasStarted) {
                    mPlaybackListenerProxy.onBufferStart(PlaybackBufferEventType.INITIAL_LOADING,
                            new PlaybackEventContext(currentTimeMillis), null);
                }
                break;
            case Playing:
                // After start, Playing reports a resume, then closes any pending seek and any open
                // unexpected buffer. This block runs before mHasStarted is set below, so the first
                // Loading-to-Playing transition skips it. Example: Stalled then Playing after
                // start sends onBufferStart(UNEXPECTED), then onResume and
                // onBufferEnd(UNEXPECTED).
                if (mHasStarted) {
                    mPlaybackListenerProxy.onResume(new PlaybackEventContext(currentTimeMillis));
                    ResumeEvent resumeEvent = new ResumeEvent(timespan);
                    mPlaybackEventBus.postEvent(resumeEvent);
                    mAloysiusPlaybackReporter.handleResumeEvent(resumeEvent);

                    if (mSeekStarted) {
                        mPlaybackListenerProxy.onSeekEnd(new PlaybackEventContext(currentTimeMillis));
                        mSeekStarted = false;
                    }

                    if (mInterrupted) {
                        mPlaybackListenerProxy.onBufferEnd(PlaybackBufferEventType.UNEXPECTED,
                                new PlaybackEventContext(currentTimeMillis));
                    }

                    // Cleared whether or not a buffer was open.
                    mInterrupted = false;
                }

                // onPlaybackStarted - fires on the first switch from Loading to Playing
                if (!mHasStarted && oldState == SyePlayerState.Loading) {
                    SyePlaybackStartEvent syePlaybackStartEvent = new SyePlaybackStartEvent(timespan);
                    mPlaybackEventBus.postEvent(syePlaybackStartEvent);
                    mAloysiusPlaybackReporter.handleSyePlaybackStartEvent(syePlaybackStartEvent);
                    mHasStarted = true;
                }
                break;
            case Stopped:
                // Stopped is reported as a pause every time, without checking mHasStarted.
                mPlaybackListenerProxy.onPause(new PlaybackEventContext(currentTimeMillis));
                PauseEvent pauseEvent = new PauseEvent(timespan);
                mPlaybackEventBus.postEvent(pauseEvent);
                mAloysiusPlaybackReporter.handlePauseEvent(pauseEvent);
                break;
            case Stalled:
            case Error:
                // Stalled and Error share the unexpected-buffer report with AIS but arm no UDP
                // timeout.
                if (mHasStarted && !mInterrupted) {
                    // Report stalls and errors after start as unexpected buffering
                    mPlaybackListenerProxy.onBufferStart(PlaybackBufferEventType.UNEXPECTED,
                            new PlaybackEventContext(currentTimeMillis), null);
                    BufferStartEvent bufferStartEvent = new BufferStartEvent(timespan, false, null);
                    mPlaybackEventBus.postEvent(bufferStartEvent);
                    mAloysiusPlaybackReporter.handleBufferStartEvent(bufferStartEvent);
                    mInterrupted = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStreamingError(final SyePlayerError syeError, String message) {
        DLog.warnf("SyeEventForwarder#onStreamingError %s : %s", syeError, message);
        // Only posted to the bus, with false as the third argument; no failover or proxy error
        // follows.
        mPlaybackEventBus.postEvent(new SyeErrorEvent(syeError, message, false));
    }

    @Override
    public void onTeardown() {
        // Set first so the pending egress task, which checks it, stays silent after teardown.
        mIsTornDown = true;
        clearAISHandleTimeout();
        long currentTimeMillis = mTimelineHolder.getCurrentPosUtcMillis();
        // Stop is reported to the proxy and then to the bus at the current position, and only
        // after that is the proxy told the player is terminated.
        mPlaybackListenerProxy.onStop(new PlaybackEventContext(currentTimeMillis));

        TimeSpan playbackTime = TimeSpan.fromMilliseconds(currentTimeMillis);
        // The stop event names the player and reports no DRM scheme.
        mPlaybackEventBus.postEvent(new PlaybackStopEvent(
                playbackTime,
                "SyeVideoPlayer",
                DrmScheme.NONE.toString()));

        mPlaybackListenerProxy.onTerminated();
    }

    /**
     * Synchronized so that two concurrent calls cannot both pass the checks below and report the
     * start twice.
     */
    @Override
    public synchronized void onTimeToFirstFrame(int egressTTFFMillis, int totalTTFFMillis) {
        DLog.logf("SyeEventForwarder#onTimeToFirstFrame - egressTTFFMillis %s,  totalTTFFMillis %s", egressTTFFMillis, totalTTFFMillis);

        /*
         * Start events are reported only once before playback has started; duplicate calls are dropped.
         */
        if (mHasStarted) {
            // After start, a new first frame means the player restarted, and nothing is sent
            // again.
            DLog.logf("SyeEventForwarder#onTimeToFirstFrame - Player restarted");
            return;
        } else if (mTimeToFirstFrameReported) {
            DLog.logf("SyeEventForwarder#onTimeToFirstFrame - Dropping duplicate call");
            return;
        }

        // Set before reporting, so a repeat call returns early even if the player has not yet
        // reached Playing.
        mTimeToFirstFrameReported = true;

        long currentPosUtcMillis = mTimelineHolder.getCurrentPosUtcMillis();
        TimeSpan playbackTimespan = TimeSpan.fromMilliseconds(currentPosUtcMillis);

        // Proxy order: prepared, start, the end of the initial-loading buffer opened in the
        // Loading state, then started.
        mPlaybackListenerProxy.onPrepared(PlaybackDataSource.STREAMING);
        mPlaybackListenerProxy.onStart(new PlaybackEventContext(currentPosUtcMillis));
        mPlaybackListenerProxy.onBufferEnd(PlaybackBufferEventType.INITIAL_LOADING, new PlaybackEventContext(currentPosUtcMillis));
        mPlaybackListenerProxy.onStarted(PlaybackDataSource.STREAMING);

        final String consumptionId = mSyeDomainVendingMachine.currentSyeDomain().getConsumptionId();
        PlaybackLoadedEvent playbackLoadedEvent = new PlaybackLoadedEvent(playbackTimespan, consumptionId);
        mPlaybackEventBus.postEvent(playbackLoadedEvent);
        mAloysiusPlaybackReporter.handlePlaybackLoadedEvent(playbackLoadedEvent);

        // The heuristic report needs playback settings and is skipped without them; an absent
        // settings id is sent as null.
        if (null != mVideoSpecification.getPlaybackSettings()) {
            mReporters.getAloysiusPlayerHeuristicReporter().reportAloysiusPlayerHeuristicEvent(
                    mVideoSpecification.getPlaybackSettings().settingsId.orNull(), HeuristicPlatform.Miyagi);
        }
        DLog.logf("SyeEventForwarder#onTimeToFirstFrame - Player started");
    }

    @Override
    public void onVideoStreamChange(final ISyeVideoStreamInfo videoStreamInfo) {
        // The single resolution is sent both as the current resolution and as the only entry of
        // the available list, along with the stream bitrate.
        VideoResolution videoResolution = new VideoResolution(videoStreamInfo.getWidth(), videoStreamInfo.getHeight());
        long currentPosUtcMillis = mTimelineHolder.getCurrentPosUtcMillis();
        mPlaybackListenerProxy.onVideoQualityChanged(
                videoStreamInfo.getBitrate(), videoResolution, new VideoResolution[] {videoResolution}, new PlaybackEventContext(currentPosUtcMillis));
    }
}
