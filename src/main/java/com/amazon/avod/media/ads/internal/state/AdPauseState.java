package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdClip;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;

/**
 * An ad clip paused by the user: pauses the clip's player and sends the clip's pause event; leaving the state
 * resumes the clip and sends its resume event.
 */
public class AdPauseState extends AdEnabledPlaybackState {
    public AdPauseState(final AdPlaybackStateMachineContext context) {
        super(AdEnabledPlayerStateType.AD_PAUSED, context);
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        final AdManagerBasedAdClip adClip = getContext().getCurrentAdClip();
        if (adClip != null) {
            // With no current clip there is nothing to pause, so both the pause and its event are
            // skipped.
            adClip.getPlayer().pause();
            adClip.sendPauseEvent(getContext().getOfferType());
        }
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {
        final AdManagerBasedAdClip adClip = getContext().getCurrentAdClip();
        if (adClip != null) {
            // On exit the resume event goes out before the player starts, the reverse of the order
            // used on entry.
            adClip.sendResumeEvent(getContext().getOfferType());
            adClip.getPlayer().start();
        }
    }
}
