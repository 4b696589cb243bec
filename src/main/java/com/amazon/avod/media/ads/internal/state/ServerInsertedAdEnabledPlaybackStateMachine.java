/*
 * Builds and runs the playback state machine for streams whose ads are already placed in the
 * primary stream's manifest. The public constructor gathers its collaborators from the playback
 * session and video presentation, then hands them to the package-level constructor, which passes
 * them on to the parent class. initialize() prepares the reporters and the shared context, creates
 * every state object, and wires the trigger-to-state transitions, with a parent state for each. It
 * then starts the machine in the uninitialized state and fires a prepare trigger. play, pause and
 * seekTo act on the primary player, fire triggers into the machine, or both; the transitions that
 * play and seekTo rely on exist only once initialize has run.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.TimeSpan;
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

import java.util.concurrent.ExecutorService;

/**
 * Differs from the parent machine only in how the state graph is assembled and in its handling of
 * prepared, play, pause and seek; the collaborators it reads (mContext, mConfig,
 * mPlaybackMediaEventReporters and so on) are parent fields.
 */
@Deprecated
public class ServerInsertedAdEnabledPlaybackStateMachine extends AdEnabledPlaybackStateMachine {

	/**
	 * Derives the shared context from the presentation's player, diagnostics and specification,
	 * and from the session's context. The same AloysiusConfig flag chooses between the session's
	 * shared reporters and its ad-only reporters, and is also passed as the last argument, so
	 * initialize can tell which set it received. A null advertisingIdCollector fails here with a
	 * NullPointerException.
	 */
	public ServerInsertedAdEnabledPlaybackStateMachine(
			final ExecutorService executor,
			final AdPlanFactory planFactory,
			final AdUriProxy adUriProxy,
			final VolumeManager volumeManager,
			final AdvertisingIdCollector advertisingIdCollector,
			final DiagnosticsOverlayToggler diagnosticsOverlayToggler,
			final VideoPresentation videoPresentation,
			final String videoId,
			final AdEnabledVideoPlayer adEnabledVideoPlayer,
			final PlaybackSession playbackSession,
			final ServerInsertedManifestTimelineManager serverInsertedManifestTimelineManager) {
		// The shared context gets a new lifecycle handler and an AdTransitioner that runs on the
		// same executor the machine is given.
		this(
				new AdEnabledPlaybackSharedContext(new VideoPlayerLifecyleEventHandler(), adUriProxy,
						new AdTransitioner(executor), executor, videoPresentation.getPlayer(),
						videoPresentation.getDiagnosticsController(), videoPresentation.getSpecification(),
						videoId, playbackSession.getContext()), playbackSession.getResources().getTimelineMonitor(),
				executor, planFactory, new AdBreakSelector(), volumeManager,
				Preconditions.checkNotNull(
						advertisingIdCollector, "advertisingIdCollectorProvider"),
				AdsConfig.getInstance(), diagnosticsOverlayToggler, videoPresentation, videoId, adEnabledVideoPlayer,
				playbackSession.getResources().getPlaybackEventTransport(),
				playbackSession.getResources().getAdEventBus(),
				AloysiusConfig.getInstance().shouldUnifyMediaEventReporters() ? playbackSession.getResources()
						.getMediaEventReporters() : playbackSession.getResources().getMediaEventReportersAd(),
				playbackSession.getResources().getPmetAcquisitionEventListener(),
				playbackSession.getResources().getContentManagementEventBus(), serverInsertedManifestTimelineManager,
				AloysiusConfig.getInstance().shouldUnifyMediaEventReporters());
	}

