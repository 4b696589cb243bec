/*
 * Uses the primary player's final position and the plan to decide whether a post-roll plays or
 * playback completes. Either way the decision leaves through a new trigger fired from enter.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdPositionType;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggers;
import com.google.common.base.Preconditions;

/**
 * Entered when primary content completes: starts the post-roll break if the plan has one left to play, otherwise
 * completes playback.
 */
public class PostPrimaryContentState extends AdEnabledPlaybackState {
    private final AdBreakSelector mBreakSelector;

    public PostPrimaryContentState(final AdPlaybackStateMachineContext context, final AdBreakSelector breakSelector) {
        super(AdEnabledPlayerStateType.CHECK_POSTROLL, context);
        mBreakSelector = Preconditions.checkNotNull(breakSelector, "breakSelector");
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        // The position is read when the state is entered, that is, where primary content stopped.
        final TimeSpan endPosition = TimeSpan.fromMilliseconds(getContext().getPrimaryPlayer().getCurrentPosition());
        final AdBreak adBreak = mBreakSelector.selectNextBreak(getContext().getPlan(), endPosition);
        // All three checks are needed. The selector may return null, a break that has already
        // played, or a break that is not a post-roll. Only an unplayed POST_ROLL break starts;
        // every other case completes playback.
        if (adBreak != null && !adBreak.isPlayed() && adBreak.getAdPositionType() == AdPositionType.POST_ROLL) {
            // This trigger carries no seek target or start position, because no seek forced this
            // break.
            doTrigger(new AdBreakTrigger(adBreak));
        } else {
            doTrigger(PlayerTriggers.COMPLETED);
        }
    }
}
