/*
 * Builds and starts the hierarchical playback state machine for client-inserted ads, covering
 * preparation, primary content, ad breaks and individual ad clips. The public constructor derives
 * a shared context, timeline monitor, event transports and reporters from a video presentation and
 * playback session, then delegates through the package-private constructor to the superclass.
 * Calling initialize() prepares the reporters and context, creates one instance of every state,
 * and links each state to a parent so that it also answers its parent's triggers. Finally the
 * machine starts in the uninitialized state and fires a prepare trigger at once.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdEnabledVideoPlayer;
import com.amazon.avod.media.ads.internal.AdPlanFactory;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.AdTransitioner;
import com.amazon.avod.media.ads.internal.AdUriProxy;
import com.amazon.avod.media.ads.internal.LiveAdTrackingManager;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.diagnostics.DiagnosticsOverlayToggler;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.pmet.PmetAcquisitionEventListener;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.state.StandardPlayerStateType;
import com.amazon.avod.media.playback.state.trigger.StandardPlayerTriggerType;
import com.amazon.avod.playback.session.PlaybackSession;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;

/**
 * State machine whose topology is built in initialize(); constructing it only stores the
 * collaborators in the superclass and does not start playback.
 */
@Deprecated
public class ClientInsertedAdEnabledPlaybackStateMachine extends AdEnabledPlaybackStateMachine {

    /**
     * Package-private constructor taking fully built collaborators, so callers such as tests can
     * supply their own context, timeline monitor and break selector.
     */
    ClientInsertedAdEnabledPlaybackStateMachine(@Nonnull final AdPlaybackStateMachineContext context,
                                                @Nonnull final TimelineMonitor primaryTimelineMonitor,
                                                @Nonnull final ExecutorService executor, @Nonnull final AdPlanFactory planFactory,
                                                @Nonnull final AdBreakSelector breakSelector, @Nonnull final VolumeManager volumeManager,
                                                @Nonnull final AdvertisingIdCollector advertisingIdCollector,
                                                @Nonnull final AdsConfig config,
                                                @Nonnull final DiagnosticsOverlayToggler diagnosticsToggler,
                                                @Nonnull final VideoPresentation primaryVideoPresentation,
                                                @Nonnull final String offerType, @Nonnull final AdEnabledVideoPlayer adEnabledVideoPlayer,
                                                @Nonnull final PlaybackEventTransport playbackEventTransport,
                                                @Nonnull final AdEventTransport adEventTransport,
                                                @Nonnull final PlaybackMediaEventReporters playbackMediaEventReporters,
                                                @Nonnull final PmetAcquisitionEventListener pmetAcquisitionEventListener,
                                                @Nonnull final ContentManagementEventBus eventBus,
                                                boolean unifyMediaEventReporters) {
        // Forwards every argument unchanged, and passes null for the superclass argument between
        // the event bus and the unify flag.
        super(context, primaryTimelineMonitor, executor, planFactory, breakSelector, volumeManager, advertisingIdCollector, config,
                diagnosticsToggler, primaryVideoPresentation, offerType, adEnabledVideoPlayer,
                playbackEventTransport, adEventTransport, playbackMediaEventReporters, pmetAcquisitionEventListener, eventBus,
                null, unifyMediaEventReporters);
    }

