/*
 * Translates internal playback events from the event transport into calls on the playback listener
 * proxy and on the owning player. Each @Subscribe handler receives one event type, optionally
 * filters it, and then notifies listeners, the owner or the performance evaluators. A player
 * restart is bracketed by state kept here: a restart-begin event turns off forwarding of most
 * listener events and stores its cause. The next playback start event or fatal error closes the
 * restart through onRestartEnd, which reports success or failure according to that stored cause.
 * Forwarding is turned back on by the start event.
 */
package com.amazon.avod.playback.session;

import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;
import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.amazon.avod.playback.AudioTrackChangeListener;
import com.amazon.avod.playback.AutoEvalPlayerPerformanceEvaluator;
import com.amazon.avod.playback.HighFrameRatePlayerPerformanceEvaluator;
import com.amazon.avod.playback.PlaybackBufferEventType;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.config.DeviceRebootErrorConfig;
import com.amazon.avod.playback.config.EventAdapterConfig;
import com.amazon.avod.playback.event.AudioQualityChangeEvent;
import com.amazon.avod.playback.event.LiveTimeWindowRestrictedEvent;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.amazon.avod.playback.event.PlaybackMetadataAvailableEvent;
import com.amazon.avod.playback.event.PlaybackRightsValidatedEvent;
import com.amazon.avod.playback.event.VideoQualityChangeEvent;
import com.amazon.avod.playback.event.playback.AdCompletedEvent;
import com.amazon.avod.playback.event.playback.AdStartEvent;
import com.amazon.avod.playback.event.playback.BufferStartEvent;
import com.amazon.avod.playback.event.playback.BufferStatusEvent;
import com.amazon.avod.playback.event.playback.BufferStopEvent;
import com.amazon.avod.playback.event.playback.FatalPlaybackErrorEvent;
import com.amazon.avod.playback.event.playback.InitialLoadingEvent;
import com.amazon.avod.playback.event.playback.PauseEvent;
import com.amazon.avod.playback.event.playback.PlaybackCompletedEvent;
import com.amazon.avod.playback.event.playback.PlaybackLoadedEvent;
import com.amazon.avod.playback.event.playback.PlaybackNeedsTerminationEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.playback.event.playback.PlaybackStopEvent;
import com.amazon.avod.playback.event.playback.ResumeEvent;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.event.playback.SeekEndEvent;
import com.amazon.avod.playback.event.playback.SeekStartEvent;
import com.amazon.avod.playback.event.playback.SeekUpdateEvent;
import com.amazon.avod.playback.event.playback.StatusEvent;
import com.amazon.avod.playback.event.playback.TimeDataChangeEvent;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.playback.smoothstream.RestartBeginEvent;
import com.amazon.avod.playback.smoothstream.RestartEndEvent;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Captures playback status and errors and forwards them to playback event
 * consumer listeners.
 */
class EventAdapter {

    /**
     * Owning player; receives restart, seek-end, prepared, completion, error and termination
     * callbacks and supplies the current position for restart-related contexts.
     */
    private final AmazonVideoPlayer mOwner;

    /**
     * Used only to let the DRM layer translate a fatal exception before it is reported.
     */
    private final BaseDrmSystem mDrmSystem;

    /**
     * Every listener-facing notification in this class goes through this proxy.
     */
    private final PlaybackListenerProxy mListenerProxy;

    /**
     * Source of the events handled here, and also the target for the RestartEndEvent, SeekEndEvent
     * and BufferStopEvent that onRestartEnd posts.
     */
    private final PlaybackEventTransport mPlaybackEventTransport;

    /**
     * Supplies the error reported for a fatal exception and decides whether metadata events pass
     * while a restart is in progress.
     */
    private final DeviceRebootErrorConfig mDeviceRebootErrorConfig;

    /**
     * Fed the renderer performance data from each StatusEvent.
     */
    private final HighFrameRatePlayerPerformanceEvaluator mHighFrameRatePlayerPerformanceEvaluator;

    /**
     * Fed every StatusEvent and told that playback stopped on pause and at each seek start.
     */
    private final AutoEvalPlayerPerformanceEvaluator mAutoEvalPlayerPerformanceEvaluator;

    /**
     * Holds the two flags that let handleCompletedEvent end the event early instead of reporting
     * normal completion.
     */
    private final EventAdapterConfig mConfig;

