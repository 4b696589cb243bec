package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggers;
import com.amazon.avod.util.DLog;

import javax.annotation.Nonnull;

/**
 * State that checks for prerolls.
 */
@Deprecated
public class CheckPrerollState extends AdEnabledPlaybackState {

    /**
     * Chooses the next break from the plan for a given start position.
     */
    protected final AdBreakSelector mBreakSelector;

    /**
     * Creates a new instance of this state.
     * @param context Context associated with this ad-enabled playback session
     * @param breakSelector Used to check for prerolls.
     */
    public CheckPrerollState(@Nonnull final AdPlaybackStateMachineContext context,
                             @Nonnull final AdBreakSelector breakSelector) {
        super(AdEnabledPlayerStateType.CHECK_PREROLL, context);
        mBreakSelector = breakSelector;
    }

    @Override
    public void enter(@Nonnull final Trigger<PlayerTriggerType> trigger) {
        final TimeSpan startPosition = getContext().getVideoSpecification().getStartTime();
        // Selection starts from the video's start time, so on a resumed playback only breaks
        // relevant to that position are considered.
        final AdBreak adBreak = mBreakSelector.selectNextBreak(getContext().getPlan(), startPosition);

        // Only a break at exactly zero counts as a preroll; any later break, or none, starts
        // normal playback.
        if (adBreak != null && adBreak.getStartTime().equals(TimeSpan.ZERO)) {
            // AdBreak is AdPreroll, start Ad Preroll
            doTrigger(new AdBreakTrigger(adBreak));
        } else {
            doTrigger(PlayerTriggers.PLAY);
        }

        // Reported after the trigger, with the same start position and break used to choose it.
        reportPrerollStatus(PrerollStatus.getPrerollStatus(startPosition, adBreak, getContext()));
    }

    /**
     * Report PrerollStatus via the PlaybackEventReporter.
     * @param prerollStatus to be reported via PlaybackEventReporter
     */
    protected void reportPrerollStatus(@Nonnull final PrerollStatus prerollStatus) {
        DLog.logf("CheckPrerollState - Preroll: %s", prerollStatus.getReportingName());
        getContext().getPrimaryEventReporter().reportMetric("AdEvent", "AdPreroll", null, prerollStatus.getReportingName(), null);
    }
}