    /**
     * Convenience constructor that derives most collaborators itself: timeline monitor, event
     * transports, reporters and listeners all come from the playback session's resources, and
     * player, diagnostics controller and specification come from the primary presentation.
     */
    public ClientInsertedAdEnabledPlaybackStateMachine(@Nonnull final ExecutorService executor,
                                                       @Nonnull final AdPlanFactory planFactory,
                                                       @Nonnull final AdUriProxy adUriProxy,
                                                       @Nonnull final VolumeManager volumeManager,
                                                       @Nonnull final AdvertisingIdCollector advertisingIdCollector,
                                                       @Nonnull final DiagnosticsOverlayToggler diagnosticsToggler,
                                                       @Nonnull final VideoPresentation primaryVideoPresentation,
                                                       @Nonnull final String offerType,
                                                       @Nonnull final AdEnabledVideoPlayer adEnabledVideoPlayer,
                                                       @Nonnull final PlaybackSession playbackSession) {

        // Reporter choice and unify flag come from two separate reads of AloysiusConfig. Example:
        // if it answers true, the session's shared media event reporters are passed along with
        // unifyMediaEventReporters=true. If it answers false, the ad-specific reporters are passed
        // with false, and initialize() then sets them up itself. A null advertising-id collector
        // fails fast here with a NullPointerException rather than later inside the live tracking
        // manager.
        this(new AdEnabledPlaybackSharedContext(new VideoPlayerLifecyleEventHandler(),
                        adUriProxy,
                        new AdTransitioner(executor),
                        executor,
                        primaryVideoPresentation.getPlayer(),
                        primaryVideoPresentation.getDiagnosticsController(),
                        primaryVideoPresentation.getSpecification(),
                        offerType,
                        playbackSession.getContext()),
                playbackSession.getResources().getTimelineMonitor(),
                executor,
                planFactory,
                new AdBreakSelector(),
                volumeManager,
                Preconditions.checkNotNull(advertisingIdCollector, "advertisingIdCollectorProvider"),
                AdsConfig.getInstance(),
                diagnosticsToggler,
                primaryVideoPresentation,
                offerType,
                adEnabledVideoPlayer,
                playbackSession.getResources().getPlaybackEventTransport(),
                playbackSession.getResources().getAdEventBus(),
                AloysiusConfig.getInstance().shouldUnifyMediaEventReporters() ? playbackSession.getResources().getMediaEventReporters()
                        : playbackSession.getResources().getMediaEventReportersAd(),
                playbackSession.getResources().getPmetAcquisitionEventListener(),
                playbackSession.getResources().getContentManagementEventBus(),
                AloysiusConfig.getInstance().shouldUnifyMediaEventReporters());
    }

