package com.amazon.avod.playback.smoothstream.fsm;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * IdleState is the idle state of the player lifecycle; entering it does nothing.
 */
@Deprecated
public class IdleState extends PlayerLifecycleState {
    public IdleState(@Nonnull final PlayerLifecycleStateMachine playerLifecycle,
                     @Nonnull final PlaybackSessionResources playbackSessionResources,
                     @Nonnull final PlaybackSessionContext playbackSessionContext) {
        super(playerLifecycle, Type.IDLE, playbackSessionResources, playbackSessionContext);
    }

    @Override
    protected void doEnter(@Nonnull final Trigger<Triggers.Type> trigger) {
        // Nothing to do when entering the idle state
    }

    @Override
    public void exit(@Nonnull final Trigger<Triggers.Type> trigger) {
        // Exit only checks that a trigger was given.
        Preconditions.checkNotNull(trigger, "exit() must be called with a valid trigger.");
    }
}