	/**
	 * Takes every collaborator directly instead of extracting them from a session, and forwards
	 * them unchanged to the parent constructor.
	 */
	ServerInsertedAdEnabledPlaybackStateMachine(final AdPlaybackStateMachineContext context,
			final TimelineMonitor timelineMonitor,
			final ExecutorService executor,
			final AdPlanFactory planFactory,
			final AdBreakSelector breakSelector,
			final VolumeManager volumeManager,
			final AdvertisingIdCollector advertisingIdCollector,
			final AdsConfig adsConfig,
			final DiagnosticsOverlayToggler diagnosticsOverlayToggler,
			final VideoPresentation videoPresentation,
			final String videoId,
			final AdEnabledVideoPlayer adEnabledVideoPlayer,
			final PlaybackEventTransport playbackEventTransport,
			final AdEventTransport adEventTransport,
			final PlaybackMediaEventReporters playbackMediaEventReporters,
			final PmetAcquisitionEventListener pmetAcquisitionEventListener,
			final ContentManagementEventBus eventBus,
			final ServerInsertedManifestTimelineManager serverInsertedManifestTimelineManager,
			final boolean shouldUnifyMediaEventReporters) {
		super(context, timelineMonitor, executor, planFactory, breakSelector, volumeManager,
				advertisingIdCollector, adsConfig, diagnosticsOverlayToggler, videoPresentation, videoId,
				adEnabledVideoPlayer, playbackEventTransport, adEventTransport, playbackMediaEventReporters,
				pmetAcquisitionEventListener, eventBus, serverInsertedManifestTimelineManager,
				shouldUnifyMediaEventReporters);
	}

