package com.amazon.avod.playback.smoothstream;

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
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Internal class used to translate playback, quality/resolution/track change and error events
 * from their internal player source to callbacks in the playback listener.
 */
@Deprecated
/* package */ class EventAdapter {
    private final DeviceRebootErrorConfig mDeviceRebootErrorConfig;
    private final HighFrameRatePlayerPerformanceEvaluator mHighFrameRatePlayerPerformanceEvaluator;
    private final AutoEvalPlayerPerformanceEvaluator mAutoEvalPlayerPerformanceEvaluator;
    private final EventAdapterConfig mConfig;

    /**
     * False only between a RestartBeginEvent and the PlaybackStartEvent or FatalPlaybackErrorEvent
     * that ends that restart; while false, most listener callbacks are suppressed.
     */
    private boolean mForwardPlaybackEvents = true;
    /**
     * Set on RestartBeginEvent and read again when the restart ends, so onRestartEnd relies on a
     * RestartBeginEvent having arrived first; without one this is null and the switch there
     * throws.
     */
    private PlaybackRestartEvent mPlaybackRestartEvent;
    /**
     * These three flags make the initial loading, start and prepared notifications one-shot, so a
     * restart that replays these events does not report them to the listener a second time.
     */
    private boolean mHasSentInitialLoadingEvent;
    private boolean mHasSentPlaybackStartEvent;
    private boolean mHasSentPlaybackLoadedEvent;

    private final SmoothStreamingVideoPlayer mOwner;
    private final BaseDrmSystem mDrmSystem;
    private final PlaybackListenerProxy mListenerProxy;
    private final PlaybackEventTransport mPlaybackEventTransport;

    /**
     * Creates a new event adapter that proxies all its events to the given listener just like the
     * player.
     *
     * @param drmSystem DRM system to query for exception handling.
     * @param listenerProxy proxy used to translate low level events into concrete callbacks.
     * @param playbackEventTransport transport used to receive playback events.
     * @param owner player associated with this adapter.
     * @param rebootExceptionHandler config used to translate errors into playback errors.
     * @param highFrameRatePlayerPerformanceEvaluator evaluates renderer performance data.
     * @param autoEvalPlayerPerformanceEvaluator evaluates decoder performance from status events.
     * @param eventAdapterConfig config controlling how completion events are handled.
     */
    EventAdapter(
            final BaseDrmSystem drmSystem,
            final PlaybackListenerProxy listenerProxy,
            final PlaybackEventTransport playbackEventTransport,
            final SmoothStreamingVideoPlayer owner,
            final DeviceRebootErrorConfig rebootExceptionHandler,
            final HighFrameRatePlayerPerformanceEvaluator highFrameRatePlayerPerformanceEvaluator,
            final AutoEvalPlayerPerformanceEvaluator autoEvalPlayerPerformanceEvaluator,
            final EventAdapterConfig eventAdapterConfig) {
        mDrmSystem = drmSystem;
        mListenerProxy = listenerProxy;
        mPlaybackEventTransport = playbackEventTransport;
        // Registration happens before the remaining fields are assigned, so an event delivered
        // during construction could reach a handler while mOwner or the evaluators are still null.
        mPlaybackEventTransport.registerEventBusHandler(this);
        mOwner = owner;
        mDeviceRebootErrorConfig = rebootExceptionHandler;
        mHighFrameRatePlayerPerformanceEvaluator = Preconditions.checkNotNull(
                highFrameRatePlayerPerformanceEvaluator, "highFrameRatePlayerPerformanceEvaluator");
        mAutoEvalPlayerPerformanceEvaluator = Preconditions.checkNotNull(
                autoEvalPlayerPerformanceEvaluator, "autoEvalPlayerPerformanceEvaluator");
        mConfig = Preconditions.checkNotNull(eventAdapterConfig, "eventAdapterConfig");
    }

    private PlaybackEventContext getEventContext(final PlaybackEvent event) {
        // The listener context carries the event's own timestamp in milliseconds rather than the
        // time of delivery.
        return new PlaybackEventContext(event.getEventTimeStamp().getTotalMilliseconds());
    }

    /**
     * Handles updating listener proxy as a result of completing a restart.
     *
     * @param isSuccessful True iff the restart completed successfully, meaning it occurred and was
     *            applied to the player. False otherwise.
     */
    private void onRestartEnd(final boolean isSuccessful) {
        // The owner is told first, then RestartEndEvent is posted, then the listener hears the
        // matching end, so subscribers to RestartEndEvent see it before the listener callback.
        mOwner.onRestartEnd(isSuccessful);
        // The restart end is posted before the listener proxy is notified below
        mPlaybackEventTransport.postEvent(new RestartEndEvent(isSuccessful));

        // Each case mirrors a start notification sent in handleRestartBeginEvent (1 and 3 buffer
        // end, 0 and 11 audio track change); other types get no listener notification here, and 4
        // and 5 are re-posted as transport events instead.
        switch (mPlaybackRestartEvent.getType()) {
            case 1:
                mListenerProxy.sendBufferEndEvent(PlaybackBufferEventType.LIVE_ORIGIN_FAILOVER,
                        new PlaybackEventContext(mOwner.getCurrentPosition()));
                break;
            case 3:
                mListenerProxy.sendBufferEndEvent(PlaybackBufferEventType.LIVE_KEY_ROTATION,
                        new PlaybackEventContext(mOwner.getCurrentPosition()));
                break;
            case 4:
                // Posted through the transport rather than sent to the listener directly, so it
                // passes through handleBufferStopEvent, which forwards it only once forwarding is
                // re-enabled.
                mPlaybackEventTransport.postEvent(
                        new BufferStopEvent(
                                TimeSpan.fromMilliseconds(mOwner.getCurrentPosition()),
                                /* in cached region */ false));
                break;
            case 5:
                // Reports the restart as a seek from the position held before the restart to the
                // current one, tagged with the audio track recreation cause.
                mPlaybackEventTransport.postEvent(
                        new SeekEndEvent(
                                TimeSpan.fromMilliseconds(mPlaybackRestartEvent.getTimeBeforeRestartMillis()),
                                TimeSpan.fromMilliseconds(mOwner.getCurrentPosition()),
                                false,
                                SeekAction.SeekCause.AUDIO_TRACK_RECREATION.name()));
                break;
            case 0:
            case 11:
                // Type 0 and type 11 both end an audio track change, and the result follows the
                // restart outcome.
                mListenerProxy.onAudioTrackChangeCompleted(isSuccessful ? AudioTrackChangeListener.Status.SUCCESS : AudioTrackChangeListener.Status.FAILURE);
                break;
        }
    }

    /**
     * Called when an ad completes playing back.
     *
     * @param event The Ad Completed Event.
     */
    @Subscribe
    public void handleAdCompletedEvent(final AdCompletedEvent event) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onAdPlaybackCompleted();
        }
    }

    /** Called when an ad starts playing back.
    *
    * @param event The Ad Start Event
    */
    @Subscribe
    public void handleAdStartEvent(final AdStartEvent event) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onAdPlaybackPlaying();
        }
    }

    /**
     * Called when an audio representation change occurs.
     * @param event The Audio Quality Change Event
     */
    @Subscribe
    public void handleAudioQualityChangeEvent(final AudioQualityChangeEvent event) {
        if (mForwardPlaybackEvents) {
            // Propagate event to listener proxy only if forwardPlaybackEvents is true
            mListenerProxy.onAudioQualityChanged(
                    event.getBitrate(),
                    event.getAudioFormat(),
                    getEventContext(event));
        }
    }

    /**
     * Called when a stream has started buffering due to insufficient data.
     * @param event The BufferStartEvent.
     */
    @Subscribe
    public void handleBufferStartEvent(final BufferStartEvent event) {
        // Buffering inside the cached region is not reported, since playback can go on from data
        // already held.
        if (mForwardPlaybackEvents && !event.isInCachedRegion()) {
            mListenerProxy.sendBufferStartEvent(
                    PlaybackBufferEventType.UNEXPECTED,
                    getEventContext(event),
                    event.getBufferingAnalysis());
        }
    }

    /** Used to indicate stream buffer status.
     * @param event The BufferStatusEvent.
     */
    @Subscribe
    public void handleBufferStatusEvent(final BufferStatusEvent event) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onBufferProgress(event.getProgressPercent());

            // Crossing into the cached region ends a buffering period and leaving it starts one;
            // no change in cached state sends nothing beyond the progress update.
            if (!event.wasInCachedRegion() && event.isNowInCachedRegion()) {
                mListenerProxy.sendBufferEndEvent(
                        PlaybackBufferEventType.UNEXPECTED,
                        getEventContext(event));
            } else if (event.wasInCachedRegion() && !event.isNowInCachedRegion()) {
                mListenerProxy.sendBufferStartEvent(
                        PlaybackBufferEventType.UNEXPECTED,
                        getEventContext(event),
                        null);
            }
        }
    }

    /**
     * Called when a stream has finished buffering and playback will continue.
     * @param event The BufferStopEvent.
     */
    @Subscribe
    public void handleBufferStopEvent(final BufferStopEvent event) {
        if (mForwardPlaybackEvents && !event.isInCachedRegion()) {
            mListenerProxy.sendBufferEndEvent(
                    PlaybackBufferEventType.UNEXPECTED,
                    getEventContext(event));
        }
    }

    /**
     * This method is called if your stream completed playing back.
     *
     * @param event The PlaybackCompletedEvent.
     */
    @Subscribe
    public void handleCompletedEvent(final PlaybackCompletedEvent event) {
        if (mForwardPlaybackEvents) {
            // Both early returns end the event through onEventEnd and skip notifyCompletedHelper,
            // so the owner never sees completion in those cases.
            if (mConfig.shouldJitterClosePlayerSignal() && event.isPlayerCloseDriven()) {
                DLog.errorf("Jittering playback completed based on close player signal");

                mListenerProxy.onEventEnd();
                return;
            }

            // Applies only when the manifest is static yet the specification is a live stream.
            if (mConfig.shouldJitterStaticManifestEnd() && !event.getContext().getManifest().isDynamic() && event.getContext().getSpecification().isLiveStream()) {
                DLog.errorf("Jittering playback completed based on last frame in static live manifest");

                mListenerProxy.onEventEnd();
                return;
            }

            mOwner.notifyCompletedHelper();
        }
    }

    /**
     * This method is called when there is any fatal error.
     *
     * @param event The PlaybackErrorEvent.
     */
    @Subscribe
    public void handleErrorEvent(final FatalPlaybackErrorEvent event) {
        final MediaException initialException = event.getPlaybackException();
        // The DRM system may swap the exception for another one; the swapped exception picks the
        // playback error, while termination still carries the initial one.
        final MediaException exceptionToHandle = mDrmSystem.handlePossibleAutoResetException(initialException);
        DLog.errorf("MediaException caught!  initial exception: %s, translated to: %s", initialException, exceptionToHandle);

        // A restart is in progress, so end it as failed
        if (!mForwardPlaybackEvents) {
            // The restart must be closed first so that the owner and listener leave restart state
            // before the error and termination are delivered.
            onRestartEnd(false);
        }

        mOwner.notifyErrorHelper(
                mDeviceRebootErrorConfig.getPlaybackError(exceptionToHandle));
        mOwner.terminate(/*notifyOnFailure=*/false, initialException);
    }

    /**
     * This method is called when playback needs to be terminated based on the given event.
     *
     * @param event The PlaybackNeedsTerminationEvent.
     */
    @Subscribe
    public void handleErrorEvent(final PlaybackNeedsTerminationEvent event) {
        Preconditions.checkNotNull(event, "event");

        DLog.logf("terminating playback based on PlaybackNeedsTerminationEvent with cause %s",
                                          event.getCause());
        mOwner.terminate(/*notifyOnFailure=*/false, event.getCause());
    }

    /**
     * This method is called when there is an error and the player may automatically retry.
     *
     * @param event The RetriablePlaybackErrorEvent.
     */
    @Subscribe
    public void handleErrorEvent(final RetriablePlaybackErrorEvent event) {
        final MediaException retrypException = event.getPlaybackException();
        final MediaInternalErrorCode errorCode = retrypException.getErrorCode();

        // Only content buffering connection errors are reported to the owner
        if (errorCode == PlaybackException.PlaybackError.CONTENT_BUFFERING_NO_DATA_CONNECTION
                || errorCode == PlaybackException.PlaybackError.PLAYBACK_CONTENT_BUFFERING_CONNECTION_RESTRICTED
                || errorCode == PlaybackException.PlaybackError.DOWNLOAD_CONTENT_BUFFERING_CONNECTION_RESTRICTED) {
           mOwner.onContentBufferingError(retrypException, errorCode);
        }
    }

    /**
     * Creates initial buffer start event.
     * @param event The InitialLoadingEvent.
     */
    @Subscribe
    public void handleInitialLoadingEvent(final InitialLoadingEvent event) {
        if (!mHasSentInitialLoadingEvent) {
            mListenerProxy.sendBufferStartEvent(PlaybackBufferEventType.INITIAL_LOADING,
                    getEventContext(event),
                    null);

            mHasSentInitialLoadingEvent = true;
        }
    }

    /**
     * Called when the time window of a live timeline is restricted.
     * @param event The LiveTimeWindowRestrictedEvent.
     */
    @Subscribe
    public void handleLiveTimeWindowRestrictedEvent(final LiveTimeWindowRestrictedEvent event) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onTimeWindowRestricted(event.getDurationMillis());
        }
    }

    /**
     * This method is called when the stream pauses.
     * @param event The PauseEvent
     */
    @Subscribe
    public void handlePauseEvent(final PauseEvent event) {
        mListenerProxy.onPause(getEventContext(event));
    }

    /**
     * Called when metadata about playable content becomes available (eg, all playable resolutions).
     * @param event The PlaybackMetadataAvailableEvent.
     */
    @Subscribe
    public void handlePlaybackMetadataAvailableEvent(final PlaybackMetadataAvailableEvent event) {
        // Config can allow metadata to reach the listener even while a restart has forwarding
        // turned off.
        if (mDeviceRebootErrorConfig.shouldForwardPlaybackMetadataAvailableEventDuringRestart()
                || mForwardPlaybackEvents) {
            mListenerProxy.onContentMetadataAvailable(
                    event.getAvailableResolutions(), event.getVideoFramerateFps());
        }
    }

    /**
     * Called when the rights for playback are validated.
     * @param event The PlaybackRightsValidatedEvent.
     */
    @Subscribe
    public void handlePlaybackRightsValidatedEvent(final PlaybackRightsValidatedEvent event) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onPlaybackRightsValidated(
                    event.getPlaybackAuthorityId(),
                    event.getSessionToken());
        }
    }

    /**
     * Used to inform the event adapter that media playback is actually about to start.
     * @param event The PlaybackStartEvent.
     */
    @Subscribe
    public void handlePlaybackStartEvent(final PlaybackStartEvent event) {
        // Only the first start sends the initial-loading buffer end, the start callback and the
        // HDR state; later starts, such as after a restart, skip all of these.
        if (!mHasSentPlaybackStartEvent) {

            final PlaybackEventContext eventContext = getEventContext(event);

            mListenerProxy.sendBufferEndEvent(
                    PlaybackBufferEventType.INITIAL_LOADING,
                    eventContext);

            mListenerProxy.onStart(eventContext);

            mListenerProxy.onDynamicRangeChange(event.isHdr());

            mOwner.notifyStartedHelper();

            mHasSentPlaybackStartEvent = true;
        }

        // A restart is in progress, so end it as successful
        if (!mForwardPlaybackEvents) {
            onRestartEnd(true);
            // Set back only after onRestartEnd, so events posted during onRestartEnd, such as the
            // buffer stop or seek end, still reach their handlers while forwarding is off.
            mForwardPlaybackEvents = true;
        }
    }

    /**
     * Called when a stream has stopped playing back.
     * @param event The PlaybackStopEvent.
     */
    @Subscribe
    public void handlePlaybackStopEvent(final PlaybackStopEvent event) {
        if (mForwardPlaybackEvents) {
            mListenerProxy.onStop(getEventContext(event));
        }
    }

    /**
     * Used to inform the event adapter that media sources have been loaded and the player is
     * prepared for playback. This does not mean that playback has actually started.
     * @param event The PlaybackLoadedEvent.
     */
    @Subscribe
    public void handlePreparedEvent(final PlaybackLoadedEvent event) {
        // onPrepared runs on every load, including reloads after a restart, whereas
        // notifyPreparedHelper runs only once.
        mOwner.onPrepared();
        if (!mHasSentPlaybackLoadedEvent) {
            mOwner.notifyPreparedHelper();
            mHasSentPlaybackLoadedEvent = true;
        }
    }

    /**
     * Used to request that the player be restarted.
     * @param event The requested playback restart.
     */
    @Subscribe
    public void handleRequestRestartEvent(final PlaybackRestartEvent event) {
        mOwner.restart(event);
    }

    /**
     * @param event The event describing the restart that is beginning
     */
    @Subscribe
    public void handleRestartBeginEvent(final RestartBeginEvent event) {
        // Stop forwarding playback events while the restart is in progress
        DLog.logf("Event adapter received RestartBeginEvent of type " + event.getCause().getTypeString());
        // Turned off before the owner and listener are told, so events raised during
        // onRestartBegin are already suppressed.
        mForwardPlaybackEvents = false;

        mOwner.onRestartBegin();

        // Kept so onRestartEnd can send the end that matches this start.
        mPlaybackRestartEvent = event.getCause();

        switch (mPlaybackRestartEvent.getType()) {
            case 1:
                mListenerProxy.sendBufferStartEvent(PlaybackBufferEventType.LIVE_ORIGIN_FAILOVER,
                        new PlaybackEventContext(mOwner.getCurrentPosition()), null);
                break;
            case 3:
                mListenerProxy.sendBufferStartEvent(PlaybackBufferEventType.LIVE_KEY_ROTATION,
                        new PlaybackEventContext(mOwner.getCurrentPosition()), null);
                break;
            case 0:
            // Intentional pass through
            case 11:
                final List<String> oldLanguageList = event.getOldSpec().getAudioTrackIds();
                final List<String> newLanguageList = event.getNewSpec().getAudioTrackIds();
                // Only the first audio track id is reported; an empty list is reported as absent
                // instead of raising an error.
                final Optional<String> oldLanguage = oldLanguageList.size() == 0 ? Optional.<String>absent()
                                                                           : Optional.of(oldLanguageList.get(0));
                final Optional<String> newLanguage = newLanguageList.size() == 0 ? Optional.<String>absent()
                                                                              : Optional.of(newLanguageList.get(0));
                mListenerProxy.onAudioTrackChangeStarted(oldLanguage, newLanguage);
                break;
        }
    }

    /**
     * This method is called when the stream resumes.
     * @param event The ResumeEvent.
     */
    @Subscribe
    public void handleResumeEvent(final ResumeEvent event) {
        mListenerProxy.onResume(getEventContext(event));
    }

    /**
     * This method is called when the user has completed a seek operation. This may be invoked
     * without SeekStart being invoked.
     * @param event The SeekEndEvent.
     */
    @Subscribe
    public void handleSeekEndEvent(final SeekEndEvent event) {
        // Seek handlers ignore mForwardPlaybackEvents, so seeks are reported even during a
        // restart.
        mOwner.onSeekEnd();

        final PlaybackEventContext eventContext = getEventContext(event);

        if (!event.isInCachedRegion()) {
            mListenerProxy.sendBufferEndEvent(
                    PlaybackBufferEventType.SEEK,
                    eventContext);
        }

        mListenerProxy.onSeekEnd(eventContext);
    }

    /**
     * This method is called when the user has performed a seek operation. Note that
     * the user may seek while the player is buffering content. As a result, this
     * may be invoked before or after the stream has actually started playing.
     * @param event The SeekStartEvent.
     */
    @Subscribe
    public void handleSeekStartEvent(final SeekStartEvent event) {
        final PlaybackEventContext eventContext = getEventContext(event);

        if (!event.isInCachedRegion()) {
            mListenerProxy.sendBufferStartEvent(
                    PlaybackBufferEventType.SEEK,
                    eventContext,
                    null);
        }

        mListenerProxy.onSeekStart(event.getTargetTime(), eventContext);
    }

    /**
     * This method is called when the seek position has changed.
     * @param event The SeekUpdateEvent
     */
    @Subscribe
    public void handleSeekUpdateEvent(final SeekUpdateEvent event) {
        final PlaybackEventContext eventContext = getEventContext(event);

        // Same cached-region transition rule as buffer status: leaving the region starts a seek
        // buffer, entering it ends one.
        if (event.wasInCachedRegion() && !event.isNowInCachedRegion()) {
            mListenerProxy.sendBufferStartEvent(PlaybackBufferEventType.SEEK, eventContext, null);
        } else  if (!event.wasInCachedRegion() && event.isNowInCachedRegion()) {
            mListenerProxy.sendBufferEndEvent(PlaybackBufferEventType.SEEK, eventContext);
        }
    }

    @Subscribe
    public void handleStatusEvent(final StatusEvent event) {
        Preconditions.checkNotNull(event, "StatusEvent");
        mHighFrameRatePlayerPerformanceEvaluator.processPerformanceData(
                event.getEventTimeStamp(), event.getRendererPerformanceData());
        mAutoEvalPlayerPerformanceEvaluator.processPerformanceData(event);

        // Reports the last audio time submitted to native, in whole milliseconds; for example
        // 2,500,000 ns becomes 2 ms, since the conversion truncates.
        mListenerProxy.onTimeDataChange(
                TimeUnit.MILLISECONDS.convert(
                        event.getLastSubmittedAudioToNativeInNanos(), TimeUnit.NANOSECONDS));
    }

    @Subscribe
    public void handleTimeDataChangeEvent(final TimeDataChangeEvent timeDataChangeEvent) {
        Preconditions.checkNotNull(timeDataChangeEvent, "timeDataChangeEvent");
        mListenerProxy.onTimeDataChange(timeDataChangeEvent.getPlaybackCurrentPosition());
    }

    /**
     * Called when a video resolution change occurs.
     * @param event The VideoQualityChangeEvent.
     */
    @Subscribe
    public void handleVideoQualityChangeEvent(final VideoQualityChangeEvent event) {
        if (mForwardPlaybackEvents) {
             // Propagate event to listener proxy only if forwardPlaybackEvents is true
            mListenerProxy.onVideoQualityChanged(
                     event.getBitrate(),
                     event.getResolution(),
                     event.getAvailableResolutions(),
                     getEventContext(event));
        }
    }
}
