/*
 * Base state machine for ad-enabled playback, which turns presentation callbacks (prepared,
 * started, completed, error) and user commands (play, pause, seek) into triggers. Every trigger
 * goes through doTrigger, which serializes transitions on one mutex and logs whether the current
 * state handled it. Plan access and plan listeners are delegated to the shared context, while
 * error and prepare callbacks are matched to a scheduled ad clip by comparing players. The machine
 * builds its own ad executor during construction; shutdown tears down the presentation, URI proxy,
 * reporters and executor before firing SHUTDOWN. launchPlayback always throws, because this path
 * is driven by triggers instead.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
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
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachine;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.LiveAdTrackingManager;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.diagnostics.DiagnosticsOverlayToggler;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.pmet.PmetAcquisitionEventListener;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.state.PlayerStateType;
import com.amazon.avod.media.playback.state.trigger.ErrorTrigger;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggers;
import com.amazon.avod.media.playback.state.trigger.SeekTrigger;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.smoothstream.ServerInsertedManifestTimelineManager;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base class for the ad enabled playback state machines.
 */
@Deprecated
public abstract class AdEnabledPlaybackStateMachine extends AdPlaybackStateMachine {

    /**
     * The same context object is handed to the states, so plan, data source and listeners are
     * shared between the machine and every state.
     */
    protected final AdPlaybackStateMachineContext mContext;
    protected final ExecutorService mExecutor;
    protected final TimelineMonitor mTimelineMonitor;
    protected final AdPlanFactory mPlanFactory;
    protected final AdBreakSelector mBreakSelector;

    protected final VolumeManager mVolumeManager;
    protected final AdvertisingIdCollector mAdvertisingIdCollector;

    protected final AdsConfig mConfig;

    protected final DiagnosticsOverlayToggler mDiagnosticsToggler;

    protected final VideoPresentation mPrimaryVideoPresentation;
    protected final String mOfferType;
    protected final AdEnabledVideoPlayer mAdEnabledVideoPlayer;
    /**
     * Guards doTrigger so that reading the current state and making the transition happen as one
     * step relative to other triggers.
     */
    protected final Object mStateChangeMutex = new Object();
    protected final PlaybackEventTransport mPlaybackEventTransport;
    protected final ExecutorService mAdExecutorService;
    protected final AdEventTransport mAdEventTransport;
    protected final PlaybackMediaEventReporters mPlaybackMediaEventReporters;
    protected final PmetAcquisitionEventListener mPmetAcquisitionEventListener;
    protected final ContentManagementEventBus mEventBus;
    protected final ServerInsertedManifestTimelineManager mServerInsertedManifestTimelineManager;
    protected final boolean mShouldUnifyMediaEventReporters;
    /**
     * Volatile so that a write in onPrepared is visible to isAdPlayerPrepared on any thread; it
     * turns true on the first prepare of any presentation and is never reset here.
     */
    private volatile boolean mIsAdPlayerPrepared = false;

    /**
     * The advertising ID collector, primary presentation, offer type, player, both transports,
     * reporters, PMET listener and event bus are null-checked; the other arguments are stored as
     * given. createAdExecutor is called from this constructor, so a subclass override runs before
     * the subclass's own fields are assigned.
     */
    AdEnabledPlaybackStateMachine(final AdPlaybackStateMachineContext context,
            final TimelineMonitor timelineMonitor,
            final ExecutorService executor,
            final AdPlanFactory planFactory,
            final AdBreakSelector breakSelector,
            final VolumeManager volumeManager,
            final AdvertisingIdCollector advertisingIdCollector,
            final AdsConfig adsConfig,
            final DiagnosticsOverlayToggler diagnosticsToggler,
            final VideoPresentation primaryVideoPresentation,
            final String offerType,
            final AdEnabledVideoPlayer adEnabledVideoPlayer,
            final PlaybackEventTransport playbackEventTransport,
            final AdEventTransport adEventTransport,
            final PlaybackMediaEventReporters playbackMediaEventReporters,
            final PmetAcquisitionEventListener pmetAcquisitionEventListener,
            final ContentManagementEventBus eventBus,
            final ServerInsertedManifestTimelineManager serverInsertedManifestTimelineManager,
            final boolean shouldUnifyMediaEventReporters) {
        // Passes the name "AdEnabledPlayback" to the base state machine.
        super("AdEnabledPlayback");

        mContext = context;
        mTimelineMonitor = timelineMonitor;
        mExecutor = executor;
        mPlanFactory = planFactory;
        mBreakSelector = breakSelector;
        mVolumeManager = volumeManager;
        mAdvertisingIdCollector = Preconditions.checkNotNull(
                advertisingIdCollector, "advertisingIdCollectorProvider");
        mConfig = adsConfig;
        mDiagnosticsToggler = diagnosticsToggler;
        mPrimaryVideoPresentation = Preconditions.checkNotNull(
                primaryVideoPresentation, "primaryVideoPresentation");
        mOfferType = Preconditions.checkNotNull(
                offerType, "offerType");
        mAdEnabledVideoPlayer = Preconditions.checkNotNull(
                adEnabledVideoPlayer, "adEnabledVideoPlayer");
        mPlaybackEventTransport = Preconditions.checkNotNull(
                playbackEventTransport, "playbackEventTransport");
        mAdEventTransport = Preconditions.checkNotNull(
                adEventTransport, "adEventTransport");
        mAdExecutorService = createAdExecutor();
        mPlaybackMediaEventReporters = Preconditions.checkNotNull(
                playbackMediaEventReporters, "playbackMediaEventReporters");
        mPmetAcquisitionEventListener = Preconditions.checkNotNull(
                pmetAcquisitionEventListener, "pmetAcquisitionEventListener");
        mEventBus = Preconditions.checkNotNull(eventBus, "contentManagementEventBus");
        mServerInsertedManifestTimelineManager = serverInsertedManifestTimelineManager;
        mShouldUnifyMediaEventReporters = shouldUnifyMediaEventReporters;
    }