    /**
     * False only between a RestartBeginEvent and the next PlaybackStartEvent; while false, the
     * gated handlers drop their events instead of notifying listeners.
     */
    private boolean mForwardPlaybackEvents;

    /**
     * Cause of the latest restart, set in handleRestartBeginEvent and read by onRestartEnd; it is
     * never cleared, so it holds the last cause after the restart ends.
     */
    private PlaybackRestartEvent mPlaybackRestartEvent;

    /**
     * Only the two evaluators and the config are null-checked; the other dependencies are stored
     * as given.
     */
    EventAdapter(final BaseDrmSystem drmSystem,
                 final PlaybackListenerProxy proxy,
                 final PlaybackEventTransport playbackEventTransport,
                 final AmazonVideoPlayer owner,
                 final DeviceRebootErrorConfig deviceRebootErrorConfig,
                 final HighFrameRatePlayerPerformanceEvaluator highFrameRatePlayerPerformanceEvaluator,
                 final AutoEvalPlayerPerformanceEvaluator autoEvalPlayerPerformanceEvaluator,
                 final EventAdapterConfig eventAdapterConfig) {
        mDrmSystem = drmSystem;
        mListenerProxy = proxy;
        mPlaybackEventTransport = playbackEventTransport;
        // Registration happens here, inside the constructor, so this adapter is subscribed before
        // the owner and the remaining fields are assigned.
        mPlaybackEventTransport.registerEventBusHandler(this);
        mOwner = owner;
        mDeviceRebootErrorConfig = deviceRebootErrorConfig;

        // Preconditions throws NullPointerException carrying the given name if an argument is
        // null, so construction fails early.
        mHighFrameRatePlayerPerformanceEvaluator = checkNotNull(highFrameRatePlayerPerformanceEvaluator, "highFrameRatePlayerPerformanceEvaluator");
        mAutoEvalPlayerPerformanceEvaluator = checkNotNull(autoEvalPlayerPerformanceEvaluator, "autoEvalPlayerPerformanceEvaluator");
        // Starts in the forwarding state; only a restart-begin event turns it off.
        mForwardPlaybackEvents = true;
        mConfig = checkNotNull(eventAdapterConfig, "eventAdapterConfig");
    }

    /**
     * Listener contexts carry the event's own timestamp in milliseconds, not the player position;
     * restart-related notifications build their contexts from mOwner.getCurrentPosition() instead.
     */
    private PlaybackEventContext getEventContext(final PlaybackEvent event) {
        return new PlaybackEventContext(event.getEventTimeStamp().getTotalMilliseconds());
    }

    /**
     * Reached with true from handlePlaybackStartEvent and with false from the fatal-error handler,
     * both only while forwarding is off. That means a RestartBeginEvent has already stored
     * mPlaybackRestartEvent. The owner is told first, then a RestartEndEvent is posted, then the
     * cause-specific closing notification is sent.
     */
    private void onRestartEnd(final boolean success) {
        mOwner.onRestartEnd(success);
        mPlaybackEventTransport.postEvent(new RestartEndEvent(success));
        // Each case closes the notification opened for the same type in handleRestartBeginEvent,
        // so the two switches must stay in step.
        switch (mPlaybackRestartEvent.getType()) {
            case 3:
                // Ensure the playback listener for this buffer event is notified at the ending of LIVE_KEY_ROTATION
                mListenerProxy.sendBufferEndEvent(PlaybackBufferEventType.LIVE_KEY_ROTATION, new PlaybackEventContext(mOwner.getCurrentPosition()));
                break;
            case 1: // Ensure the playback listener for this buffer event is notified at the ending of LIVE_ORIGIN_FAILOVER
                mListenerProxy.sendBufferEndEvent(PlaybackBufferEventType.LIVE_ORIGIN_FAILOVER, new PlaybackEventContext(mOwner.getCurrentPosition()));
                break;
            case 0:
            // Types 0 and 11 opened with onAudioTrackChangeStarted, so they close with a SUCCESS
            // or FAILURE status taken from the success flag.
            case 11:
                // These restart causes are reported as audio track changes
                mListenerProxy.onAudioTrackChangeCompleted(success ? AudioTrackChangeListener.Status.SUCCESS : AudioTrackChangeListener.Status.FAILURE);
                break;
            // Reports a seek from the position saved before the restart to the current position,
            // tagged with the AUDIO_TRACK_RECREATION cause name. Handlers subscribed to the
            // transport, including handleSeekEndEvent, can receive it.
            case 5:
                mPlaybackEventTransport.postEvent(new SeekEndEvent(
                        TimeSpan.fromMilliseconds(mPlaybackRestartEvent.getTimeBeforeRestartMillis()),
                        TimeSpan.fromMilliseconds(mOwner.getCurrentPosition()), false,
                        SeekAction.SeekCause.AUDIO_TRACK_RECREATION.name()));
                break;
            // Posts a buffer stop at the current position; it goes through the transport rather
            // than straight to the listener proxy.
            case 4:
                mPlaybackEventTransport.postEvent(new BufferStopEvent(
                        TimeSpan.fromMilliseconds(mOwner.getCurrentPosition()),
                        false));
                break;
            default:
                // No-op for other restart types.
        }
    }

