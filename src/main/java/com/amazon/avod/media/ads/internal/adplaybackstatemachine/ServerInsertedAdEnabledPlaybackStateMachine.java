/*
 * Builds and runs the trigger-driven state graph for server-inserted ad playback. `initialize`
 * creates every state, wires each trigger type to a target with `setupState`/`registerTransition`,
 * and then starts the machine in the uninitialized state. The main path runs from PLAY_PRE_ROLLS
 * through the preroll check to either primary content or the ad break. Ad breaks move through clip
 * preparation, transition and play states, and then return to primary content. From there,
 * monitoring, seeking and completion branch off. One `ServerInsertedManifestTimelineManager` is
 * shared by the seek, monitoring, ad-break and clip states, and it receives the ad plan from both
 * `onPrepared` and `updateAdPlan`.
 */
package com.amazon.avod.media.ads.internal.adplaybackstatemachine;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdEnabledVideoPlayer;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.EmptyAdPlan;
import com.amazon.avod.media.ads.internal.LiveAdTrackingManager;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.ads.internal.state.ActiveState;
import com.amazon.avod.media.ads.internal.state.AdBreakErrorState;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlaybackState;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlayerTriggerType;
import com.amazon.avod.media.ads.internal.state.AdPauseState;
import com.amazon.avod.media.ads.internal.state.ClipErrorState;
import com.amazon.avod.media.ads.internal.state.PausedState;
import com.amazon.avod.media.ads.internal.state.PlayClipState;
import com.amazon.avod.media.ads.internal.state.PostPrimaryContentState;
import com.amazon.avod.media.ads.internal.state.PreparingClipState;
import com.amazon.avod.media.ads.internal.state.ServerInsertedAdBreakState;
import com.amazon.avod.media.ads.internal.state.ServerInsertedAdClipState;
import com.amazon.avod.media.ads.internal.state.ServerInsertedSeekState;
import com.amazon.avod.media.ads.internal.state.ShutdownState;
import com.amazon.avod.media.ads.internal.state.TransitionState;
import com.amazon.avod.media.diagnostics.DiagnosticsOverlayToggler;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.pmet.PmetAcquisitionEventListener;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDiagnosticsReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.state.StandardPlayerStateType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggers;
import com.amazon.avod.media.playback.state.trigger.SeekTrigger;
import com.amazon.avod.media.playback.state.trigger.StandardPlayerTriggerType;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.event.playback.PresentationEvent;
import com.amazon.avod.playback.session.PlaybackSession;
import com.amazon.avod.playback.smoothstream.ServerInsertedManifestTimelineManager;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.pmet.PresentationMetrics;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * State machine for ad enabled server inserted playback.
 */
public class ServerInsertedAdEnabledPlaybackStateMachine extends AdEnabledPlaybackStateMachine {
    /**
     * Starts as the empty-plan singleton, so an `onPrepared` that arrives before any
     * `updateAdPlan` hands the timeline manager an empty plan rather than null.
     */
    private AdPlan mCurrentAdPlan = EmptyAdPlan.INSTANCE;

    /**
     * Handed to four of the states built in `initialize` and notified of every ad plan, so those
     * states see the same timeline.
     */
    private final ServerInsertedManifestTimelineManager mServerInsertedManifestTimelineManager;

