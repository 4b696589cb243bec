/*
 * Abstract base of the ad-enabled playback state machine: player callbacks (prepared, completion,
 * error) and control calls (launch, play, pause, seek, shutdown) are each turned into a trigger
 * and passed through doTrigger, which runs them one at a time under mStateChangeMutex and logs
 * whether the current state accepted them. Error and prepared callbacks are matched back to the ad
 * clip whose player raised them by scanning the context's plan. Plan storage, listener
 * registration and rendering settings are delegated to the shared context, while getPlan and
 * several primary-player methods throw and updateAdPlan does nothing. Shutdown stops the URI
 * proxy, reporters and the beacon executor, and runs the base shutdown only when the SHUTDOWN
 * trigger caused a transition.
 */
package com.amazon.avod.media.ads.internal.adplaybackstatemachine;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.fsm.SimpleTrigger;
import com.amazon.avod.fsm.State;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdClip;
import com.amazon.avod.media.ads.AdEnabledVideoEventListener;
import com.amazon.avod.media.ads.AdError;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdEnabledVideoPlayer;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdClip;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachine;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.LiveAdTrackingManager;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlayerTriggerType;
import com.amazon.avod.media.ads.internal.state.AdPlanUpdateListener;
import com.amazon.avod.media.ads.internal.state.ClipErrorTrigger;
import com.amazon.avod.media.diagnostics.DiagnosticsOverlayToggler;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.pmet.PmetAcquisitionEventListener;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusAdIdentifierReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.state.PlayerStateType;
import com.amazon.avod.media.playback.state.trigger.ErrorTrigger;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggers;
import com.amazon.avod.media.playback.state.trigger.SeekTrigger;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * AdEnabledPlaybackStateMachine is a finite state machine, based on a set of triggers.
 * <p>
 * On each trigger action, the FSM calls the action method of the current state which then transitions to the next state and updates
 * the FSM's current state.
 * <p>
 * Player events such as prepared, completion and errors are turned into triggers on this FSM.
 */
public abstract class AdEnabledPlaybackStateMachine extends AdPlaybackStateMachine {

    /**
     * Held for the whole of doTrigger, so reading the old state, running the transition and
     * logging form one step with respect to triggers arriving from player callback threads and
     * from control calls.
     */
    protected final Object mStateChangeMutex = new Object();

    /**
     * Volatile so onStarted on any thread sees that a previous call already set it.
     */
    protected volatile boolean mOnStartedInvoked = false;
    /**
     * Set to true in onPrepared before the PREPARED trigger fires; nothing in this class sets it
     * back to false.
     */
    protected boolean mIsAdPlayerPrepared = false;
    protected final AdPlaybackStateMachineContext mContext;
    protected final TimelineMonitor mTimelineMonitor;
    protected final AdBreakSelector mBreakSelector;
    protected final VolumeManager mVolumeManager;
    protected final AdsConfig mConfig;
    protected final DiagnosticsOverlayToggler mDiagnosticsToggler;
    protected final PlaybackEventTransport mPlaybackEventTransport;
    protected final PlaybackMediaEventReporters mPlaybackMediaEventReporters;
    protected final AloysiusAdIdentifierReporter mAloysiusAdIdentifierReporter;
    protected final AdEventTransport mAdEventTransport;
    protected final AdvertisingIdCollector mAdvertisingIdCollector;
    protected final VideoPlayerLifecyleEventHandler mVideoPlayerLifecycleEventHandler;
    protected AdEnabledVideoPlayer mAdEnabledVideoPlayer;
    /**
     * Built in the constructor by createAdExecutor rather than injected, and shut down in shutdown
     * only when the config allows it.
     */
    protected final ExecutorService mAdExecutor;
    protected final PmetAcquisitionEventListener mPmetAcquisitionEventListener;
    protected final ContentManagementEventBus mEventBus;
    protected final boolean mShouldUnifyMediaEventReporters;

