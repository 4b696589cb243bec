package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.LiveAdTrackingManager;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.monitoring.TimelineMonitoringTask;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * {@link com.amazon.avod.fsm.MachineState} representing the state where the {@link AdBreak}
 * monitor is listening for
 * an ad break.
 */
@Deprecated
class MonitoringPrimaryState extends AdEnabledPlaybackState {

    /**
     * Each entry schedules a one-shot timeline task for the next break after the current position
     * and starts live ad tracking.
     */
    private final TimelineMonitor mTimelineMonitor;
    private TimelineMonitoringTask mMonitoringTask;
    private final AdBreakSelector mBreakSelector;
    @Nonnull
    private final LiveAdTrackingManager mLiveAdTrackingManager;

    /**
     * Create a new {@link MonitoringPrimaryState}.
     * 
     * @param context {@link AdPlaybackStateMachineContext}
     */
    public MonitoringPrimaryState(final AdPlaybackStateMachineContext context, @Nonnull final TimelineMonitor timelineMonitor,
                                  @Nonnull final AdBreakSelector breakSelector, @Nonnull final LiveAdTrackingManager liveAdTrackingManager) {
        super(AdEnabledPlayerStateType.MONITORING_FOR_AD_BREAK, context);
        mTimelineMonitor = timelineMonitor;
        mBreakSelector = breakSelector;
        mLiveAdTrackingManager = Preconditions.checkNotNull(liveAdTrackingManager, "liveAdTrackingManager");
    }

    /**
     * Selects the next ad break after the given {@link TimeSpan} and schedules a task that triggers it.
     * 
     * @param time The time before which there are no ad breaks.
     */
    private void setNextBreak(final TimeSpan time) {
        // Returns null when no break follows the given time. Then nothing is scheduled, but
        // aggressive caching may still run.
        final AdBreak nextBreak = mBreakSelector.selectNextBreak(getContext().getPlan(), time);
        final VideoPlayer videoPlayer = getContext().getPrimaryPlayer();

        if (nextBreak != null) {
            // pre-load the next break once we learn about it, but don't start playing yet
            nextBreak.preload(TimeSpan.fromMilliseconds(getContext().getPrimaryPlayer().getCurrentPosition()),
                    getContext().shouldStoreInPersistentCache(nextBreak.getAdPositionType()),
                    getConsumptionId());

            // schedule a task that triggers the next break at its start time
            final Runnable adBreakTask = new Runnable() {
                @Override
                public void run() {
                    // Records the actual playhead at fire time, which can lag the break's
                    // scheduled start.
                    nextBreak.setAdTriggeredTimeStamp(TimeSpan.fromMilliseconds(videoPlayer.getCurrentPosition()));
                    doTrigger(new AdBreakTrigger(nextBreak));
                    DLog.devf("Monitoring State triggering adBreak from position = %d",
                            videoPlayer.getCurrentPosition());
                }
            };

            // Fires once playback on the primary player reaches the break's start time.
            mMonitoringTask = new TimelineMonitoringTask(adBreakTask, nextBreak.getStartTime());
            mTimelineMonitor.scheduleTask(getContext().getPrimaryPlayer(), mMonitoringTask);
        }

        if (getContext().getAdsConfig().isMidRollAggressiveCachingEnabled()) {
            // nextBreak may be null here. The loop then excludes nothing and preloads every later
            // break.
            aggressivelyLoadAllMidRolls(nextBreak, time, getContext());
        }
    }

    /**
     * Pre-loads all breaks that start after the given time, except the selected break.
     * @param selectedBreak the cur break
     * @param time the current time
     */
    public void aggressivelyLoadAllMidRolls(final AdBreak selectedBreak, final TimeSpan time, @Nonnull final AdPlaybackStateMachineContext context) {
        // Preloads every break in the plan that starts strictly after the given time, except the
        // selected one, always without persistent cache. A break starting exactly at the given
        // time is skipped.
        Preconditions.checkNotNull(context, "context");
        for (AdBreak adBreak : context.getPlan().getBreaks()) {
            if (!adBreak.equals(selectedBreak)) {
                if (adBreak.getStartTime().greaterThan(time)) {
                    adBreak.preload(TimeSpan.fromMilliseconds(context.getPrimaryPlayer().getCurrentPosition()), false, getConsumptionId());
                }
            }
        }
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        // Selection always uses the live playhead, so re-entering after a seek or a new plan picks
        // the correct next break.
        setNextBreak(TimeSpan.fromMilliseconds(getContext().getPrimaryPlayer().getCurrentPosition()));
        mLiveAdTrackingManager.init();
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {
        // Live tracking is torn down on exit only when the config does not defer deinit to
        // playback stop. The scheduled monitoring task is not cancelled here.
        if (!getContext().getAdsConfig().shouldDeinitOnPlaybackStop()) {
            mLiveAdTrackingManager.deInit();
        }
    }

}
