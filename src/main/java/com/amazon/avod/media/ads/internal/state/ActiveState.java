package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;

/**
 * Parent of every state of a running ad-enabled playback: the SHUTDOWN and ERROR transitions registered on it apply
 * to all of its descendants. The machine never rests in it.
 */
public class ActiveState extends AdEnabledPlaybackState {
    public ActiveState(final AdPlaybackStateMachineContext context) {
        super(AdEnabledPlayerStateType.ACTIVE, context);
    }
}
