package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.StandardPlayerStateType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggers;
import com.amazon.avod.media.playback.state.trigger.SeekTrigger;
import com.amazon.avod.util.CastUtils;
import com.google.common.base.Preconditions;

/**
 * A seek that arrives once the primary content is prepared but before playback starts: moves the primary player to
 * the target and goes back to the prepared state.
 */
@Deprecated
class PreparedSeekingState extends AdEnabledPlaybackState {
    PreparedSeekingState(final AdPlaybackStateMachineContext context) {
        super(StandardPlayerStateType.SEEKING, context);
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        final SeekTrigger seekTrigger = CastUtils.castTo(trigger, SeekTrigger.class);
        // Any other trigger type throws IllegalArgumentException. Every transition into this state
        // must therefore carry a SeekTrigger.
        Preconditions.checkArgument(seekTrigger != null, "Only SeekTrigger triggers are handled.");
        getContext().getPrimaryPlayer().seekTo(seekTrigger.getSeekTarget().getTotalMilliseconds());
        // No ad break is checked here: playback has not started, so the player only moves before
        // the state returns to PREPARED.
        doTrigger(PlayerTriggers.PREPARED);
    }
}
