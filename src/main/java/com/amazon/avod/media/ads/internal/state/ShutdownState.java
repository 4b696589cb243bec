package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdClip;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.util.DLog;

/**
 * Final state of ad-enabled playback: closes and releases the ad clip still playing, ends the current break and puts
 * the primary content back on screen.
 */
public class ShutdownState extends AdEnabledPlaybackState {
    public ShutdownState(final AdPlaybackStateMachineContext context) {
        super(AdEnabledPlayerStateType.SHUTDOWN, context);
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        final AdPlaybackStateMachineContext context = getContext();
        final AdManagerBasedAdClip adClip = context.getCurrentAdClip();
        if (adClip != null) {
            DLog.logf("Shutting down while ad clip %s is current; closing it.", adClip.getAdId());
            // The close event is sent while the clip still holds its presentation, before it is
            // released.
            adClip.sendCloseEvent(context.getOfferType());
            adClip.releasePresentation();
            // Clearing the clip and the break keeps later readers of the context from acting on a
            // released clip. The break is cleared even when no clip was playing.
            context.setCurrentAdClip(null);
        }
        context.setCurrentAdBreak(null);
        context.showPrimaryContent();
    }
}