    /**
     * Constructor for ad enabled playback state machine with player and playbackSessionResources.
     */
    public ServerInsertedAdEnabledPlaybackStateMachine(@Nonnull final AdvertisingIdCollector advertisingIdCollector,
                                                       @Nonnull final AdPlaybackStateMachineContext context,
                                                       @Nonnull final AdBreakSelector breakSelector,
                                                       @Nonnull final VolumeManager volumeManager,
                                                       @Nonnull final AdsConfig adsConfig,
                                                       @Nonnull final DiagnosticsOverlayToggler diagnosticsToggler,
                                                       @Nonnull final PlaybackSession playbackSession,
                                                       @Nonnull final AdEnabledVideoPlayer player,
                                                       @Nonnull final ServerInsertedManifestTimelineManager smiTimeLineManager) {
        // Pulls most dependencies from the session's resources; `playbackSession` itself is
        // dereferenced unchecked. When AloysiusConfig says to unify media event reporters, the
        // shared reporter set is used; otherwise the ad-specific set is used. The same flag is
        // passed on so that `initialize` knows whether it must initialize those reporters itself.
        this(Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollector"),
                Preconditions.checkNotNull(context, "context"),
                Preconditions.checkNotNull(playbackSession.getResources().getTimelineMonitor(), "timelineMonitor"),
                new AdBreakSelector(), Preconditions.checkNotNull(volumeManager, "volumeManager"),
                AdsConfig.getInstance(),
                Preconditions.checkNotNull(diagnosticsToggler, "diagnosticsToggler"),
                Preconditions.checkNotNull(playbackSession.getResources().getPlaybackEventTransport(),
                        "playbackEventTransport"),
                (AloysiusConfig.getInstance().shouldUnifyMediaEventReporters() ?
                        playbackSession.getResources().getMediaEventReporters() :
                        playbackSession.getResources().getMediaEventReportersAd()),
                playbackSession.getResources().getAdEventBus(),
                Preconditions.checkNotNull(playbackSession.getResources().getVideoPlayerLifecyleEventHandler(),
                        "videoPlayerLifecyleEventHandler"), player,
                playbackSession.getResources().getPmetAcquisitionEventListener(),
                playbackSession.getResources().getContentManagementEventBus(),
                AloysiusConfig.getInstance().shouldUnifyMediaEventReporters(),
                smiTimeLineManager);
    }

    /**
     * Constructor taking each dependency directly.
     */
    public ServerInsertedAdEnabledPlaybackStateMachine(@Nonnull final AdvertisingIdCollector advertisingIdCollector,
                                                       @Nonnull final AdPlaybackStateMachineContext context,
                                                       @Nonnull final TimelineMonitor timelineMonitor,
                                                       @Nonnull final AdBreakSelector breakSelector,
                                                       @Nonnull final VolumeManager volumeManager,
                                                       @Nonnull final AdsConfig adsConfig,
                                                       @Nonnull final DiagnosticsOverlayToggler diagnosticsToggler,
                                                       @Nonnull final PlaybackEventTransport playbackEventTransport,
                                                       @Nonnull final PlaybackMediaEventReporters mediaPlaybackEventReporters,
                                                       @Nonnull final AdEventTransport adEventTransport,
                                                       @Nonnull final VideoPlayerLifecyleEventHandler videoPlayerLifecyleEventHandler,
                                                       @Nonnull final AdEnabledVideoPlayer adEnabledVideoPlayer,
                                                       @Nonnull final PmetAcquisitionEventListener pmetAcquisitionEventListener,
                                                       @Nonnull final ContentManagementEventBus eventBus,
                                                       final boolean shouldUnifyMediaEventReporters,
                                                       @Nonnull final ServerInsertedManifestTimelineManager smiTimeLineManager) {
        // The shared dependencies go to the base class; only the timeline manager is kept here.
        super(advertisingIdCollector, context, timelineMonitor, breakSelector, volumeManager, adsConfig,
                diagnosticsToggler, playbackEventTransport, mediaPlaybackEventReporters,
                adEventTransport, videoPlayerLifecyleEventHandler, adEnabledVideoPlayer,
                pmetAcquisitionEventListener, eventBus, shouldUnifyMediaEventReporters);
        mServerInsertedManifestTimelineManager = Preconditions.checkNotNull(smiTimeLineManager,
                "serverInsertedManifestTimelineManager");
    }