    @Nullable
    private AdManagerBasedAdClip findScheduledClip(@Nonnull final VideoPresentation presentation) {
        // Walks breaks and then clips in plan order and returns the first clip whose player is the
        // same object as the presentation's player, cast to AdManagerBasedAdClip; it returns null
        // when no clip in the current plan shares that player.
        for (final AdBreak scheduledBreak : mContext.getPlan().getBreaks()) {
            for (final AdClip clip: scheduledBreak.getClips()) {
                if (clip.getPlayer() == presentation.getPlayer()) {
                    DLog.logf("Found scheduled clip %s, isPrepared: %s", clip, clip.isPrepared());
                    return CastUtils.castTo(clip, AdManagerBasedAdClip.class);
                }
            }

        }
        return null;
    }

    @Override
    public boolean addAdPlanUpdateListener(@Nonnull final AdPlanUpdateListener listener) {
        Preconditions.checkNotNull(listener, "listener");
        return mContext.addAdPlanUpdateListener(listener);
    }

    /**
     * Pool size comes from the process-wide AdsConfig beacon thread count, and DiscardPolicy
     * silently drops any task the pool rejects, for example one submitted after shutdown, instead
     * of throwing.
     */
    protected ExecutorService createAdExecutor() {
        return ScheduledExecutorBuilder.newBuilderFor(LiveAdTrackingManager.class)
                                       .withFixedThreadPoolSize(AdsConfig.getInstance().getBeaconThreadCount())
                                       .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                                       .withRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy())
                                       .build();
    }

    @Override
    public boolean doTrigger(final Trigger<PlayerTriggerType> trigger) {
        synchronized (mStateChangeMutex) {
            // The previous state is captured inside the lock, so the log line reports the real
            // from and to states of this trigger.
            final State<PlayerStateType, PlayerTriggerType> previous = getCurrentState();
            final boolean handled = super.doTrigger(trigger);
            if (handled) {
                DLog.logf("Trigger %s caused transition from %s to %s.", trigger, previous, getCurrentState());
            } else {
                DLog.logf("Trigger %s was ignored based on the current state (%s).", trigger, previous);
            }
            return handled;
        }
    }

    @Nonnull
    @Override
    public AdPlaybackStateMachineContext getContext() {
        return mContext;
    }

    @Nonnull
    @Override
    public AdPlan getPlan() {
        return mContext.getPlan();
    }

    @Override
    @Deprecated
    @Nonnull
    public PlaybackEventReporter getPrimaryPlayerEventReporter() {
        // checkState throws IllegalStateException if the presentation has not created its reporter
        // yet.
        final PlaybackEventReporter result = mPrimaryVideoPresentation.getReporter();
        Preconditions.checkState(result != null, "Trying to use primary player event reporter before it's initialization.");
        return result;
    }

    @Override
    public boolean isAdPlayerPrepared() {
        return mIsAdPlayerPrepared;
    }

    @Override
    public void launchPlayback() {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("launchPlayback should not be called in the PLSM path.");
    }

    @Override
    public void onCompletion(@Nonnull VideoPresentation presentation) {
        doTrigger(PlayerTriggers.COMPLETED);
    }

    @Override
    public void onError(@Nonnull final VideoPresentation presentation, @Nonnull final MediaErrorCode error) {
        // An error on a presentation that owns a scheduled clip becomes a ClipErrorTrigger with
        // PLAYBACK_ERROR and a message formatted in the US locale; any other error becomes an
        // ErrorTrigger that carries the original code.
        final AdManagerBasedAdClip clip = findScheduledClip(presentation);
        if (clip != null) {
            String message = String.format(Locale.US, "Ad playback error %s occured", error);
            doTrigger(new ClipErrorTrigger(clip, AdError.PLAYBACK_ERROR, message));
        } else {
            final ErrorTrigger errorTrigger = new ErrorTrigger(error);
            doTrigger(errorTrigger);
        }
    }

    @Override
    public void onPrepared(@Nonnull final VideoPresentation presentation, @Nonnull final PlaybackDataSource playbackDataSource) {
        // Only the primary presentation records its data source; onStarted later reads that value
        // back through the context.
        if (presentation == mPrimaryVideoPresentation) {
            mContext.setPrimaryPresentationPlaybackStatus(playbackDataSource);
        }
        // The clip is marked prepared and the flag is set before PREPARED fires, so the state that
        // handles the trigger already sees both.
        final AdManagerBasedAdClip clip = findScheduledClip(presentation);
        if (clip != null) {
            clip.onPrepared();
        }
        mIsAdPlayerPrepared = true;
        doTrigger(PlayerTriggers.PREPARED);
    }

    @Override
    public void onStarted(@Nonnull final VideoPresentation presentation, @Nonnull final PlaybackDataSource playbackDataSource) {
        // Reports the primary presentation's recorded status whatever presentation started, and
        // ignores the playbackDataSource argument; before the primary is prepared, the context
        // falls back to STREAMING.
        mContext.getPresentationEventListener().onStarted(mContext.getPrimaryPresentationPlaybackStatus());
    }

    @Override
    public void onTerminated() {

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
        final SeekTrigger seekTrigger = new SeekTrigger(position);
        doTrigger(seekTrigger);
    }

    @Override
    public void setAdEventListener(@Nullable final AdEnabledVideoEventListener listener) {
        mContext.setListener(listener);
    }

    @Override
    public void setCyclicReportingPaused(boolean paused) {
        mPlaybackMediaEventReporters.setCyclicReportingPaused(paused);
    }

    @Override
    public void setPresentationEventListener(@Nonnull final VideoPresentation presentation, @Nullable final VideoPresentationEventListener listener) {
        mContext.getPresentationEventListener().setPresentation(presentation);
        mContext.getPresentationEventListener().addConcreteListener(listener);
    }

    @Override
    public void setRenderingSettings(@Nonnull final VideoRenderingSettings renderingSettings) {
        // The transitioner is initialized with the parent view before the settings are stored, and
        // supplying rendering settings is then treated as a user launch, which notifies the
        // primary player and any launch listener.
        mContext.getAdTransitioner().initialize(renderingSettings.getParentView());
        mContext.setRenderingSettings(renderingSettings);

        mContext.notifyUserLaunchedPlayback();
    }

    @Override
    @Deprecated
    public void setRenderingSettingsOnPrimaryPlayer(@Nonnull final VideoRenderingSettings renderingSettings) {
        Preconditions.checkNotNull(renderingSettings, "settings");
        mPrimaryVideoPresentation.setRenderingSettings(renderingSettings);
    }

    @Override
    public void shutdown(final boolean wait) {
        // The teardown order is: the primary presentation (passing wait through), the URI proxy,
        // the media reporters unless they are unified, the PMET listener, and then the ad executor
        // when the config allows it.
        mPrimaryVideoPresentation.terminate(wait);
        mContext.getUriProxy().cleanup();
        if (!mShouldUnifyMediaEventReporters) {
            mPlaybackMediaEventReporters.terminate();
        }
        mPmetAcquisitionEventListener.terminate();
        if (mConfig.shouldShutdownExecutor() && mAdExecutorService != null) {
            mAdExecutorService.shutdown();
        }

        // The base shutdown runs only if the current state handled SHUTDOWN.
        if (doTrigger(PlayerTriggers.SHUTDOWN)) {
            super.shutdown();
        }
    }

    @Override
    public void updateAdPlan(@Nonnull final AdPlan plan) {
    }
}