    /**
     * Must run once after construction; it both wires the states and starts the machine, so no
     * trigger should be sent before it returns.
     */
    @Override
    public void initialize() {
        // When reporters are unified, the ad-specific reporters were not selected, so the
        // ad-enabled player is not attached to reporters here.
        if (!mShouldUnifyMediaEventReporters) {
            // Binds the separate ad reporters to the ad-enabled player, passing null for the
            // ukManager argument and false for the final flag.
            mPlaybackMediaEventReporters.initialize(mAdEnabledVideoPlayer, null /*ukManager */, false);
            // These reporters begin with cyclic reporting paused.
            mPlaybackMediaEventReporters.setCyclicReportingPaused(true);
        }
        // Started unconditionally, whichever reporters were chosen.
        mPmetAcquisitionEventListener.initialize();

        // Initialized before any state is created, so every state below receives a context that
        // already knows this machine and the ad-enabled player.
        mContext.initialize(this, mAdEnabledVideoPlayer);

        // construct state machine
        final ActiveState activeState = new ActiveState(mContext);
        // Registered without a parent below, so it is the one state the ERROR and SHUTDOWN
        // triggers of activeState do not reach.
        final ShutdownState shutdownState = new ShutdownState(mContext);
        // Starting state; its only own transition is PREPARE, which the prepare trigger at the end
        // of this method fires.
        final AdEnabledPlaybackState uninitializedState =
                new AdEnabledPlaybackState(StandardPlayerStateType.UNINITIALIZED, mContext);
        // Reached when the ad plan arrives before the primary player reports PREPARED.
        final AdEnabledPlaybackState waitingForPrimaryState =
                new AdEnabledPlaybackState(AdEnabledPlayerStateType.WAITING_FOR_PRIMARY_PLAYER, mContext);
        // Reached in the opposite order, when the primary player is prepared before the ad plan;
        // either path ends in preparedState.
        final WaitingForAdsState waitingForAdPlanState =
                new WaitingForAdsState(AdEnabledPlayerStateType.WAITING_FOR_AD_PLAN, mContext, mOfferType);
        // Plan retrieval is bounded by the same configured timeout that is used for preparing an
        // ad clip.
        final AdEnabledPlaybackTimer adPlanRetrieverTimer = new AdEnabledPlaybackTimer(mConfig.getAdClipPrepareTimeout());
        // The retriever gets the waiting-for-plan state and the ad and playback transports, which
        // it is constructed to report through.
        final AsyncAdPlanRetriever planRetriever =
                new AsyncAdPlanRetriever(mContext, mPlanFactory, mExecutor, adPlanRetrieverTimer, mOfferType,
                        waitingForAdPlanState, mAdEventTransport, mServerInsertedManifestTimelineManager,
                        mPlaybackEventTransport);
        // Registered on the context's presentation event listener, which makes the retriever
        // receive presentation events.
        mContext.getPresentationEventListener().addConcreteListener(planRetriever);
        // Preparing state holds the retriever created above.
        final PreparingState preparingState = new PreparingState(mContext, planRetriever);
        // Receives the config flag for preloading before initialization, read once here.
        final PreparedState preparedState = new PreparedState(StandardPlayerStateType.PREPARED, mContext,
                mConfig.getPreInitAdPreloadingEnabled());
        final PreparedSeekingState preparedSeekingState = new PreparedSeekingState(mContext);
        // Decides after the first PLAY whether a preroll break plays (BEGIN_AD_BREAK) or primary
        // content starts (PLAY).
        final CheckPrerollState checkPrerollState = new CheckPrerollState(mContext, mBreakSelector);
        final PrimaryContentState primaryContentState =
                new PrimaryContentState(mContext, mPlaybackMediaEventReporters.getContentReporter());
        // Created here and handed only to the monitoring state, which calls init() on every entry
        // and deInit() on exit unless the config defers deinit to playback stop.
        final LiveAdTrackingManager liveAdTrackingManager = new LiveAdTrackingManager(
                mPlaybackEventTransport, mPlaybackMediaEventReporters.getAloysiusAdIdentifierReporter(),
                mTimelineMonitor, this.mContext, mAdExecutorService, mAdvertisingIdCollector, mEventBus);
        final MonitoringPrimaryState monitoringPrimaryState =
                new MonitoringPrimaryState(mContext, mTimelineMonitor, mBreakSelector, liveAdTrackingManager);
        final SeekState seekState = new SeekState(mContext, mBreakSelector);
        final ErrorState errorState = new ErrorState(mContext);
        // Client-inserted break state; clip, transition and error states below are registered as
        // its descendants.
        final ClientInsertedAdBreakState adBreakState = new ClientInsertedAdBreakState(mContext, mPlaybackEventTransport,
                mPlaybackMediaEventReporters, mTimelineMonitor);
        final AdBreakErrorState adBreakErrorState = new AdBreakErrorState(mContext);
        final AdClipState adClipState =
                new AdClipState(mContext, mDiagnosticsToggler, mAdEventTransport, mPlaybackMediaEventReporters);
        final PlayClipState playClipState =
                new PlayClipState(mContext, mConfig, mTimelineMonitor, mVolumeManager, mPlaybackEventTransport);
        final ClipErrorState clipErrorState = new ClipErrorState(mContext);
        // Preparing a clip uses the same clip-prepare timeout as the plan timer.
        final PreparingClipState preparingClipState = new PreparingClipState(mContext, mConfig.getAdClipPrepareTimeout());
        final PostPrimaryContentState postPrimaryContentState = new PostPrimaryContentState(mContext, mBreakSelector);
        final CompletedState completedState = new CompletedState(mContext);
        final PausedState pausedState = new PausedState(mContext);

        // Four separate transition instances are built so that each can register different
        // outgoing transitions. The two outward ones use the out time, and the two inward ones
        // share TRANSITION_IN with the in time.
        TransitionState transitionOutFromClipState =
                new TransitionState(mContext, TransitionState.TransitionType.TRANSITION_OUT_FROM_CLIP,
                        mConfig.getAdTransitionOutTime());
        TransitionState transitionInToClipState =
                new TransitionState(mContext, TransitionState.TransitionType.TRANSITION_IN,
                        mConfig.getAdTransitionInTime());

        TransitionState transitionOutFromPrimaryState =
                new TransitionState(mContext, TransitionState.TransitionType.TRANSITION_OUT_FROM_PRIMARY,
                        mConfig.getAdTransitionOutTime());
        TransitionState transitionInToPrimaryState =
                new TransitionState(mContext, TransitionState.TransitionType.TRANSITION_IN, mConfig.getAdTransitionInTime());

        // Pause state used while an ad clip plays, distinct from pausedState, which sits under
        // primary-content monitoring.
        final AdPauseState pauseState = new AdPauseState(mContext);

        // setup states
        setupState(shutdownState);
        // The shutdown state is set up with no parent, so triggers on the active state do not
        // apply to it.

        //@formatter:off
        setupState(activeState)
        .registerTransition(StandardPlayerTriggerType.SHUTDOWN, shutdownState)
        .registerTransition(StandardPlayerTriggerType.ERROR, errorState);

        // Example start: start(uninitializedState) followed by the PREPARE trigger moves the
        // machine straight into preparingState.
        setupState(uninitializedState, activeState)
                .registerTransition(StandardPlayerTriggerType.PREPARE, preparingState);

        // Two orderings: AD_PLAN_READY first leads to waitingForPrimaryState then PREPARED, while
        // PREPARED first leads to waitingForAdPlanState then AD_PLAN_READY; both reach
        // preparedState.
        setupState(preparingState, activeState)
                .registerTransition(AdEnabledPlayerTriggerType.AD_PLAN_READY, waitingForPrimaryState)
                .registerTransition(StandardPlayerTriggerType.PREPARED, waitingForAdPlanState);

        setupState(waitingForAdPlanState, activeState)
                .registerTransition(AdEnabledPlayerTriggerType.AD_PLAN_READY, preparedState);

        setupState(waitingForPrimaryState, activeState)
                .registerTransition(StandardPlayerTriggerType.PREPARED, preparedState);

        // A seek before playback detours through preparedSeekingState; PLAY goes to the preroll
        // check rather than directly to content.
        setupState(preparedState, activeState)
                .registerTransition(StandardPlayerTriggerType.SEEK, preparedSeekingState)
                .registerTransition(StandardPlayerTriggerType.PLAY, checkPrerollState);

        // Repeated seeks stay in this state until the player reports PREPARED again.
        setupState(preparedSeekingState, activeState)
                .registerTransition(StandardPlayerTriggerType.SEEK, preparedSeekingState)
                .registerTransition(StandardPlayerTriggerType.PREPARED, preparedState);

        // PLAY here means no preroll, while BEGIN_AD_BREAK enters the break first.
        setupState(checkPrerollState, activeState)
                .registerTransition(StandardPlayerTriggerType.PLAY, primaryContentState)
                .registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, adBreakState);