	@Override
	public void initialize() {
		// separate ad reporters are initialized here with cyclic reporting paused
		if (!mShouldUnifyMediaEventReporters) {
			// Runs only for a separate ad reporter set; when reporting is unified, the reporters
			// are the content ones and this setup is skipped.
			mPlaybackMediaEventReporters.initialize(mAdEnabledVideoPlayer, null, false);
			mPlaybackMediaEventReporters.setCyclicReportingPaused(true);
		}
		mPmetAcquisitionEventListener.initialize();
		// The context is bound to this machine and player before any state below is built from
		// mContext.
		mContext.initialize(this, mAdEnabledVideoPlayer);

		// Used as the parent of most states set up below, and is where the SHUTDOWN and ERROR
		// transitions are registered.
		final AdEnabledPlaybackState activeStateGroup = new ActiveState(mContext);

		final AdEnabledPlaybackState shutdownState = new ShutdownState(mContext);
		final AdEnabledPlaybackState uninitializedState =
				new AdEnabledPlaybackState(StandardPlayerStateType.UNINITIALIZED, mContext);
		final AdEnabledPlaybackState adInitializingState =
				new AdEnabledPlaybackState(AdEnabledPlayerStateType.WAITING_FOR_PRIMARY_PLAYER, mContext);
		final WaitingForAdsState waitingForAdsState =
				new WaitingForAdsState(AdEnabledPlayerStateType.WAITING_FOR_AD_PLAN, mContext, mOfferType);
		// The plan retriever waits on a timer sized by the clip prepare timeout and is handed
		// waitingForAdsState. It is registered for presentation events and stored on the session
		// context, so it is reachable outside this method.
		final AsyncAdPlanRetriever asyncPlanRetriever =
				new AsyncAdPlanRetriever(mContext, mPlanFactory, mExecutor, new AdEnabledPlaybackTimer(
						mConfig.getAdClipPrepareTimeout()), mOfferType, waitingForAdsState, mAdEventTransport,
						mServerInsertedManifestTimelineManager, mPlaybackEventTransport);
		mContext.getPresentationEventListener().addConcreteListener(asyncPlanRetriever);
		mContext.getPlaybackSessionContext().setAsyncAdPlanRetriever(asyncPlanRetriever);

		final PreparingState preparingState = new PreparingState(mContext, asyncPlanRetriever);
		final AdEnabledPlaybackState primaryContentPreparedState =
				new PreparedState(StandardPlayerStateType.PREPARED, mContext,
						mConfig.getPreInitAdPreloadingEnabled());
		final PreparedSeekingState preparedSeekingState = new PreparedSeekingState(mContext);
		final AdEnabledPlaybackState checkPrerollState = new ServerInsertedAdCheckPrerollState(mContext,
				mBreakSelector, mPlaybackMediaEventReporters.getContentReporter());
		final AdEnabledPlaybackState playingState =
				new PrimaryContentState(mContext, mPlaybackMediaEventReporters.getContentReporter());
		// The monitoring state gets its own LiveAdTrackingManager, which it initializes on entry
		// and may de-initialize on exit.
		final AdEnabledPlaybackState insertedMonitoringState =
				new ServerInsertedMonitoringPrimaryState(mContext, mTimelineMonitor, mBreakSelector,
						new LiveAdTrackingManager(mPlaybackEventTransport,
								mPlaybackMediaEventReporters.getAloysiusAdIdentifierReporter(), mTimelineMonitor,
								mContext, mAdExecutorService, mAdvertisingIdCollector, mEventBus),
						mServerInsertedManifestTimelineManager);
		final AdEnabledPlaybackState seekState = new ServerInsertedSeekState(mContext, mBreakSelector,
				mServerInsertedManifestTimelineManager);
		final AdEnabledPlaybackState errorState = new ErrorState(mContext);
		final AdEnabledPlaybackState adStartingState = new ServerInsertedAdBreakState(mContext,
				mPlaybackEventTransport, mPlaybackMediaEventReporters, mTimelineMonitor,
				mServerInsertedManifestTimelineManager);
		final AdEnabledPlaybackState adLoadErrorState = new AdBreakErrorState(mContext);
		final AdEnabledPlaybackState adPlayingState = new ServerInsertedAdClipState(mContext,
				mDiagnosticsToggler, mAdEventTransport, mPlaybackMediaEventReporters, mTimelineMonitor,
				mVolumeManager, mPlaybackEventTransport, mServerInsertedManifestTimelineManager);
		final AdEnabledPlaybackState adClipPreparedState =
				new PlayClipState(mContext, mConfig, mTimelineMonitor, mVolumeManager, mPlaybackEventTransport);
		final AdEnabledPlaybackState adClipErrorState = new ClipErrorState(mContext);
		final AdEnabledPlaybackState adClipPreparingState =
				new PreparingClipState(mContext, mConfig.getAdClipPrepareTimeout());
		final AdEnabledPlaybackState postPlayingState = new PostPrimaryContentState(mContext, mBreakSelector);
		final AdEnabledPlaybackState completionState = new CompletedState(mContext);
		final AdEnabledPlaybackState pausedState = new PausedState(mContext);
		// transitionInState and transitionInAfterBreakState share a type and duration but must be
		// separate objects: one sits under the clip state and leads to adClipPreparedState on
		// PREPARED, the other sits under the ad break state and leads back to content.
		final AdEnabledPlaybackState transitionInState =
				new TransitionState(mContext, TransitionState.TransitionType.TRANSITION_IN,
						mConfig.getAdTransitionInTime());
		final AdEnabledPlaybackState transitionOutState =
				new TransitionState(mContext, TransitionState.TransitionType.TRANSITION_OUT_FROM_PRIMARY,
						mConfig.getAdTransitionOutTime());
		final AdEnabledPlaybackState transitionInAfterBreakState =
				new TransitionState(mContext, TransitionState.TransitionType.TRANSITION_IN,
						mConfig.getAdTransitionInTime());
		final AdEnabledPlaybackState adPauseState = new AdPauseState(mContext);

		// Neither shutdown nor ad pause is given a parent, and neither gets outgoing transitions
		// here.
		setupState(shutdownState);
		setupState(adPauseState);

		setupState(activeStateGroup).registerTransition(StandardPlayerTriggerType.SHUTDOWN, shutdownState)
				.registerTransition(StandardPlayerTriggerType.ERROR, errorState);

		setupState(uninitializedState, activeStateGroup).registerTransition(StandardPlayerTriggerType.PREPARE,
				preparingState);

		// Plan and primary preparation can finish in either order. If the plan arrives first, the
		// machine waits in adInitializingState for PREPARED; if PREPARED comes first, it waits in
		// waitingForAdsState for AD_PLAN_READY. Both paths end in primaryContentPreparedState.
		setupState(preparingState, activeStateGroup)
				.registerTransition(AdEnabledPlayerTriggerType.AD_PLAN_READY, adInitializingState)
				.registerTransition(StandardPlayerTriggerType.PREPARED, waitingForAdsState);

		setupState(waitingForAdsState, activeStateGroup)
				.registerTransition(AdEnabledPlayerTriggerType.AD_PLAN_READY, primaryContentPreparedState);

		setupState(adInitializingState, activeStateGroup).registerTransition(
				StandardPlayerTriggerType.PREPARED, primaryContentPreparedState);

		setupState(primaryContentPreparedState, activeStateGroup)
				.registerTransition(StandardPlayerTriggerType.SEEK, preparedSeekingState)
				.registerTransition(StandardPlayerTriggerType.PLAY, checkPrerollState);

		// Seeks before playback starts keep re-entering this state until PREPARED returns it to
		// the prepared state.
		setupState(preparedSeekingState, activeStateGroup)
				.registerTransition(StandardPlayerTriggerType.SEEK, preparedSeekingState)
				.registerTransition(StandardPlayerTriggerType.PREPARED, primaryContentPreparedState);

		// The preroll check settles the first PLAY: either a plain PLAY into content or
		// BEGIN_AD_BREAK into the ad break state.
		setupState(checkPrerollState, activeStateGroup)
				.registerTransition(StandardPlayerTriggerType.PLAY, playingState)
				.registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, adStartingState);

