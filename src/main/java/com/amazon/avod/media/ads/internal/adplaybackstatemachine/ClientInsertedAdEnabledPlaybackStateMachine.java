/*
 * Builds and wires the state machine for ad-enabled playback with ad breaks inserted on the
 * client. The public constructor gathers collaborators from the playback session and forwards them
 * to the parent class. initialize() then creates one instance of each state, and registers each
 * with setupState, naming a parent state and the trigger-to-state transitions it adds. Only after
 * all wiring does it start in the uninitialized state, so initialize() must run before any trigger
 * is fired. Many states register no transitions for some triggers and rely on their parent chain,
 * which ends at activeState.
 */
package com.amazon.avod.media.ads.internal.adplaybackstatemachine;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdEnabledVideoPlayer;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.LiveAdTrackingManager;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.ads.internal.state.ActiveState;
import com.amazon.avod.media.ads.internal.state.AdBreakErrorState;
import com.amazon.avod.media.ads.internal.state.AdClipState;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlaybackState;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlayerTriggerType;
import com.amazon.avod.media.ads.internal.state.AdPauseState;
import com.amazon.avod.media.ads.internal.state.ClientInsertedAdBreakState;
import com.amazon.avod.media.ads.internal.state.ClipErrorState;
import com.amazon.avod.media.ads.internal.state.PausedState;
import com.amazon.avod.media.ads.internal.state.PlayClipState;
import com.amazon.avod.media.ads.internal.state.PostPrimaryContentState;
import com.amazon.avod.media.ads.internal.state.PreparingClipState;
import com.amazon.avod.media.ads.internal.state.SeekState;
import com.amazon.avod.media.ads.internal.state.ShutdownState;
import com.amazon.avod.media.ads.internal.state.TransitionState;
import com.amazon.avod.media.diagnostics.DiagnosticsOverlayToggler;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.amazon.avod.media.playback.VideoPlayerLifecyleEventHandler;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.pmet.PmetAcquisitionEventListener;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.state.StandardPlayerStateType;
import com.amazon.avod.media.playback.state.trigger.StandardPlayerTriggerType;
import com.amazon.avod.playback.session.PlaybackSession;
import com.google.common.annotations.VisibleForTesting;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Manages the interactions between all of the ad-enabled states of playback
 * when using client inserted ad-breaks.
 */
public class ClientInsertedAdEnabledPlaybackStateMachine extends AdEnabledPlaybackStateMachine {

    /**
     * Production constructor: resolves the timeline monitor, the transports, the lifecycle
     * handler, the PMET listener and the event buses from the session's resources, and checks the
     * required ones for null before delegating.
     */
    public ClientInsertedAdEnabledPlaybackStateMachine(
            @Nonnull final AdvertisingIdCollector advertisingIdCollector,
            @Nonnull final AdPlaybackStateMachineContext context,
            @Nonnull final AdBreakSelector breakSelector,
            @Nonnull final VolumeManager volumeManager,
            @Nonnull final AdsConfig config,
            @Nonnull final DiagnosticsOverlayToggler diagnosticsToggler,
            @Nonnull final PlaybackSession playbackSession,
            @Nonnull final AdEnabledVideoPlayer adEnabledVideoPlayer) {
        // The unify flag from AloysiusConfig chooses the shared media event reporters when true
        // and the ad-specific set when false. The same flag is also passed as the last argument,
        // so initialize() knows which set it received.
        this(checkNotNull(advertisingIdCollector, "advertisingIdCollector"),
                checkNotNull(context, "context"),
                checkNotNull(playbackSession.getResources().getTimelineMonitor(), "timelineMonitor"),
                new AdBreakSelector(),
                 checkNotNull(volumeManager, "volumeManager"),
                 AdsConfig.getInstance(),
                 checkNotNull(diagnosticsToggler, "diagnosticsToggler"),
                 checkNotNull(playbackSession.getResources().getPlaybackEventTransport(), "playbackEventTransport"),
                 AloysiusConfig.getInstance().shouldUnifyMediaEventReporters()
                  ? playbackSession.getResources().getMediaEventReporters()
                  : playbackSession.getResources().getMediaEventReportersAd(),
                 playbackSession.getResources().getAdEventBus(),
                 checkNotNull(playbackSession.getResources().getVideoPlayerLifecyleEventHandler(), "videoPlayerLifecyleEventHandler"),
                 adEnabledVideoPlayer,
                 playbackSession.getResources().getPmetAcquisitionEventListener(),
                 playbackSession.getResources().getContentManagementEventBus(),
                 AloysiusConfig.getInstance().shouldUnifyMediaEventReporters()
        );
    }

