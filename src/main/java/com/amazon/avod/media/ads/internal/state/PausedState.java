package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;

/**
 * Primary content paused by the user; PLAY (inherited from monitoring) returns to primary content, which starts the
 * player again.
 */
public class PausedState extends AdEnabledPlaybackState {
    public PausedState(final AdPlaybackStateMachineContext context) {
        super(AdEnabledPlayerStateType.PAUSED, context);
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        // No exit hook starts the player again; resuming relies on the state that PLAY leads to.
        getContext().getPrimaryPlayer().pause();
    }
}