		// PLAY_AD and NEXT_AD_CLIP_SERVER_INSERTED lead to the clip state.
		// NO_MORE_ADS_SKIP_TRANSITION goes straight to content. NO_MORE_ADS, SKIP_CURRENT_AD_BREAK
		// and AD_CLIP_ERROR pass through transitionInAfterBreakState, which maps the same three
		// triggers on to playingState.
		setupState(adStartingState, activeStateGroup)
				.registerTransition(AdEnabledPlayerTriggerType.PLAY_AD, adPlayingState)
				.registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS_SKIP_TRANSITION, playingState)
				.registerTransition(AdEnabledPlayerTriggerType.NEXT_AD_CLIP_SERVER_INSERTED, adPlayingState)
				.registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS, transitionInAfterBreakState)
				.registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK,
						transitionInAfterBreakState)
				.registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, transitionInAfterBreakState);

		// The ad load error state only inherits from the ad break state; the clip error state
		// reaches it on a second AD_CLIP_ERROR.
		setupState(adLoadErrorState, adStartingState);
		setupState(transitionOutState, adStartingState).registerTransition(
				AdEnabledPlayerTriggerType.PLAY_AD, adPlayingState);
		setupState(transitionInAfterBreakState, adStartingState)
				.registerTransition(AdEnabledPlayerTriggerType.NO_MORE_ADS, playingState)
				.registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK, playingState)
				.registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, playingState);

		// SEEK, COMPLETED and NEXT_AD_CLIP_SERVER_INSERTED all re-enter the clip state, so each
		// clip inside a stitched break runs the state's enter again. PAUSE leads to adPauseState,
		// which has no transitions registered here.
		setupState(adPlayingState, adStartingState)
				.registerTransition(StandardPlayerTriggerType.SEEK, adPlayingState)
				.registerTransition(AdEnabledPlayerTriggerType.PREPARE_AD, adClipPreparingState)
				.registerTransition(StandardPlayerTriggerType.COMPLETED, adPlayingState)
				.registerTransition(AdEnabledPlayerTriggerType.NEXT_AD_CLIP_SERVER_INSERTED, adPlayingState)
				.registerTransition(StandardPlayerTriggerType.PAUSE, adPauseState);

		// Clip preparation goes PREPARED to transition-in, then PREPARED again to
		// adClipPreparedState. A skip leaves the break through the after-break transition.
		setupState(adClipPreparingState, adPlayingState)
				.registerTransition(StandardPlayerTriggerType.PREPARED, transitionInState)
				.registerTransition(AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK,
						transitionInAfterBreakState)
				.registerTransition(AdEnabledPlayerTriggerType.AD_CLIP_ERROR, adClipErrorState);

		setupState(transitionInState, adPlayingState).registerTransition(
				StandardPlayerTriggerType.PREPARED, adClipPreparedState);

		setupState(adClipErrorState, adPlayingState).registerTransition(
				AdEnabledPlayerTriggerType.AD_CLIP_ERROR, adLoadErrorState);

		// NORMAL PLAYBACK SUBSTATES

		setupState(playingState, activeStateGroup)
				.registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, adStartingState)
				.registerTransition(AdEnabledPlayerTriggerType.MONITOR_PRIMARY_CONTENT, insertedMonitoringState)
				.registerTransition(StandardPlayerTriggerType.SEEK, seekState)
				.registerTransition(StandardPlayerTriggerType.COMPLETED, postPlayingState);

		// ServerInsertedSeekState fires one of these two triggers on entry:
		// MONITOR_PRIMARY_CONTENT when no unplayed break is crossed, BEGIN_AD_BREAK when one is.
		setupState(seekState, playingState).registerTransition(
				AdEnabledPlayerTriggerType.MONITOR_PRIMARY_CONTENT, insertedMonitoringState).registerTransition(
				AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, adStartingState);

		// AD_PLAN_READY re-enters the monitoring state itself, so a newly arrived plan is searched
		// again for the next break. PLAY returns to playingState.
		setupState(insertedMonitoringState, playingState)
				.registerTransition(StandardPlayerTriggerType.PAUSE, pausedState)
				.registerTransition(StandardPlayerTriggerType.PLAY, playingState)
				.registerTransition(AdEnabledPlayerTriggerType.AD_PLAN_READY, insertedMonitoringState);

		// The paused state has no transitions of its own and relies only on those inherited from
		// its parents.
		setupState(pausedState, insertedMonitoringState);

		// After content completes, a further BEGIN_AD_BREAK can still run an ad break; a second
		// COMPLETED ends in completionState.
		setupState(postPlayingState, activeStateGroup)
				.registerTransition(StandardPlayerTriggerType.COMPLETED, completionState)
				.registerTransition(AdEnabledPlayerTriggerType.BEGIN_AD_BREAK, adStartingState);

		setupState(errorState, activeStateGroup);
		setupState(completionState, activeStateGroup);

		// Starting in the uninitialized state and firing the prepare trigger moves the machine
		// straight into preparingState via its PREPARE transition.
		start(uninitializedState);
		doTrigger(new PrepareTrigger(mPrimaryVideoPresentation));
	}

	/**
	 * Reports the PLSM presentation type to the ad diagnostics reporter, to the PMET singleton and
	 * to the primary QOS reporter before the parent's prepared handling runs.
	 */
	@Override
	public void onPrepared(final VideoPresentation videoPresentation, final PlaybackDataSource dataSource) {
		final AloysiusDiagnosticsReporter adReporter = mPlaybackMediaEventReporters.getDiagnosticsReporter();
		final PlaybackPmetMetricReporter pmetReporter = PlaybackPmetMetricReporter.getInstance();
		final PlaybackEventReporter primaryReporter = mContext.getPrimaryEventReporter();

		adReporter.handlePresentationEvent(new PresentationEvent(PresentationEvent.PresentationType.PLSM));
		pmetReporter.reportPresentationMetrics(PresentationMetrics.PLSM);
		primaryReporter.reportMetric("AdEvent", QOSEventName.PresentationType.toString(), null,
				PresentationEvent.PresentationType.PLSM.toString(), null);

		super.onPrepared(videoPresentation, dataSource);
	}

	@Override
	public void pause() {
		// Only pauses the primary player and fires no trigger, so the machine's current state is
		// left as it is.
		getContext().getPrimaryPlayer().pause();
	}

	@Override
	public void play() {
		// The player is started before PLAY fires. From the prepared state, PLAY enters the
		// preroll check; from monitoring, it returns to playingState.
		getContext().getPrimaryPlayer().start();
		doTrigger(PlayerTriggers.PLAY);
	}

	@Override
	public void seekTo(final TimeSpan position) {
		// Only fires a trigger; the player itself is not moved here. From content the trigger
		// enters ServerInsertedSeekState, which moves the player on exit; from the prepared state
		// it enters preparedSeekingState; during an ad clip it re-enters the clip state.
		doTrigger(new SeekTrigger(position));
	}
}
