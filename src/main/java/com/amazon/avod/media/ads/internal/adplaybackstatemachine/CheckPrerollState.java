/*
 * On entry, picks the ad break that follows the video specification's start time and asks
 * PrerollStatus whether it can play as a pre-roll. It then fires either an ad-break trigger or
 * PLAY, so the owning state machine moves on from this state straight away. Afterwards it logs the
 * status and reports it as an AdPreroll metric.
 */
package com.amazon.avod.media.ads.internal.adplaybackstatemachine;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.state.AdBreakTrigger;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlaybackState;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlayerStateType;
import com.amazon.avod.media.ads.internal.state.PrerollStatus;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggers;
import com.amazon.avod.util.DLog;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Checks if there is a preroll available for playback.
 */
public class CheckPrerollState extends AdEnabledPlaybackState {

    /**
     * Supplies the next break from the context's plan; the state machine hands this same selector
     * instance to several other states as well.
     */
    protected final AdBreakSelector mBreakSelector;

    public CheckPrerollState(@Nonnull final AdPlaybackStateMachineContext context,
                             @Nonnull final AdBreakSelector breakSelector) {
        super(AdEnabledPlayerStateType.CHECK_PREROLL, context);
        mBreakSelector = checkNotNull(breakSelector, "breakSelector");
    }

    @Override
    public void enter(@Nonnull final Trigger<PlayerTriggerType> fromTrigger) {
        // The reference point is the start time in the video specification rather than a live
        // player position, so the search for a break begins where playback is set to begin.
        final TimeSpan currentPosition = getContext().getVideoSpecification().getStartTime();
        final AdBreak adBreak = mBreakSelector.selectNextBreak(getContext().getPlan(), currentPosition);
        final PrerollStatus status = PrerollStatus.getPrerollStatus(currentPosition, adBreak, getContext());

        if (status.isAvailableForPlayback()) {
            doTrigger(new AdBreakTrigger(adBreak));
        } else {
            doTrigger(PlayerTriggers.PLAY);
        }
        // Reporting comes after the trigger is fired, so the metric is sent whichever transition
        // the trigger leads to.
        reportPrerollStatus(status);
    }

    protected void reportPrerollStatus(@Nonnull final PrerollStatus prerollStatus) {
        DLog.logf("CheckPrerollState - Preroll: %s", prerollStatus.getReportingName());
        getContext().getPrimaryEventReporter().reportMetric("AdEvent", "AdPreroll", null, prerollStatus.getReportingName(), null);
    }
}