    public AdEnabledPlaybackStateMachine(
            final AdvertisingIdCollector advertisingIdCollector,
            final AdPlaybackStateMachineContext context,
            final TimelineMonitor timelineMonitor,
            final AdBreakSelector adBreakSelector,
            final VolumeManager volumeManager,
            final AdsConfig adsConfig,
            final DiagnosticsOverlayToggler diagnosticsToggler,
            final PlaybackEventTransport playbackEventTransport,
            final PlaybackMediaEventReporters playbackMediaEventReporters,
            final AdEventTransport adEventTransport,
            final VideoPlayerLifecyleEventHandler videoPlayerLifecycleEventHandler,
            final AdEnabledVideoPlayer adEnabledVideoPlayer,
            final PmetAcquisitionEventListener pmetAcquisitionEventListener,
            final ContentManagementEventBus contentManagementEventBus,
            final Boolean shouldUnifyMediaEventReporters) {
        super("AdEnabledPlayback");
        mAdvertisingIdCollector = Preconditions
                .checkNotNull(advertisingIdCollector, "advertisingIdCollector");
        mContext = Preconditions.checkNotNull(context, "context");
        mTimelineMonitor = Preconditions.checkNotNull(timelineMonitor, "timelineMonitor");
        mBreakSelector = Preconditions.checkNotNull(adBreakSelector, "breakSelector");
        mVolumeManager = Preconditions.checkNotNull(volumeManager, "volumeManager");
        mConfig = Preconditions.checkNotNull(adsConfig, "config");
        mDiagnosticsToggler = Preconditions.checkNotNull(diagnosticsToggler, "diagnosticsToggler");
        mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport, "playbackEventTransport");
        mPlaybackMediaEventReporters = Preconditions.checkNotNull(playbackMediaEventReporters, "playbackMediaEventReporters");
        // Read from the reporters bundle after it passed the null check above, so this line must
        // stay after that check.
        mAloysiusAdIdentifierReporter = mPlaybackMediaEventReporters.getAloysiusAdIdentifierReporter();
        mAdEventTransport = Preconditions.checkNotNull(adEventTransport, "adEventTransport");
        mVideoPlayerLifecycleEventHandler = Preconditions.checkNotNull(videoPlayerLifecycleEventHandler,
                        "videoPlayerLifecyleEventHandler");
        mAdEnabledVideoPlayer = Preconditions.checkNotNull(adEnabledVideoPlayer, "adEnabledVideoPlayer");
        // The pool size comes from the AdsConfig singleton, not from the adsConfig argument passed
        // to this constructor.
        mAdExecutor = createAdExecutor();
        mPmetAcquisitionEventListener = Preconditions.checkNotNull(pmetAcquisitionEventListener, "pmetAcquisitionEventListener");
        mEventBus = Preconditions.checkNotNull(contentManagementEventBus, "contentManagementEventBus");
        // Unboxing the Boolean argument means a null value throws NullPointerException here.
        mShouldUnifyMediaEventReporters = shouldUnifyMediaEventReporters;
    }

    @Override
    public boolean addAdPlanUpdateListener(final AdPlanUpdateListener adPlanUpdateListener) {
        // A null listener is rejected here, before it reaches the context's listener set.
        Preconditions.checkNotNull(adPlanUpdateListener, "listener");
        return mContext.addAdPlanUpdateListener(adPlanUpdateListener);
    }

    @Override
    public boolean doTrigger(final Trigger<PlayerTriggerType> trigger) {
        synchronized (mStateChangeMutex) {
            final State<PlayerStateType, PlayerTriggerType> oldState = getCurrentState();
            // The base class decides whether the current state accepts the trigger; true means the
            // state changed and getCurrentState now returns the new state used in the log below.
            final boolean transitionHappened = super.doTrigger(trigger);
            if (transitionHappened) {
                DLog.logf("Trigger %s caused transition from %s to %s.", trigger, oldState, this.getCurrentState());

            } else {
                DLog.logf("Trigger %s was ignored based on the current state (%s).", trigger, oldState);
            }

            return transitionHappened;
        }
    }

    @Override
    public AdPlaybackStateMachineContext getContext() {
        return mContext;
    }

    @Override
    @Deprecated
    public AdPlan getPlan() {
        // The plan lives in the context; this method throws for every call.
        throw new UnsupportedOperationException();
    }

    @Override
    public PlaybackEventReporter getPrimaryPlayerEventReporter() {
        // Not supported by this state machine
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAdPlayerPrepared() {
        return mIsAdPlayerPrepared;
    }

    @Override
    public void launchPlayback() {
        // Launching is only a PLAY_PRE_ROLLS trigger; if the current state ignores it, doTrigger
        // returns false and the result is discarded, so nothing else happens.
        doTrigger(new SimpleTrigger<>(AdEnabledPlayerTriggerType.PLAY_PRE_ROLLS));
    }

    @Override
    public void onCompletion(final VideoPresentation presentation) {
        doTrigger(PlayerTriggers.COMPLETED);
    }

    @Override
    public void onError(final VideoPresentation presentation, final MediaErrorCode errorCode) {
        final VideoPlayer player = presentation.getPlayer();
        // If the failing player belongs to a clip in the plan, the error becomes a clip-level
        // PLAYBACK_ERROR trigger for that clip, with the message "Ad playback error <code>
        // occured" built from the media error code; for any other player a plain ErrorTrigger
        // carrying the code is fired.
        final AdManagerBasedAdClip clip = findScheduledClip(player);
        if (clip != null) {
            final String errorMessage = String.format(Locale.US, "Ad playback error %s occured", errorCode);
            doTrigger(new ClipErrorTrigger(clip, AdError.PLAYBACK_ERROR, errorMessage));
        } else {
            doTrigger(new ErrorTrigger(errorCode));
        }
    }

    @Override
    public void onPrepared(final VideoPresentation presentation, final PlaybackDataSource source) {
        final VideoPlayer player = presentation.getPlayer();
        final AdManagerBasedAdClip clip = findScheduledClip(player);
        // The clip is told it is prepared before the PREPARED trigger fires, so states reacting to
        // the trigger see the clip already prepared; a player with no matching clip still sets
        // mIsAdPlayerPrepared to true.
        if (clip != null) {
            clip.onPrepared();
        }
        mIsAdPlayerPrepared = true;
        doTrigger(PlayerTriggers.PREPARED);
    }

    @Override
    public void onStarted(final VideoPresentation presentation, final PlaybackDataSource playbackDataSource) {
        if (!mOnStartedInvoked) {
            mOnStartedInvoked = true;
            // Only the first onStarted is forwarded to the lifecycle handler
            mVideoPlayerLifecycleEventHandler.onStarted(Preconditions.checkNotNull(playbackDataSource, "playbackDataSource"));
        }
    }

    @Override
    public void onTerminated() {
        // Do nothing
    }

    @Override
    public void pause() {
        doTrigger(PlayerTriggers.PAUSE);
    }

    @Override
    public void play() {
        doTrigger(PlayerTriggers.PLAY);
    }

    @Override
    public void seekTo(final TimeSpan position) {
        doTrigger(new SeekTrigger(position));
    }

    @Override
    public void setAdEventListener(final AdEnabledVideoEventListener listener) {
        // The listener is stored in the shared context, where the states reach it.
        mContext.setListener(listener);
    }

    @Override
    public void setCyclicReportingPaused(final boolean pause) {
        mPlaybackMediaEventReporters.setCyclicReportingPaused(pause);
    }

    @Override
    @Deprecated
    public void setPresentationEventListener(final VideoPresentation presentation, final VideoPresentationEventListener listener) {
        throw new UnsupportedOperationException("setPresentationEventListener not implemented in DA");
    }

    @Override
    public void setRenderingSettings(final VideoRenderingSettings settings) {
        // The transitioner is set up with the parent view before the settings are stored in the
        // context.
        mContext.getAdTransitioner().initialize(settings.getParentView());
        mContext.setRenderingSettings(settings);
    }

    @Override
    public void setRenderingSettingsOnPrimaryPlayer(final VideoRenderingSettings settings) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void shutdown(final boolean shouldRelease) {
        // The URI proxy is cleaned up before the SHUTDOWN trigger, whether or not the current
        // state accepts it.
        mContext.getUriProxy().cleanup();
        final boolean triggerSucceeded = doTrigger(PlayerTriggers.SHUTDOWN);
        // Media event reporters are terminated here only when they are not unified.
        if (!mShouldUnifyMediaEventReporters) {
            mPlaybackMediaEventReporters.terminate();
        }
        mPmetAcquisitionEventListener.terminate();

        // ExecutorService.shutdown stops new tasks but lets already queued tasks finish; it is
        // skipped when the config says not to shut the executor down.
        if (mConfig.shouldShutdownExecutor() && mAdExecutor != null) {
            mAdExecutor.shutdown();
        }
        // If the current state ignored SHUTDOWN, the base shutdown is skipped even though the
        // proxy, reporters and executor above were already stopped.
        if (triggerSucceeded) {
            super.shutdown();
        }
    }

    /**
     * The plan is not changed through this method in this class.
     */
    @Override
    public void updateAdPlan(final AdPlan adPlan) {
        // Empty on purpose.
    }

    private ExecutorService createAdExecutor() {
        // A fixed pool sized by the beacon thread count; DiscardPolicy drops any task the pool
        // rejects, such as one submitted after shutdown, without throwing.
        return ScheduledExecutorBuilder.newBuilderFor(LiveAdTrackingManager.class)
                .withFixedThreadPoolSize(AdsConfig.getInstance().getBeaconThreadCount())
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .withRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy())
                .build();
    }

    /**
     * Scans every clip of every break in order and compares players by identity; the first match
     * is returned, cast to AdManagerBasedAdClip, and null is returned when no clip in the plan
     * uses the given player.
     */
    private AdManagerBasedAdClip findScheduledClip(final VideoPlayer player) {
        final AdPlan plan = mContext.getPlan();
        for (final AdBreak adBreak : plan.getBreaks()) {
            for (final AdClip adClip : adBreak.getClips()) {
                if (adClip.getPlayer() == player) {
                    return CastUtils.castTo(adClip, AdManagerBasedAdClip.class);
                }
            }
        }
        return null;
    }
}
