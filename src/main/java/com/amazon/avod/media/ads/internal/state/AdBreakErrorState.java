package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.util.DLog;

/**
 * The current ad break can't go on: reports it and passes the error on, which leads (through the break state's
 * transitions) back to primary content.
 */
public class AdBreakErrorState extends AdEnabledPlaybackState {
    public AdBreakErrorState(final AdPlaybackStateMachineContext context) {
        super(AdEnabledPlayerStateType.AD_BREAK_ERROR, context);
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        final AdBreak adBreak = getContext().getCurrentAdBreak();
        // The break may already have been cleared, so its id is logged and reported as null rather
        // than failing.
        final String breakId = adBreak != null ? adBreak.getId() : null;
        DLog.warnf("Ad break %s failed on %s; returning to primary content.", breakId, trigger);
        getContext().getPrimaryEventReporter().reportMetric("AdEvent", "AdBreakError", null, "AdBreakId: " + breakId, null);
        // Fires the same trigger again, so the break state's error transition moves playback on
        // from here.
        doTrigger(trigger);
    }
}
