/*
 * Preroll check for server-inserted playback. On entry it selects the next break from the plan
 * relative to the video's start time and fires PLAY. It fires an AdBreakTrigger only when that
 * break starts at zero; otherwise it sends a "Feature" content event for the content id. In both
 * cases it then reports the preroll status through Pmet.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusContentReporter;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggers;
import com.amazon.avod.playback.event.PlaybackContentEvent;
import com.google.common.base.Preconditions;

/**
 * Server inserted version of the preroll check state.
 */
@Deprecated
public class ServerInsertedAdCheckPrerollState extends CheckPrerollState {
    private final AloysiusContentReporter mAloysiusContentReporter;

    public ServerInsertedAdCheckPrerollState(final AdPlaybackStateMachineContext context,
                                             final AdBreakSelector breakSelector,
                                             final AloysiusContentReporter aloysiusContentReporter) {
        super(context, breakSelector);
        mAloysiusContentReporter = Preconditions.checkNotNull(aloysiusContentReporter, "aloysiusContentReporter");
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        // Look for a break at the playback start position
        final TimeSpan startTime = getContext().getVideoSpecification().getStartTime();
        // adBreak may be null when the selector finds no break, and the check below handles that
        // case.
        final AdBreak adBreak = mBreakSelector.selectNextBreak(getContext().getPlan(), startTime);

        // PLAY is fired before any break trigger, so the state machine sees PLAY first and the
        // AdBreakTrigger second.
        doTrigger(PlayerTriggers.PLAY);

        // Only a break at zero counts as a preroll. For example, with a start time of 300000 ms, a
        // break selected at 300000 ms is not zero, so the "Feature" event is sent instead.
        if ((adBreak != null) && adBreak.getStartTime().equals(TimeSpan.ZERO)) {
            doTrigger(new AdBreakTrigger(adBreak));
        } else {
            // Send Aloysius content event for feature (e.g. no preroll break here)
            mAloysiusContentReporter.handlePlaybackContentEvent(
                    new PlaybackContentEvent(getContext().getVideoSpecification().getContentId(),
                            getContext().getPrimaryPlayer(),
                            "Feature"));
        }

        // Reporter legacy style using Pmet
        reportPrerollStatus(PrerollStatus.getPrerollStatus(startTime, adBreak, getContext()));
    }
}