    /**
     * Received when advertisement has ended.
     */
    @Subscribe
    public void handleAdCompletedEvent(final AdCompletedEvent adCompletedEvent) {
        // Like most handlers here, ad notifications are dropped while a restart is in progress.
        if (mForwardPlaybackEvents) {
            mListenerProxy.onAdPlaybackCompleted();
        }
    }

    /**
     * Received when ads are first displayed.
     */
    @Subscribe
    public void handleAdStartEvent(final AdStartEvent adStartEvent) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onAdPlaybackPlaying();
        }
    }

    /**
     * Handle audio quality change event.
     */
    @Subscribe
    public void handleAudioQualityChangeEvent(final AudioQualityChangeEvent event) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onAudioQualityChanged(event.getBitrate(), event.getAudioFormat(), getEventContext(event));
        }
    }

    /**
     * Start of buffered playback.
     */
    @Subscribe
    public void handleBufferStartEvent(final BufferStartEvent bufferStartEvent) {
        // Buffering inside the cached region is not reported; only buffering outside it opens an
        // UNEXPECTED buffer event, carrying the event's buffering analysis.
        if (mForwardPlaybackEvents && !bufferStartEvent.isInCachedRegion()) {
            mListenerProxy.sendBufferStartEvent(PlaybackBufferEventType.UNEXPECTED, getEventContext(bufferStartEvent),
                    bufferStartEvent.getBufferingAnalysis());
        }
    }

    /**
     * Status of buffered player.
     */
    @Subscribe
    public void handleBufferStatusEvent(final BufferStatusEvent bufferStatusEvent) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onBufferProgress(bufferStatusEvent.getProgressPercent());
            // Progress is always reported while forwarding. A buffer event is sent only when the
            // cached-region state changes: not cached to cached closes an UNEXPECTED buffer,
            // cached to not cached opens one with no analysis. If the state is unchanged, only
            // progress goes out.
            if (!bufferStatusEvent.wasInCachedRegion() && bufferStatusEvent.isNowInCachedRegion()) {
                mListenerProxy.sendBufferEndEvent(PlaybackBufferEventType.UNEXPECTED, getEventContext(bufferStatusEvent));
            } else if (bufferStatusEvent.wasInCachedRegion() && !bufferStatusEvent.isNowInCachedRegion()) {
                mListenerProxy.sendBufferStartEvent(PlaybackBufferEventType.UNEXPECTED, getEventContext(bufferStatusEvent), null);
            }
        }
    }

    /**
     * End of buffered playback.
     */
    @Subscribe
    public void handleBufferStopEvent(final BufferStopEvent bufferStopEvent) {
        // Mirrors handleBufferStartEvent: a stop inside the cached region sends nothing.
        if (mForwardPlaybackEvents && !bufferStopEvent.isInCachedRegion()) {
            mListenerProxy.sendBufferEndEvent(PlaybackBufferEventType.UNEXPECTED, getEventContext(bufferStopEvent));
        }
    }

    /**
     * Received when playback comes to a natural conclusion.
     */
    @Subscribe
    public void handleCompletedEvent(final PlaybackCompletedEvent completedEvent) {
        if (mForwardPlaybackEvents) {
            // When a close-player-driven completion or a static manifest of a live stream is
            // configured to end early, the listener gets onEventEnd and the owner's completion
            // path is skipped.
            if (mConfig.shouldJitterClosePlayerSignal() && completedEvent.isPlayerCloseDriven()) {
                DLog.errorf("Jittering playback completed based on close player signal");
                mListenerProxy.onEventEnd();
            } else if (mConfig.shouldJitterStaticManifestEnd()
                    && !completedEvent.getContext().getManifest().isDynamic()
                    && completedEvent.getContext().getSpecification().isLiveStream()) {
                DLog.errorf("Jittering playback completed based on last frame in static live manifest");
                mListenerProxy.onEventEnd();
            } else {
                // Normal completion goes through the owner rather than straight to listeners.
                mOwner.notifyCompletedHelper();
            }
        }
    }

    /**
     * Received fatal error events. The error is reported to the owner and
     * playback is terminated.
     */
    @Subscribe
    public void handleErrorEvent(final FatalPlaybackErrorEvent event) {
        final MediaException ex = event.getPlaybackException();

        // Both exceptions are logged. The owner is sent the translated one, mapped through the
        // reboot config, while terminate receives the original.
        final MediaException translatedEx = mDrmSystem.handlePossibleAutoResetException(ex);
        DLog.errorf("MediaException caught!  initial exception: %s, translated to: %s", ex, translatedEx);
        // A fatal error during a restart closes that restart as failed before the error is
        // reported. Forwarding is not switched back on here.
        if (!mForwardPlaybackEvents) {
            onRestartEnd(false);
        }
        mOwner.notifyErrorHelper(mDeviceRebootErrorConfig.getPlaybackError(translatedEx));
        // Runs whether or not forwarding is on, so a fatal error always ends playback.
        mOwner.terminate(false, ex);
    }

    /**
     * Received when playback needs termination.
     */
    @Subscribe
    public void handleErrorEvent(final PlaybackNeedsTerminationEvent event) {
        // Termination is not gated by the forwarding flag, so it also applies during a restart.
        Preconditions.checkNotNull(event, "event");
        DLog.logf("terminating playback based on PlaybackNeedsTerminationEvent with cause %s", event.getCause());
        mOwner.terminate(false, event.getCause());
    }

    /**
     * Received recoverable playback error events. Content buffering errors
     * caused by the data connection are forwarded to the owner.
     */
    @Subscribe
    public void handleErrorEvent(final RetriablePlaybackErrorEvent event) {
        final MediaException ex = event.getPlaybackException();
        final MediaInternalErrorCode errorCode = ex.getErrorCode();
        // Only these three connection-related buffering codes reach the owner; any other retriable
        // error is dropped.
        if (errorCode == PlaybackException.PlaybackError.CONTENT_BUFFERING_NO_DATA_CONNECTION
                || errorCode == PlaybackException.PlaybackError.PLAYBACK_CONTENT_BUFFERING_CONNECTION_RESTRICTED
                || errorCode == PlaybackException.PlaybackError.DOWNLOAD_CONTENT_BUFFERING_CONNECTION_RESTRICTED) {
            mOwner.onContentBufferingError(ex, errorCode);
        }
    }

    /**
     * Sent when an attempt to prepare the player is started.
     */
    @Subscribe
    public void handleInitialLoadingEvent(final InitialLoadingEvent initialLoadingEvent) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.sendBufferStartEvent(PlaybackBufferEventType.INITIAL_LOADING, getEventContext(initialLoadingEvent), null);
        }
    }

    /**
     * Notification that playback is in a restricted time window.
     */
    @Subscribe
    public void handleLiveTimeWindowRestrictedEvent(final LiveTimeWindowRestrictedEvent restrictedEvent) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onTimeWindowRestricted(restrictedEvent.getDurationMillis());
        }
    }

    /**
     * Pause requested.
     */
    @Subscribe
    public void handlePauseEvent(final PauseEvent pauseEvent) {
        // Not gated by the forwarding flag, so pauses reach listeners even during a restart; the
        // auto-eval evaluator treats a pause as a stop.
        mListenerProxy.onPause(getEventContext(pauseEvent));
        mAutoEvalPlayerPerformanceEvaluator.onPlaybackStop();
    }

    /**
     * Playback content metadata becomes available.
     */
    @Subscribe
    public void handlePlaybackMetadataAvailableEvent(final PlaybackMetadataAvailableEvent playbackMetadataAvailableEvent) {
        // May be forwarded even while a restart is in progress, depending on config
        if (mDeviceRebootErrorConfig.shouldForwardPlaybackMetadataAvailableEventDuringRestart() || mForwardPlaybackEvents) {
            // Passes when either the config allows it during a restart or forwarding is on.
            mListenerProxy.onContentMetadataAvailable(playbackMetadataAvailableEvent.getAvailableResolutions(),
                    playbackMetadataAvailableEvent.getVideoFramerateFps());
        }
    }

    /**
     * Playback request has an associated authority and Drm Session token.
     */
    @Subscribe
    public void handlePlaybackRightsValidatedEvent(final PlaybackRightsValidatedEvent playbackRightsValidatedEvent) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onPlaybackRightsValidated(playbackRightsValidatedEvent.getPlaybackAuthorityId(),
                    playbackRightsValidatedEvent.getSessionToken());
        }
    }

    /**
     * Playback start event.
     */
    @Subscribe
    public void handlePlaybackStartEvent(final PlaybackStartEvent startEvent) {
        // Normal start: closes the INITIAL_LOADING buffer opened by handleInitialLoadingEvent,
        // then reports start, dynamic range and the owner's start, all with one shared context.
        if (mForwardPlaybackEvents) {
            final PlaybackEventContext context = getEventContext(startEvent);
            // switch from preparing to playing
            mListenerProxy.sendBufferEndEvent(PlaybackBufferEventType.INITIAL_LOADING, context);
            mListenerProxy.onStart(context);
            mListenerProxy.onDynamicRangeChange(startEvent.isHdr());
            mOwner.notifyStartedHelper();
        }

        // A start received while forwarding is off marks a successful end of the restart; no start
        // notification goes to listeners for it.
        if (!mForwardPlaybackEvents) {
            onRestartEnd(true);
        }

        // Re-enable forwarding playback events only after the start event.
        mForwardPlaybackEvents = true;
    }

    /**
     * Playback stop event.
     */
    @Subscribe
    public void handlePlaybackStopEvent(final PlaybackStopEvent stopEvent) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onStop(getEventContext(stopEvent));
        }
    }

    /**
     * Ungated: the owner learns that the player is prepared even during a restart.
     */
    @Subscribe
    public void handlePreparedEvent(final PlaybackLoadedEvent event) {
        mOwner.onPrepared();
    }

    /**
     * Restart requests are passed straight to the owner, whatever the forwarding state.
     */
    @Subscribe
    public void handleRequestRestartEvent(final PlaybackRestartEvent event) {
        mOwner.restart(event);
    }

    /**
     * Player restart initiated.
     */
    @Subscribe
    public void handleRestartBeginEvent(final RestartBeginEvent restartBeginEvent) {
        // The message is built by string concatenation, not by a format argument.
        DLog.logf("Event adapter received RestartBeginEvent of type " + restartBeginEvent.getCause().getTypeString());

        // Stop forwarding playback events until the restart has finished.
        mForwardPlaybackEvents = false;

        // The owner is notified before the cause is stored, and forwarding is already off by then.
        mOwner.onRestartBegin();

        mPlaybackRestartEvent = restartBeginEvent.getCause();

        // Opens the listener-side notification that onRestartEnd later closes for the same type;
        // other types send nothing here.
        switch (mPlaybackRestartEvent.getType()) {
            case 3:
                // Ensure the playback listener for this buffer event is notified at the beginning of LIVE_KEY_ROTATION
                mListenerProxy.sendBufferStartEvent(PlaybackBufferEventType.LIVE_KEY_ROTATION, new PlaybackEventContext(mOwner.getCurrentPosition()), null);
                break;
            case 1: // Ensure the playback listener for this buffer event is notified at the beginning of LIVE_ORIGIN_FAILOVER
                mListenerProxy.sendBufferStartEvent(PlaybackBufferEventType.LIVE_ORIGIN_FAILOVER, new PlaybackEventContext(mOwner.getCurrentPosition()), null);
                break;
            case 0:
            case 11:
                // Signal start of audio track list change to listener
                final List<String> oldAudioTrackIds = restartBeginEvent.getOldSpec().getAudioTrackIds();
                final List<String> newAudioTrackIds = restartBeginEvent.getNewSpec().getAudioTrackIds();

                // Only the first track ID of each spec is reported, absent when a list is empty.
                // For example, old ["a","b"] and new [] give Optional.of("a") and absent.
                final Optional<String> oldAudioTrackId =
                        oldAudioTrackIds.size() == 0 ? Optional.<String>absent() : Optional.of(oldAudioTrackIds.get(0));
                final Optional<String> newAudioTrackId =
                        newAudioTrackIds.size() == 0 ? Optional.<String>absent() : Optional.of(newAudioTrackIds.get(0));

                mListenerProxy.onAudioTrackChangeStarted(oldAudioTrackId, newAudioTrackId);
                break;
            default:
                // No-op for other restart types.
        }
    }

    /**
     * Received when playback is resumed.
     */
    @Subscribe
    public void handleResumeEvent(final ResumeEvent resumeEvent) {
        // Resume, like pause and all the seek handlers, is delivered whatever the forwarding
        // state.
        mListenerProxy.onResume(getEventContext(resumeEvent));
    }

    /**
     * Received when a seek operation has been completed.
     */
    @Subscribe
    public void handleSeekEndEvent(final SeekEndEvent seekEndEvent) {
        // The owner is told first. A SEEK buffer end is sent only for seeks outside the cached
        // region, mirroring handleSeekStartEvent.
        mOwner.onSeekEnd();
        final PlaybackEventContext context = getEventContext(seekEndEvent);
        if (!seekEndEvent.isInCachedRegion()) {
            // Completion of a seek outside the buffered range ends the seek buffering.
            mListenerProxy.sendBufferEndEvent(PlaybackBufferEventType.SEEK, context);
        }
        mListenerProxy.onSeekEnd(context);
    }

    /**
     * Received when a seek operation has been initiated.
     */
    @Subscribe
    public void handleSeekStartEvent(final SeekStartEvent seekStartEvent) {
        final PlaybackEventContext context = getEventContext(seekStartEvent);
        if (!seekStartEvent.isInCachedRegion()) {
            // start of seek. If seeking outside the buffered range,
            // then will affect buffering.
            mListenerProxy.sendBufferStartEvent(PlaybackBufferEventType.SEEK, context, null);
        }
        // Seek start is always reported after any buffer start, and the auto-eval evaluator treats
        // the seek as a playback stop.
        mListenerProxy.onSeekStart(seekStartEvent.getTargetTime(), context);
        mAutoEvalPlayerPerformanceEvaluator.onPlaybackStop();
    }

    /**
     * Received when a seek operation progresses.
     */
    @Subscribe
    public void handleSeekUpdateEvent(final SeekUpdateEvent seekUpdateEvent) {
        final PlaybackEventContext context = getEventContext(seekUpdateEvent);
        // As in handleBufferStatusEvent, a SEEK buffer event is sent only when the cached-region
        // state changes during the seek.
        if (seekUpdateEvent.wasInCachedRegion() && !seekUpdateEvent.isNowInCachedRegion()) {
            mListenerProxy.sendBufferStartEvent(PlaybackBufferEventType.SEEK, context, null);
        } else if (!seekUpdateEvent.wasInCachedRegion() && seekUpdateEvent.isNowInCachedRegion()) {
            mListenerProxy.sendBufferEndEvent(PlaybackBufferEventType.SEEK, context);
        }
    }

    /**
     * Received status events as playback progresses.
     */
    @Subscribe
    public void handleStatusEvent(final StatusEvent statusEvent) {
        checkNotNull(statusEvent, "StatusEvent");

        // Both evaluators get each status event before the listeners hear of it.
        mHighFrameRatePlayerPerformanceEvaluator.processPerformanceData(statusEvent.getEventTimeStamp(), statusEvent.getRendererPerformanceData());
        mAutoEvalPlayerPerformanceEvaluator.processPerformanceData(statusEvent);

        // Report the last rendered timestamp to the listeners in milliseconds
        mListenerProxy.onTimeDataChange(TimeUnit.MILLISECONDS.convert(statusEvent.getLastRenderedTimestampInNanoseconds(),
                TimeUnit.NANOSECONDS));
    }

    /**
     * Received when the playback position changes.
     */
    @Subscribe
    public void handleTimeDataChangeEvent(final TimeDataChangeEvent event) {
        checkNotNull(event, "timeDataChangeEvent");

        // Shares onTimeDataChange with handleStatusEvent, so listeners get position updates from
        // both sources, ungated.
        mListenerProxy.onTimeDataChange(event.getPlaybackCurrentPosition());
    }

    /**
     * Handle video quality change event.
     */
    @Subscribe
    public void handleVideoQualityChangeEvent(final VideoQualityChangeEvent event) {
        // Dropped during a restart, like audio quality changes.
        if (mForwardPlaybackEvents) {
            mListenerProxy.onVideoQualityChanged(event.getBitrate(), event.getResolution(), event.getAvailableResolutions(), getEventContext(event));
        }
    }

}