    /**
     * Takes every collaborator directly so tests can inject them. Everything is forwarded
     * unchanged to AdEnabledPlaybackStateMachine, and initialize() then reads them through
     * inherited fields such as mContext, mConfig and mBreakSelector.
     */
    @VisibleForTesting
    public ClientInsertedAdEnabledPlaybackStateMachine(@Nonnull final AdvertisingIdCollector advertisingIdCollector,
                                                       @Nonnull final AdPlaybackStateMachineContext context,
                                                       @Nonnull final TimelineMonitor timelineMonitor,
                                                       @Nonnull final AdBreakSelector breakSelector,
                                                       @Nonnull final VolumeManager volumeManager,
                                                       @Nonnull final AdsConfig config,
                                                       @Nonnull final DiagnosticsOverlayToggler diagnosticsToggler,
                                                       @Nonnull final PlaybackEventTransport playbackEventTransport,
                                                       @Nonnull final PlaybackMediaEventReporters mediaEventReporters,
                                                       @Nonnull final AdEventTransport adEventTransport,
                                                       @Nonnull final VideoPlayerLifecyleEventHandler videoPlayerLifecyleEventHandler,
                                                       @Nonnull final AdEnabledVideoPlayer adEnabledVideoPlayer,
                                                       @Nonnull final PmetAcquisitionEventListener pmetAcquisitionEventListener,
                                                       @Nonnull final ContentManagementEventBus eventBus,
                                                       final Boolean shouldUnifyMediaEventReporters) {
        super(advertisingIdCollector,
                context,
                timelineMonitor,
                breakSelector,
                volumeManager,
                config,
                diagnosticsToggler,
                playbackEventTransport,
                mediaEventReporters,
                adEventTransport,
                videoPlayerLifecyleEventHandler,
                adEnabledVideoPlayer,
                pmetAcquisitionEventListener,
                eventBus,
                shouldUnifyMediaEventReporters);
    }

