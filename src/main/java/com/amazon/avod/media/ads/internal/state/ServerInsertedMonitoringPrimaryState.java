/*
 * Watches primary content for the next ad break of the plan. On entry it selects the next
 * unscheduled, non-preroll break after the current playhead, preloads it, and schedules a timeline
 * task on the primary player. When the playhead reaches the break's start, that task fires an
 * AdBreakTrigger. Entry also starts live ad tracking, and exit stops it unless the ads config says
 * tracking is stopped on playback stop instead.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdPositionType;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.LiveAdTrackingManager;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.monitoring.TimelineMonitoringTask;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.playback.smoothstream.ServerInsertedManifestTimelineManager;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * The state in which primary content is monitored for the next ad break by a {@link TimelineMonitor}.
 */
@Deprecated
class ServerInsertedMonitoringPrimaryState extends AdEnabledPlaybackState {

	private final TimelineMonitor mTimelineMonitor;
	private final AdBreakSelector mBreakSelector;
	/**
	 * Holds the most recently scheduled task and is replaced on each new scheduling.
	 */
	private TimelineMonitoringTask mMonitoringTask;
	private final LiveAdTrackingManager mLiveAdTrackingManager;
	private final ServerInsertedManifestTimelineManager mServerInsertedManifestTimelineManager;

	public ServerInsertedMonitoringPrimaryState(final AdPlaybackStateMachineContext context,
			final TimelineMonitor timelineMonitor,
			final AdBreakSelector breakSelector,
			final LiveAdTrackingManager liveAdTrackingManager,
			final ServerInsertedManifestTimelineManager serverInsertedManifestTimelineManager) {
		super(AdEnabledPlayerStateType.MONITORING_FOR_AD_BREAK, context);
		this.mTimelineMonitor = timelineMonitor;
		this.mBreakSelector = breakSelector;
		mLiveAdTrackingManager = Preconditions.checkNotNull(liveAdTrackingManager, "liveAdTrackingManager");
		mServerInsertedManifestTimelineManager =  Preconditions.checkNotNull(serverInsertedManifestTimelineManager,
				"serverInsertedManifestTimelineManager"); 
						
	}

	/**
	 * Selects the break from the proxy's position, but preloads with the primary player's position
	 * and schedules the task on the primary player at the break's getStartTime. The
	 * getRelativeStartTime value is only logged.
	 */
	private void setNextBreak(final TimeSpan primaryContentTime) {
		final AdBreak nextBreak =
				mBreakSelector.selectNextBreak(getContext().getPlan(), primaryContentTime);
		final VideoPlayer videoPlayer = getContext().getVideoPlayerProxy();
		// Skip Pre rolls
		if (nextBreak != null && nextBreak.getAdPositionType() != AdPositionType.PRE_ROLL &&
			!nextBreak.isAdBreakScheduled()) {
			nextBreak.preload(TimeSpan.fromMilliseconds(getContext().getPrimaryPlayer().getCurrentPosition()),
					getContext().shouldStoreInPersistentCache(nextBreak.getAdPositionType()),
				getConsumptionId());
			DLog.logf("ServerInsertedPlaybackSession: Next ad break relative start time: %s",
					nextBreak.getRelativeStartTime());
			final Runnable monitoringAction = new Runnable() {
				@Override
				public void run() {
					// The trigger timestamp is taken from the proxy's position at the moment the
					// task fires, not at scheduling time.
					nextBreak.setAdTriggeredTimeStamp(TimeSpan.fromMilliseconds(
							videoPlayer.getCurrentPosition()));
					doTrigger(new AdBreakTrigger(nextBreak));
					DLog.logf(
							"ServerInsertedPlaybackSession: Monitoring State triggering adBreak from position: %s",
							TimeSpan.fromMilliseconds(videoPlayer.getCurrentPosition()));
				}
			};
			final TimeSpan adBreakStartTime = nextBreak.getStartTime();
			DLog.logf(
					"ServerInsertedPlaybackSession: scheduling next AdBreak. Selected AdBreaks absoluteAdBreakStartTime: %s, current primaryContentTime: %s.",
					adBreakStartTime, primaryContentTime);
			mMonitoringTask =
					new TimelineMonitoringTask(monitoringAction, adBreakStartTime, true,
							false);
			// Marking the break as scheduled makes a later re-entry, such as on AD_PLAN_READY,
			// skip it rather than schedule a second task for it.
			nextBreak.adBreakScheduled();
			mTimelineMonitor.scheduleTask(getContext().getPrimaryPlayer(), mMonitoringTask);
		}
	}

	@Override
	public void enter(final Trigger<PlayerTriggerType> trigger) {
		setNextBreak(TimeSpan.fromMilliseconds(getContext().getVideoPlayerProxy().getCurrentPosition()));
		mLiveAdTrackingManager.init();
	}

	@Override
	public void exit(final Trigger<PlayerTriggerType> trigger) {
		// Tracking is de-initialized here only when the config does not defer it to playback stop.
		if (!getContext().getAdsConfig().shouldDeinitOnPlaybackStop()) {
			mLiveAdTrackingManager.deInit();
		}
	}
}
