/*
 * Passes a playback failure's error code to the presentation listener. It fires nothing further,
 * so the machine stays in the ERROR state after entering.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.StandardPlayerStateType;
import com.amazon.avod.media.playback.state.trigger.ErrorTrigger;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.util.CastUtils;

/**
 * Playback failed: hands the error code of the trigger to the presentation's lifecycle listeners.
 */
@Deprecated
class ErrorState extends AdEnabledPlaybackState {
    ErrorState(final AdPlaybackStateMachineContext context) {
        super(StandardPlayerStateType.ERROR, context);
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        // Only an ErrorTrigger carries an error code. With any other kind of trigger the state is
        // entered silently and the listeners hear nothing.
        final ErrorTrigger errorTrigger = CastUtils.castTo(trigger, ErrorTrigger.class);
        if (errorTrigger != null) {
            getContext().getPresentationEventListener().onError(errorTrigger.getErrorCode());
        }
    }
}