    /**
     * Creates every state, registers the transitions between them and starts the machine. Running
     * it twice would build a second, separate set of states and a new LiveAdTrackingManager.
     */
    @Override
    public void initialize() {
        // Aloysius ad startup during initialization of the state machine
        if (!mShouldUnifyMediaEventReporters) {
            // The ad reporter set is initialized here with the ad-enabled player only when
            // reporters are not unified; with unified reporters this call is skipped.
            mPlaybackMediaEventReporters.initialize(mAdEnabledVideoPlayer, null, false);
        }

        mPmetAcquisitionEventListener.initialize();

        // Global States
        final AdEnabledPlaybackState shutdownState = new ShutdownState(mContext);

        // State Machine Default State
        final AdEnabledPlaybackState uninitializedState = new AdEnabledPlaybackState(StandardPlayerStateType.UNINITIALIZED, mContext);

        // Active States
        final AdEnabledPlaybackState activeState = new ActiveState(mContext);
        // The error, prepared and completed states are plain AdEnabledPlaybackState instances with
        // no behavior of their own. They serve as named targets and inherit from activeState.
        final AdEnabledPlaybackState errorState = new AdEnabledPlaybackState(StandardPlayerStateType.ERROR, mContext);
        final AdEnabledPlaybackState preparedState = new AdEnabledPlaybackState(StandardPlayerStateType.PREPARED, mContext);
        // The same break selector is shared by the pre-roll check, primary monitoring, seek and
        // post-content states, so they all pick breaks the same way.
        final AdEnabledPlaybackState checkPrerollState = new CheckPrerollState(mContext, mBreakSelector);
        // Primary content reports through the content reporter taken from the selected media event
        // reporter set.
        final AdEnabledPlaybackState primaryContentState = new PrimaryContentState(mContext, mPlaybackEventTransport, mPlaybackMediaEventReporters.getContentReporter());
        // Monitoring gets a LiveAdTrackingManager built here from the shared transport, executor,
        // advertising id collector and event bus. That manager's init and deInit are driven by the
        // monitoring state's enter and exit.
        final AdEnabledPlaybackState monitoringPrimaryState = new MonitoringPrimaryState(mContext, mTimelineMonitor, mBreakSelector,
                new LiveAdTrackingManager(mPlaybackEventTransport, mAloysiusAdIdentifierReporter, mTimelineMonitor, mContext, mAdExecutor, mAdvertisingIdCollector, mEventBus));
        final AdEnabledPlaybackState seekState = new SeekState(mContext, mBreakSelector);
        final AdEnabledPlaybackState completedState = new AdEnabledPlaybackState(StandardPlayerStateType.COMPLETED, mContext);
        final AdEnabledPlaybackState postPrimaryContentState = new PostPrimaryContentState(mContext, mBreakSelector);

        // Ad Break States
        final AdEnabledPlaybackState clientInsertedAdBreakState = new ClientInsertedAdBreakState(mContext, mPlaybackEventTransport, mPlaybackMediaEventReporters,
                mTimelineMonitor);
        final AdEnabledPlaybackState adBreakErrorState = new AdBreakErrorState(mContext);
        final AdEnabledPlaybackState transitionOutFromPrimaryState = new TransitionState(
                mContext,
                TransitionState.TransitionType.TRANSITION_OUT_FROM_PRIMARY,
                mConfig.getAdTransitionOutTime());
        // There are two TRANSITION_IN states. This one leads from a break back to primary content,
        // while transitionInState leads from a prepared clip into clip playback. Keeping them
        // separate lets each register its own targets for the same triggers.
        final AdEnabledPlaybackState transitionInFromPrimaryState = new TransitionState(
                mContext,
                TransitionState.TransitionType.TRANSITION_IN,
                mConfig.getAdTransitionInTime());

        // Ad Clip States
        final AdEnabledPlaybackState adClipState = new AdClipState(mContext, mDiagnosticsToggler, mAdEventTransport, mPlaybackMediaEventReporters);
        final AdEnabledPlaybackState playClipState = new PlayClipState(mContext, mConfig, mTimelineMonitor, mVolumeManager, mPlaybackEventTransport);
        final AdEnabledPlaybackState clipErrorState = new ClipErrorState(mContext);
        // The clip-preparation state is given the prepare timeout from the ads config.
        final AdEnabledPlaybackState preparingClipState = new PreparingClipState(mContext, mConfig.getAdClipPrepareTimeout());
        final AdEnabledPlaybackState transitionOutFromClipState = new TransitionState(
                mContext,
                TransitionState.TransitionType.TRANSITION_OUT_FROM_CLIP,
                mConfig.getAdTransitionOutTime());
        final AdEnabledPlaybackState transitionInState = new TransitionState(
                mContext,
                TransitionState.TransitionType.TRANSITION_IN,
                mConfig.getAdTransitionInTime());

        // Paused states
        final AdEnabledPlaybackState adPauseState = new AdPauseState(mContext);
        final AdEnabledPlaybackState pausedState = new PausedState(mContext);



        // Global Transitions
        setupState(shutdownState);

        // activeState is the root and has no parent. Its SHUTDOWN and ERROR transitions are the
        // fallback for every state whose parent chain reaches it, which covers all states except
        // shutdownState.
        setupState(activeState).
                registerTransition(StandardPlayerTriggerType.SHUTDOWN, shutdownState).
                registerTransition(StandardPlayerTriggerType.ERROR, errorState);

        // Prepared & checking pre-rolls
        setupState(uninitializedState, activeState).
                registerTransition(StandardPlayerTriggerType.PREPARED, preparedState).
                registerTransition(AdEnabledPlayerTriggerType.PLAY_PRE_ROLLS, checkPrerollState);

        setupState(preparedState, activeState).
                registerTransition(AdEnabledPlayerTriggerType.PLAY_PRE_ROLLS, checkPrerollState);

        // PLAY covers the case where CheckPrerollState finds no playable pre-roll; BEGIN_AD_BREAK
        // leads into the client-inserted break state.
        setupState(checkPrerollState, activeState).
                registerTransition(StandardPlayerTriggerType.PLAY, primaryContentState).
                registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, clientInsertedAdBreakState);

