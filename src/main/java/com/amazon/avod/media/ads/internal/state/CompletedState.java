/*
 * Tells the presentation listener that playback has completed. It fires no trigger of its own, so
 * the machine stays in the COMPLETED state once it enters.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.StandardPlayerStateType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;

/**
 * Primary content and its post-rolls are done: tells the presentation's lifecycle listeners.
 */
@Deprecated
class CompletedState extends AdEnabledPlaybackState {
    CompletedState(final AdPlaybackStateMachineContext context) {
        super(StandardPlayerStateType.COMPLETED, context);
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        // Each entry calls this once, so entering the state again would notify the listeners
        // again.
        getContext().getPresentationEventListener().onCompletion();
    }
}