        // Only NO_MORE_ADS_SKIP_TRANSITION returns to primary content directly. NO_MORE_ADS,
        // SKIP_CURRENT_AD_BREAK and AD_CLIP_ERROR all go through transitionInToPrimaryState, and
        // PLAY_AD goes through the outward transition before the first clip.
        setupState(adBreakState, activeState)
                .registerTransition(AdEnabledPlayerTriggerType.PLAY_AD, transitionOutFromPrimaryState)
                .registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS_SKIP_TRANSITION, primaryContentState)
                .registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS, transitionInToPrimaryState)
                .registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, transitionInToPrimaryState)
                .registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, transitionInToPrimaryState);

        // Has no transitions of its own; it answers only the triggers inherited from adBreakState
        // and activeState.
        setupState(adBreakErrorState, adBreakState);

            // Player transitioning out of primary before the ad clip plays
            setupState(transitionOutFromPrimaryState, adBreakState)
                .registerTransition(AdEnabledPlayerTriggerType.PLAY_AD, adClipState);

            // Player is transitioning back to primary
            setupState(transitionInToPrimaryState, adBreakState)
                .registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS, primaryContentState)
                .registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, primaryContentState)
                    .registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, primaryContentState);

            // COMPLETED targets adClipState itself so the next clip can be prepared. Its children
            // preparingClip, transitionInToClip, playClip and clipError also inherit these
            // entries. Typical clip trace: PREPARE_AD to preparingClip, PREPARED to
            // transitionInToClip, PREPARED to playClip, COMPLETED to transitionOutFromClip,
            // COMPLETED back to adClipState.
            setupState(adClipState, adBreakState)
                    .registerTransition(AdEnabledPlayerTriggerType.PREPARE_AD, preparingClipState)
                    .registerTransition(StandardPlayerTriggerType.COMPLETED, adClipState)
                    .registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, transitionInToPrimaryState)
                    .registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, clipErrorState);

                // Ending, skipping or failing a single clip always passes through the outward clip
                // transition; skipping the whole break jumps to the inward primary transition.
                setupState(playClipState, adClipState)
                    .registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, transitionInToPrimaryState)
                    .registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, transitionOutFromClipState)
                    .registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_CLIP, transitionOutFromClipState)
                    .registerTransition(StandardPlayerTriggerType.COMPLETED, transitionOutFromClipState)
                        .registerTransition(StandardPlayerTriggerType.PAUSE, pauseState);

                // Child of playClipState, so skip and error triggers registered on playClipState
                // still reach it while paused; PLAY resumes the clip.
                setupState(pauseState, playClipState)
                    .registerTransition(StandardPlayerTriggerType.PLAY, playClipState);

                // Although a child of playClipState, it registers its own COMPLETED,
                // SKIP_CURRENT_AD_CLIP and AD_CLIP_ERROR targets, leading back to adClipState or
                // clipErrorState instead of another outward transition.
                setupState(transitionOutFromClipState, playClipState)
                    .registerTransition(StandardPlayerTriggerType.COMPLETED, adClipState)
                    .registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, transitionInToPrimaryState)
                    .registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_CLIP, adClipState)
                    .registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, clipErrorState);

                // An error while preparing goes to clipErrorState, and a further AD_CLIP_ERROR
                // there escalates to adBreakErrorState.
                setupState(preparingClipState, adClipState)
                    .registerTransition(StandardPlayerTriggerType.PREPARED, transitionInToClipState)
                    .registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, transitionInToPrimaryState)
                    .registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, clipErrorState);

                // The inward transition reports PREPARED a second time to begin actual clip
                // playback.
                setupState(transitionInToClipState, adClipState)
                    .registerTransition(StandardPlayerTriggerType.PREPARED, playClipState);

                // Fatal error for clip, go to an ad break error state.
                setupState(clipErrorState, adClipState)
                        .registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR,
                                adBreakErrorState);

        // Primary playback can start a break, begin monitoring, seek or complete; COMPLETED leads
        // to post-content handling rather than straight to completedState.
        setupState(primaryContentState, activeState)
            .registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, adBreakState)
                .registerTransition(AdEnabledPlayerTriggerType.MONITOR_PRIMARY_CONTENT, monitoringPrimaryState)
                .registerTransition(StandardPlayerTriggerType.SEEK, seekState)
                .registerTransition(StandardPlayerTriggerType.COMPLETED, postPrimaryContentState);

        // After a seek, either monitoring resumes or a break begins, as chosen by the seek state.
        setupState(seekState, primaryContentState)
                .registerTransition(AdEnabledPlayerTriggerType.MONITOR_PRIMARY_CONTENT, monitoringPrimaryState)
                .registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, adBreakState);

            // AD_PLAN_READY targets this same state; MonitoringPrimaryState.enter selects and
            // schedules the next break from the primary player's current position.
            setupState(monitoringPrimaryState, primaryContentState)
                    .registerTransition(StandardPlayerTriggerType.PAUSE, pausedState)
                    .registerTransition(StandardPlayerTriggerType.PLAY, primaryContentState)
                    .registerTransition(AdEnabledPlayerTriggerType.AD_PLAN_READY, monitoringPrimaryState);

                // No own transitions; a PLAY while paused is handled by the monitoring parent and
                // returns to primaryContentState.
                setupState(pausedState, monitoringPrimaryState);

        // An ad break can still begin after primary content completes; COMPLETED here finishes
        // playback.
        setupState(postPrimaryContentState, activeState)
                .registerTransition(StandardPlayerTriggerType.COMPLETED, completedState)
                .registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, adBreakState);

        // Error and completed states are terminal apart from the SHUTDOWN and ERROR triggers
        // inherited from activeState.
        setupState(errorState, activeState);
        setupState(completedState, activeState);

        // Must precede the trigger, since PREPARE is registered only on the uninitialized state.
        start(uninitializedState);
        // Fired immediately, so initialization always leaves the machine in preparingState.
        doTrigger(new PrepareTrigger(mPrimaryVideoPresentation));
        //@formatter:on
    }

}