        // Ad Breaks
        setupState(clientInsertedAdBreakState, activeState).
                registerTransition(AdEnabledPlayerTriggerType.PLAY_AD, transitionOutFromPrimaryState).
                registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS_SKIP_TRANSITION, primaryContentState).
                registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS, transitionInFromPrimaryState).
                registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, transitionInFromPrimaryState).
                registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, transitionInFromPrimaryState);

        // adBreakErrorState registers nothing itself, so any trigger it receives is resolved by
        // the break state's transitions.
        setupState(adBreakErrorState, clientInsertedAdBreakState);

        setupState(transitionOutFromPrimaryState, clientInsertedAdBreakState).
                registerTransition(AdEnabledPlayerTriggerType.PLAY_AD, adClipState);

        // The same trigger is needed twice to get back to content. For example, NO_MORE_ADS in the
        // break state enters this transition state, and a second NO_MORE_ADS moves it on to
        // primaryContentState.
        setupState(transitionInFromPrimaryState, clientInsertedAdBreakState).
                registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS, primaryContentState).
                registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, primaryContentState).
                registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, primaryContentState);

        // Ad Clips
        setupState(adClipState, clientInsertedAdBreakState).
                registerTransition(AdEnabledPlayerTriggerType.PREPARE_AD, preparingClipState).
                registerTransition(StandardPlayerTriggerType.COMPLETED, adClipState).
                registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, transitionInFromPrimaryState).
                registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, clipErrorState);

        // PAUSE goes to adPauseState, which returns to playClipState on PLAY and inherits the
        // clip's other transitions.
        setupState(playClipState, adClipState).
                registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, transitionInFromPrimaryState).
                registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, transitionOutFromClipState).
                registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_CLIP, transitionOutFromClipState).
                registerTransition(StandardPlayerTriggerType.COMPLETED, transitionOutFromClipState).
                registerTransition(StandardPlayerTriggerType.PAUSE, adPauseState);

        // Parenting to playClipState means skip and error triggers still work while the ad is
        // paused.
        setupState(adPauseState, playClipState).
                registerTransition(StandardPlayerTriggerType.PLAY, playClipState);

        // Clip playback ends in two steps: COMPLETED in playClipState enters this transition, and
        // a second COMPLETED returns to adClipState. SKIP_CURRENT_AD_CLIP also leads back to
        // adClipState.
        setupState(transitionOutFromClipState, playClipState).
                registerTransition(StandardPlayerTriggerType.COMPLETED, adClipState).
                registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, transitionInFromPrimaryState).
                registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_CLIP, adClipState).
                registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, clipErrorState);

        // Preparation uses two PREPARED triggers: the first moves to transitionInState, and the
        // second, registered below, moves on to playClipState.
        setupState(preparingClipState, adClipState).
                registerTransition(StandardPlayerTriggerType.PREPARED, transitionInState).
                registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, transitionInFromPrimaryState).
                registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, clipErrorState);

        setupState(transitionInState, adClipState).
                registerTransition(StandardPlayerTriggerType.PREPARED, playClipState);

        // Errors escalate step by step: AD_CLIP_ERROR in adClipState enters clipErrorState, a
        // second one enters adBreakErrorState, and a third one there resolves through the break
        // state to transitionInFromPrimaryState.
        setupState(clipErrorState, adClipState).
                registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, adBreakErrorState);

        // Primary Content
        setupState(primaryContentState, activeState).
                registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, clientInsertedAdBreakState).
                registerTransition(AdEnabledPlayerTriggerType.MONITOR_PRIMARY_CONTENT, monitoringPrimaryState).
                registerTransition(StandardPlayerTriggerType.SEEK, seekState).
                registerTransition(StandardPlayerTriggerType.COMPLETED, postPrimaryContentState);

        // seekState inherits from primaryContentState, so SEEK and COMPLETED are still handled
        // while a seek is in progress.
        setupState(seekState, primaryContentState).
                registerTransition(AdEnabledPlayerTriggerType.MONITOR_PRIMARY_CONTENT, monitoringPrimaryState).
                registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, clientInsertedAdBreakState);

        // AD_PLAN_READY targets monitoringPrimaryState itself. PLAY returns to
        // primaryContentState, and SEEK, COMPLETED and BEGIN_AD_BREAK are inherited from it.
        setupState(monitoringPrimaryState, primaryContentState).
                registerTransition(StandardPlayerTriggerType.PAUSE, pausedState).
                registerTransition(StandardPlayerTriggerType.PLAY, primaryContentState).
                registerTransition(AdEnabledPlayerTriggerType.AD_PLAN_READY, monitoringPrimaryState);

        // pausedState registers nothing. PLAY therefore resolves through monitoringPrimaryState
        // back to primary content.
        setupState(pausedState, monitoringPrimaryState);

        // Once primary content completes, a break can still begin through BEGIN_AD_BREAK; another
        // COMPLETED ends in completedState.
        setupState(postPrimaryContentState, activeState).
                registerTransition(StandardPlayerTriggerType.COMPLETED, completedState).
                registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, clientInsertedAdBreakState);

        setupState(errorState, activeState);
        setupState(completedState, activeState);

        // Started only after every state is registered, so no trigger can target a state that has
        // not been set up yet.
        start(uninitializedState);
    }
}
