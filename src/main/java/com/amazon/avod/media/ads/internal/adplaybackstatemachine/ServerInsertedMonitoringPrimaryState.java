/*
 * Schedules the next non-pre-roll ad break of a server-inserted manifest while primary content
 * plays. Entering the state selects a break from the plan at the current position, preloads it,
 * and registers a timeline task at the break's start time that fires an AdBreakTrigger into the
 * state machine; live ad tracking is then initialised. Exiting tears tracking down only when the
 * ads config does not ask for deinit on playback stop. The break's scheduled flag makes repeated
 * entries skip a break that is already queued.
 */
package com.amazon.avod.media.ads.internal.adplaybackstatemachine;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdPositionType;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.LiveAdTrackingManager;
import com.amazon.avod.media.ads.internal.state.AdBreakTrigger;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlaybackState;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlayerStateType;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.monitoring.TimelineMonitoringTask;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.playback.smoothstream.ServerInsertedManifestTimelineManager;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * In an ad-scaled-manifest, the primary content is monitored for ad breaks. The next available ad break in the playback plan
 * is selected and monitored for.
 */
class ServerInsertedMonitoringPrimaryState extends AdEnabledPlaybackState
{

    private final AdBreakSelector mBreakSelector;
    /**
     * Task for the most recently scheduled break; each successful setNextBreak replaces it.
     */
    private TimelineMonitoringTask mMonitoringTask;

    private final LiveAdTrackingManager mLiveAdTrackingManager;
    private final ServerInsertedManifestTimelineManager mServerInsertedManifestTimelineManager;
    private final TimelineMonitor mTimelineMonitor;

    public ServerInsertedMonitoringPrimaryState(
            final AdPlaybackStateMachineContext context,
            final TimelineMonitor timelineMonitor,
            final AdBreakSelector breakSelector,
            final LiveAdTrackingManager liveAdTrackingManager,
            final ServerInsertedManifestTimelineManager serverInsertedManifestTimelineManager)
    {
        super(AdEnabledPlayerStateType.MONITORING_FOR_AD_BREAK, context);
        mTimelineMonitor = timelineMonitor;
        mBreakSelector = breakSelector;
        mLiveAdTrackingManager = Preconditions.checkNotNull(liveAdTrackingManager, "liveAdTrackingManager");
        mServerInsertedManifestTimelineManager = Preconditions.checkNotNull(
                serverInsertedManifestTimelineManager, "serverInsertedManifestTimelineManager");
    }

    /**
     * Assigns a next ad break (based on the given primary position) for scheduled monitoring in the timeline.
     */
    private void setNextBreak(final TimeSpan primaryPosition)
    {
        // The selector works from the whole playback plan and the given position, and may return
        // null when no break qualifies, which the next check handles.
        final AdBreak selectedBreak = mBreakSelector.selectNextBreak(getContext().getPlan(), primaryPosition);

        // Pre-roll breaks and breaks that are already scheduled are not monitored here.
        if (selectedBreak == null || selectedBreak.getAdPositionType() == AdPositionType.PRE_ROLL || selectedBreak.isAdBreakScheduled()) {
            return;
        }

        final VideoPlayer videoPlayer = getContext().getVideoPlayerProxy();
        // Preloading starts as soon as the break is chosen, well before its start time, using the
        // primary player's current position; whether the ad is kept in the persistent cache
        // depends on the break's position type.
        selectedBreak.preload(
                TimeSpan.fromMilliseconds(getContext().getPrimaryPlayer().getCurrentPosition()),
                getContext().shouldStoreInPersistentCache(selectedBreak.getAdPositionType()),
                getConsumptionId());

        Runnable adBreakTask = new Runnable() {

            @Override
            public void run() {
                // Records the position at which the break actually fired, read from the player
                // proxy captured above, so it can differ from the break's planned start time.
                selectedBreak.setAdTriggeredTimeStamp(TimeSpan.fromMilliseconds(videoPlayer.getCurrentPosition()));
                doTrigger(new AdBreakTrigger(selectedBreak));
                DLog.logf("ServerInsertedPlaybackSession: Monitoring State triggering adBreak from position: %s", 
                        TimeSpan.fromMilliseconds(videoPlayer.getCurrentPosition()));
            }
        };

        // Set the AdBreakTask to fire at the correct position.
        final TimeSpan absoluteAdBreakStartTime = selectedBreak.getStartTime();

        DLog.logf("ServerInsertedPlaybackSession: scheduling next AdBreak. "
                + "Selected AdBreaks absoluteAdBreakStartTime: %s, current primaryContentTime: %s.",
                absoluteAdBreakStartTime, primaryPosition);

        // The runnable fires when the primary timeline reaches the break's absolute start time,
        // for example 600000 ms for a break ten minutes in.
        mMonitoringTask = new TimelineMonitoringTask(
                adBreakTask,
                absoluteAdBreakStartTime,
                true,
                false);

        // The break is marked before the task is handed to the monitor, so any later setNextBreak
        // call that selects the same break returns early instead of scheduling it twice.
        selectedBreak.adBreakScheduled();

        // Add the AdBreak to be monitored in the timeline.
        mTimelineMonitor.scheduleTask(getContext().getPrimaryPlayer(), mMonitoringTask);
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> triggerWhichCausedTransition)
    {
        // The position comes from the player proxy in milliseconds and decides which break in the
        // plan is next.
        setNextBreak(TimeSpan.fromMilliseconds(getContext().getVideoPlayerProxy().getCurrentPosition()));
        mLiveAdTrackingManager.init();
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> triggerWhichCausedExit)
    {
        // When the config asks for deinit on playback stop, the tracking manager is left
        // initialised on leaving this state.
        if (!getContext().getAdsConfig().shouldDeinitOnPlaybackStop()) {
            mLiveAdTrackingManager.deInit();
        }
    }

}
