/*
 * Turns each seek into one of two follow-up triggers and keeps the seek target between enter and
 * exit. In enter, the break selector looks for an unplayed break that the move from the current
 * position to the target passes. The actual seek of the primary player happens only in exit,
 * whichever trigger leads out.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.StandardPlayerStateType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.SeekTrigger;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * Seeking state for client inserted ads. A seek past an unplayed ad break forces that break; otherwise monitoring
 * resumes from the seek target. Either way the primary player is moved to the target on exit, so primary content
 * goes on from there after the break.
 */
public class SeekState extends AdEnabledPlaybackState {
    private final AdBreakSelector mBreakSelector;
    /**
     * Stored on each entry and read on exit. It is null until the first seek has been entered.
     */
    private TimeSpan mSeekTarget;

    public SeekState(final AdPlaybackStateMachineContext context, final AdBreakSelector breakSelector) {
        super(StandardPlayerStateType.SEEKING, context);
        mBreakSelector = Preconditions.checkNotNull(breakSelector, "breakSelector");
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        final SeekTrigger seekTrigger = CastUtils.castTo(trigger, SeekTrigger.class);
        Preconditions.checkArgument(seekTrigger != null, "Only SeekTrigger triggers are handled.");
        mSeekTarget = seekTrigger.getSeekTarget();
        // This reads where the seek starts from. The player has not moved yet, because seekTo runs
        // only in exit.
        final TimeSpan currentPosition = TimeSpan.fromMilliseconds(getContext().getPrimaryPlayer().getCurrentPosition());
        final AdBreak adBreak = mBreakSelector.selectPriorBreakIfUnPlayed(getContext().getPlan(), mSeekTarget, currentPosition);
        if (adBreak != null) {
            DLog.logf("Seeking from %s to %s passes ad break at %s - forcing ad state.", currentPosition, mSeekTarget,
                    adBreak.getStartTime());
            // Stamps where playback was when the break was forced. For example, a seek from 600000
            // ms to 1800000 ms past a break at 1200000 ms stamps 600000 ms.
            adBreak.setAdTriggeredTimeStamp(currentPosition);
            // The target and start position travel with the trigger, so the break knows where the
            // seek was going.
            doTrigger(new AdBreakTrigger(adBreak, mSeekTarget, currentPosition));
        } else {
            // With no break to force, monitoring restarts from the seek target.
            doTrigger(new MonitorTrigger(mSeekTarget));
        }
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {
        // Skips the seek while no target has been stored yet.
        if (mSeekTarget != null) {
            getContext().getPrimaryPlayer().seekTo(mSeekTarget.getTotalMilliseconds());
        }
    }
}
