/*
 * Turns a failed ad clip into a logged warning and an AdEvent metric. It then fires the same
 * trigger again, so the transitions registered for that trigger decide where the machine goes
 * next.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;

/**
 * An ad clip failed: reports the clip error and passes the error on, which ends the break through the break-error
 * state.
 */
public class ClipErrorState extends AdEnabledPlaybackState {
    public ClipErrorState(final AdPlaybackStateMachineContext context) {
        super(AdEnabledPlayerStateType.AD_CLIP_ERROR, context);
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        // For any trigger that is not a ClipErrorTrigger, nothing is logged or reported, but the
        // trigger is still passed on below.
        final ClipErrorTrigger clipError = CastUtils.castTo(trigger, ClipErrorTrigger.class);
        if (clipError != null) {
            DLog.warnf("Ad clip %s failed: %s (%s)", clipError.getClip().getAdId(), clipError.getError(), clipError.getMessage());
            // The metric's detail string holds the clip's ad id, the error and its message.
            getContext().getPrimaryEventReporter().reportMetric("AdEvent", "AdClipError", null,
                    String.format("AdClipId: %s, Error: %s, %s", clipError.getClip().getAdId(), clipError.getError(), clipError.getMessage()), null);
        }
        // The incoming trigger is passed on unchanged, not replaced, so the error keeps its type
        // for the next transition.
        doTrigger(trigger);
    }
}