    /**
     * Builds a fresh set of state objects each time it is called. The graph does not run until the
     * final `start` call, so every transition must be registered above that line.
     */
    @Override
    public void initialize() {
        // With separate reporters, the ad-specific set is initialized here against the ad-enabled
        // player. With unified reporters this call is skipped.
        if (!mShouldUnifyMediaEventReporters) {
            mPlaybackMediaEventReporters.initialize(mAdEnabledVideoPlayer, null,
                    false);
        }

        // Started before any state exists, so acquisition events fired during the first state
        // entries are not lost.
        mPmetAcquisitionEventListener.initialize();

        final ActiveState active = new ActiveState(mContext);
        final ShutdownState shutdown = new ShutdownState(mContext);
        final AdEnabledPlaybackState uninitializedState = new AdEnabledPlaybackState(StandardPlayerStateType.UNINITIALIZED, mContext);
        final AdEnabledPlaybackState preparedState = new AdEnabledPlaybackState(StandardPlayerStateType.PREPARED, mContext);

        // The preroll check and primary content get the same content reporter. As a result, the
        // "Feature" events from either path, initial start or return from a break, go to one
        // place.
        final ServerInsertedAdCheckPrerollState checkPreroll =
                new ServerInsertedAdCheckPrerollState(mContext, mBreakSelector,
                        mPlaybackMediaEventReporters.getContentReporter());
        final PrimaryContentState primaryContent =
                new PrimaryContentState(mContext, mPlaybackEventTransport,
                        mPlaybackMediaEventReporters.getContentReporter());
        // Hook up special tracking capable monitoring state
        final ServerInsertedMonitoringPrimaryState monitoringPrimary =
                new ServerInsertedMonitoringPrimaryState(mContext, mTimelineMonitor,
                        mBreakSelector, new LiveAdTrackingManager(mPlaybackEventTransport,
                        mAloysiusAdIdentifierReporter,
                        mTimelineMonitor, mContext, mAdExecutor, mAdvertisingIdCollector,
                        mEventBus), mServerInsertedManifestTimelineManager);
        // Uses the same break selector and timeline manager as monitoring, so a seek in primary
        // content can find a break and fire BEGIN_AD_BREAK.
        final ServerInsertedSeekState seekState =
                new ServerInsertedSeekState(mContext, mBreakSelector,
                        mServerInsertedManifestTimelineManager);
        // Reachable only through ERROR, which is registered on the active state.
        final AdEnabledPlaybackState errorState = new AdEnabledPlaybackState(StandardPlayerStateType.ERROR, mContext);

        // Receives the whole reporter set rather than only the content reporter, unlike the
        // primary-content states.
        final ServerInsertedAdBreakState adBreakState =
                new ServerInsertedAdBreakState(mContext, mPlaybackEventTransport,
                        mPlaybackMediaEventReporters,
                        mTimelineMonitor, mServerInsertedManifestTimelineManager);
        // Reached only from the clip error state when AD_CLIP_ERROR fires again there.
        final AdBreakErrorState adBreakErrorState = new AdBreakErrorState(mContext);
        final ServerInsertedAdClipState adClipState =
                new ServerInsertedAdClipState(mContext, mDiagnosticsToggler, mAdEventTransport,
                        mPlaybackMediaEventReporters,
                        mTimelineMonitor, mVolumeManager, mPlaybackEventTransport,
                        mServerInsertedManifestTimelineManager);

        // Reached only after two PREPARED triggers in a row: preparing, then transition-in, then
        // play.
        final PlayClipState playClipState = new PlayClipState(mContext, mConfig, mTimelineMonitor,
                mVolumeManager, mPlaybackEventTransport);
        final ClipErrorState clipErrorState = new ClipErrorState(mContext);
        // The prepare timeout comes from AdsConfig; AD_CLIP_ERROR from this state goes to the clip
        // error state.
        final PreparingClipState preparingClipState = new PreparingClipState(mContext,
                mConfig.getAdClipPrepareTimeout());
        // Entered when primary content fires COMPLETED. Because PrimaryContentState.exit has set
        // the completion flag by then, a later BEGIN_AD_BREAK from here that returns to primary
        // content ends in COMPLETED again.
        final PostPrimaryContentState postPrimaryState = new PostPrimaryContentState(mContext,
                mBreakSelector);
        final AdEnabledPlaybackState completedState = new AdEnabledPlaybackState(StandardPlayerStateType.COMPLETED, mContext);
        final PausedState pausedState = new PausedState(mContext);

        // Sits between clip preparation and clip play.
        final TransitionState transitionInState = new TransitionState(mContext,
                TransitionState.TransitionType.TRANSITION_IN, mConfig.getAdTransitionInTime());
        final TransitionState transitionOut = new TransitionState(mContext,
                TransitionState.TransitionType.TRANSITION_OUT_FROM_PRIMARY,
                mConfig.getAdTransitionOutTime());

        // A separate instance with the same type and time as the clip transition. It handles the
        // way out of a break, passing NO_MORE_ADS, SKIP_CURRENT_AD_BREAK and AD_CLIP_ERROR on to
        // primary content. These are the trigger types for which PrimaryContentState.enter reports
        // a new content event.
        final TransitionState adBreakTransitionInState = new TransitionState(mContext,
                TransitionState.TransitionType.TRANSITION_IN, mConfig.getAdTransitionInTime());

        // Entered from the ad clip state on PAUSE.
        final AdPauseState adPauseState = new AdPauseState(mContext);

        // Shutdown state can be entered from any state
        this.setupState(shutdown);
        // Set up with no second state and no outgoing transitions of its own.
        this.setupState(adPauseState);

        // Set up all states' triggers
        this.setupState(active)
                .registerTransition(StandardPlayerTriggerType.SHUTDOWN, shutdown)
                .registerTransition(StandardPlayerTriggerType.ERROR,
                        errorState);
        // Prerolls can start either straight from uninitialized or after PREPARED; both paths lead
        // to the same preroll-check state.
        this.setupState(uninitializedState, active)
                .registerTransition(StandardPlayerTriggerType.PREPARED, preparedState)
                .registerTransition(AdEnabledPlayerTriggerType.PLAY_PRE_ROLLS, checkPreroll);
        this.setupState(preparedState, active)
                .registerTransition(AdEnabledPlayerTriggerType.PLAY_PRE_ROLLS, checkPreroll);
        // ServerInsertedAdCheckPrerollState.enter fires PLAY first, which enters primary content
        // here. Only when a preroll is available does it then fire the break trigger. Both this
        // state and primary content map BEGIN_AD_BREAK to the ad break state.
        this.setupState(checkPreroll, active)
                .registerTransition(StandardPlayerTriggerType.PLAY, primaryContent)
                .registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK,
                        adBreakState);
        // NO_MORE_ADS_SKIP_TRANSITION goes straight back to primary content. The other three exits
        // go through the break transition-in state first.
        this.setupState(adBreakState, active)
                .registerTransition(AdEnabledPlayerTriggerType.PLAY_AD, adClipState)
                .registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS_SKIP_TRANSITION,
                        primaryContent)
                .registerTransition(AdEnabledPlayerTriggerType.NEXT_AD_CLIP_SERVER_INSERTED,
                        adClipState)
                .registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS,
                        adBreakTransitionInState)
                .registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK,
                        adBreakTransitionInState)
                .registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR,
                        adBreakTransitionInState);
        // Has no transitions of its own.
        this.setupState(adBreakErrorState, adBreakState);

        this.setupState(transitionOut, adBreakState)
                .registerTransition(AdEnabledPlayerTriggerType.PLAY_AD, adClipState);
        this.setupState(adBreakTransitionInState, adBreakState)
                .registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS, primaryContent)
                .registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK,
                        primaryContent)
                .registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, primaryContent);

        // SEEK, COMPLETED and NEXT_AD_CLIP_SERVER_INSERTED all lead back into the clip state
        // itself, so moving to the next clip or seeking within a break runs its entry logic again.
        this.setupState(adClipState, adBreakState)
                .registerTransition(StandardPlayerTriggerType.SEEK, adClipState)
                .registerTransition(AdEnabledPlayerTriggerType.PREPARE_AD,
                        preparingClipState)
                .registerTransition(StandardPlayerTriggerType.COMPLETED, adClipState)
                .registerTransition(
                        AdEnabledPlayerTriggerType.NEXT_AD_CLIP_SERVER_INSERTED, adClipState)
                .registerTransition(StandardPlayerTriggerType.PAUSE, adPauseState);
        // A skip during preparation leaves through the break transition-in state, so primary
        // content still sees SKIP_CURRENT_AD_BREAK. A clip error instead goes to the clip error
        // state; a second AD_CLIP_ERROR from there goes on to the break error state.
        this.setupState(preparingClipState, adClipState)
                .registerTransition(StandardPlayerTriggerType.PREPARED,
                        transitionInState)
                .registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK,
                        adBreakTransitionInState)
                .registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR,
                    clipErrorState);
        this.setupState(transitionInState, adClipState)
                .registerTransition(StandardPlayerTriggerType.PREPARED,
                        playClipState);
        this.setupState(clipErrorState, adClipState)
                .registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR,
                        adBreakErrorState);
        // Primary content can leave for a break, monitoring, a seek, or postPrimaryState on
        // COMPLETED; COMPLETED also sets the context's completion flag in
        // PrimaryContentState.exit.
        this.setupState(primaryContent, active)
                .registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, adBreakState)
                .registerTransition(AdEnabledPlayerTriggerType.MONITOR_PRIMARY_CONTENT,
                        monitoringPrimary)
                .registerTransition(StandardPlayerTriggerType.SEEK, seekState)
                .registerTransition(StandardPlayerTriggerType.COMPLETED, postPrimaryState);

        // After a seek, the seek state either resumes monitoring or enters the break found at the
        // target.
        this.setupState(seekState, primaryContent)
                .registerTransition(AdEnabledPlayerTriggerType.MONITOR_PRIMARY_CONTENT,
                        monitoringPrimary)
                .registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, adBreakState);
        // PLAY returns to primary content, whose `enter` starts the player again and fires a new
        // MonitorTrigger. AD_PLAN_READY re-enters monitoring itself.
        this.setupState(monitoringPrimary, primaryContent)
                .registerTransition(StandardPlayerTriggerType.PAUSE, pausedState)
                .registerTransition(StandardPlayerTriggerType.PLAY, primaryContent)
                .registerTransition(AdEnabledPlayerTriggerType.AD_PLAN_READY, monitoringPrimary);
        // Has no transitions of its own.
        this.setupState(pausedState, monitoringPrimary);
        // From here, COMPLETED ends playback and BEGIN_AD_BREAK still allows a break after the
        // feature.
        this.setupState(postPrimaryState, active)
                .registerTransition(StandardPlayerTriggerType.COMPLETED, completedState)
                .registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, adBreakState);

        this.setupState(errorState, active);

        this.setupState(completedState, active);

        // The machine starts here, so the first trigger it can take is PREPARED or PLAY_PRE_ROLLS.
        this.start(uninitializedState);
    }

    /**
     * Additional setup code for the PLAYER Lifecycle EventBus.
     */
    @Override
    public void onPrepared(@Nonnull final VideoPresentation source,
                           final PlaybackDataSource playbackDataSource) {
        // Reports the DAG presentation type on three channels: the diagnostics reporter, PMET
        // metrics and the primary QOS event reporter. Only after that does it pass the current
        // plan to the timeline manager and hand off to the base class.
        final AloysiusDiagnosticsReporter diagnosticsReporter = mPlaybackMediaEventReporters.getDiagnosticsReporter();
        final PlaybackPmetMetricReporter pmetMetricReporter = PlaybackPmetMetricReporter.getInstance();
        final PlaybackEventReporter eventReporter = mContext.getPrimaryEventReporter();
        diagnosticsReporter.handlePresentationEvent(new PresentationEvent(PresentationEvent.PresentationType.DAG));
        pmetMetricReporter.reportPresentationMetrics(PresentationMetrics.DAG);
        eventReporter.reportMetric("AdEvent", QOSEventName.PresentationType.toString(),
                null, PresentationEvent.PresentationType.DAG.toString(), null);
        // Uses the one-argument overload with the stored plan. This is the empty plan if
        // `updateAdPlan` has not run yet; `updateAdPlan` instead passes the context as well.
        mServerInsertedManifestTimelineManager.notifyAdPlanRetrievalComplete(mCurrentAdPlan);
        super.onPrepared(source, playbackDataSource);
    }

    @Override
    public void onStarted(@Nonnull final VideoPresentation source,
                          final PlaybackDataSource playbackDataSource) {
        super.onStarted(source, playbackDataSource);
    }

    @Override
    public void pause() {
        // Pauses the player directly and fires no trigger, unlike `play`.
        getContext().getPrimaryPlayer().pause();
    }

    @Override
    public void play() {
        // The player is started before PLAY fires. From monitoring, PLAY re-enters primary
        // content, which calls `start` again.
        getContext().getPrimaryPlayer().start();
        doTrigger(PlayerTriggers.PLAY);
    }

    @Override
    public void seekTo(TimeSpan seekTarget) {
        // Only fires a trigger. Primary content routes SEEK to the seek state, while the ad clip
        // state routes it back into itself.
        doTrigger(new SeekTrigger(seekTarget));
    }

    /**
     * Update the current AdPlan and notify the timeline manager of it.
     */
    @Override
    public void updateAdPlan(final AdPlan adPlan) {
        // Rejects null before the notify. The plan is stored only after the timeline manager
        // accepts it, so if the notify throws, the previous plan stays in place for `onPrepared`.
        Preconditions.checkNotNull(adPlan, "adPlan");
        mServerInsertedManifestTimelineManager.notifyAdPlanRetrievalComplete(
                adPlan, mContext);
        this.mCurrentAdPlan = adPlan;
    }
}
