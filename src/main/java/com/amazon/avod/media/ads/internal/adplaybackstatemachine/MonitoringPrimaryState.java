/*
 * Watches primary playback and schedules the next mid-roll or post-roll. On entry it selects the
 * break after the player's current position, preloads it, and schedules a timeline task that fires
 * an AdBreakTrigger when playback reaches the break's start time; it then initializes live ad
 * tracking. When aggressive mid-roll caching is on, later breaks in the plan are preloaded as
 * well. On exit, live tracking is de-initialized unless the config leaves that to playback stop.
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
import com.amazon.avod.util.DLog;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Monitoring the primary content and handle the scheduling of ad breaks if required.
 */
class MonitoringPrimaryState extends AdEnabledPlaybackState {

    private final TimelineMonitor mTimelineMonitor;
    private final AdBreakSelector mBreakSelector;
    /**
     * Holds the most recently scheduled task; each new schedule overwrites the reference.
     */
    private TimelineMonitoringTask mMonitoringTask;
    private final LiveAdTrackingManager mLiveAdTrackingManager;

    public MonitoringPrimaryState(@Nonnull final AdPlaybackStateMachineContext context,
                                  @Nonnull final TimelineMonitor timelineMonitor,
                                  @Nonnull final AdBreakSelector breakSelector,
                                  @Nonnull final LiveAdTrackingManager liveAdTrackingManager) {
        super(AdEnabledPlayerStateType.MONITORING_FOR_AD_BREAK, context);
        mTimelineMonitor = timelineMonitor;
        mBreakSelector = breakSelector;
        mLiveAdTrackingManager = checkNotNull(liveAdTrackingManager, "liveAdTrackingManager");
    }

    /**
     * If no break is selected, or the selected break is a pre-roll, nothing is scheduled.
     * Aggressive caching still runs in that case, and with a null current break it excludes no
     * break by identity.
     */
    private void setNextBreak(@Nonnull TimeSpan currentPosition) {
        final AdBreak adBreak = mBreakSelector.selectNextBreak(getContext().getPlan(), currentPosition);

        if (adBreak != null && !AdPositionType.PRE_ROLL.equals(adBreak.getAdPositionType())) {
            final VideoPlayer videoPlayer = getContext().getVideoPlayerProxy();
            // The preload position comes from the player proxy's live position, and whether a
            // persistent cache is used depends on the break's position type.
            adBreak.preload(TimeSpan.fromMilliseconds(videoPlayer.getCurrentPosition()), getContext().shouldStoreInPersistentCache(adBreak.getAdPositionType()), getConsumptionId());


            // Fires the ad break once playback reaches its start time
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The stamp records where the trigger actually fired, which can be later than
                    // the break's scheduled start.
                    adBreak.setAdTriggeredTimeStamp(TimeSpan.fromMilliseconds(videoPlayer.getCurrentPosition()));
                    doTrigger(new AdBreakTrigger(adBreak));
                    DLog.devf("Monitoring State triggering adBreak from position = %d", videoPlayer.getCurrentPosition());
                }
            };

            mMonitoringTask = new TimelineMonitoringTask(runnable, adBreak.getStartTime());
            mTimelineMonitor.scheduleTask(videoPlayer, mMonitoringTask);
        }

        if (getContext().getAdsConfig().isMidRollAggressiveCachingEnabled()) {
            aggressivelyLoadAllMidRolls(adBreak, currentPosition, getContext());
        }
    }

    /**
     * Breaks are compared by identity, so only the exact break already scheduled is skipped. The
     * start time must be strictly greater than the given position: at 600s, with breaks at 0s,
     * 600s and 1200s, only the 1200s break is preloaded. These preloads never use the persistent
     * cache, and they take their position from the primary player.
     */
    public void aggressivelyLoadAllMidRolls(final AdBreak currentAdBreak, @Nonnull final TimeSpan timeSpan, @Nonnull final AdPlaybackStateMachineContext context) {
        for (final AdBreak adBreak : context.getPlan().getBreaks()) {
            if ((currentAdBreak != adBreak) && adBreak.getStartTime().greaterThan(timeSpan)) {
                adBreak.preload(TimeSpan.fromMilliseconds(context.getPrimaryPlayer().getCurrentPosition()), false, getConsumptionId());
            }
        }
    }

    @Override
    public void enter(@Nonnull final Trigger<PlayerTriggerType> fromTrigger) {
        setNextBreak(TimeSpan.fromMilliseconds(getContext().getVideoPlayerProxy().getCurrentPosition()));
        mLiveAdTrackingManager.init();
    }

    @Override
    public void exit(@Nonnull final Trigger<PlayerTriggerType> fromTrigger) {
        // When the config sets deinit on playback stop, tracking is left running here.
        if (!getContext().getAdsConfig().shouldDeinitOnPlaybackStop()) {
            mLiveAdTrackingManager.deInit();
        }
    }
}
