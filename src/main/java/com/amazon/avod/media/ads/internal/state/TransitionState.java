/*
 * A state in the ad playback state machine that, on entry, runs a surface transition chosen by its
 * TransitionType and then fires the trigger it was entered with. A TriggerTask wraps that entering
 * trigger and is either run at once or handed to the context's ad transitioner as the callback for
 * transitionOut. Transitions are driven only when the context has no ad-enabled rendering
 * settings. exit hides primary content after a transition out of the primary clip.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;

public class TransitionState extends AdEnabledPlaybackState {
    private final TransitionType mTransitionType;
    private final TimeSpan mDuration;

    public TransitionState(final AdPlaybackStateMachineContext context,
                           final TransitionType transitionType,
                           final TimeSpan transitionDuration) {
        super(AdEnabledPlayerStateType.TRANSITION_STATE, context);
        this.mTransitionType = transitionType;
        this.mDuration = transitionDuration;
    }


    @Override
    public void enter(final Trigger<PlayerTriggerType> prevTrigger) {

        final TriggerTask task = new TriggerTask(prevTrigger);
        final AdPlaybackStateMachineContext context = this.getContext();

        // True only when getAdEnabledRenderingSettings returns null; any non-null settings make
        // every branch below fire the trigger at once without calling the transitioner.
        final boolean clearPlayback = context.getAdEnabledRenderingSettings() == null;

        switch (this.mTransitionType) {
            case TRANSITION_IN:
                // While the preroll is playing the transition in is immediate.
                if (clearPlayback) {
                    // With a preroll playing the transition starts at TimeSpan.ZERO, otherwise at
                    // mDuration.
                    final TimeSpan startPosition = context.isPrerollPlaying() ? TimeSpan.ZERO : this.mDuration;
                    // transitionIn gets a null callback, so the trigger fires right after the call
                    // through task.run rather than after the transition ends.
                    context.getAdTransitioner().transitionIn(startPosition, null);
                }

                task.run();

                break;
            case TRANSITION_OUT_FROM_PRIMARY:
                // No transition out while the preroll is playing.
                if (context.isPrerollPlaying() || !clearPlayback) {
                    task.run();
                } else {
                    // The entering trigger fires only when the transitioner runs this task.
                    context.getAdTransitioner().transitionOut(this.mDuration, task);
                }

                break;
            case TRANSITION_OUT_FROM_CLIP:
                if (clearPlayback) {
                    context.getAdTransitioner().transitionOut(this.mDuration, task);
                } else {
                    task.run();
                }

                break;
            default: throw new IllegalStateException("Unknown transition state.");
        }
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> nextTrigger) {
        final AdPlaybackStateMachineContext context = this.getContext();
        // Hide the primary content when leaving a transition out of it
        if (this.mTransitionType == TransitionType.TRANSITION_OUT_FROM_PRIMARY) {
            context.hidePrimaryContent();
        }
    }

    public enum TransitionType {
        /** Fade in the surface. */
        TRANSITION_IN,

        /** Fade out from the primary clip. */
        TRANSITION_OUT_FROM_PRIMARY,

        /** Fade out from the ad clip. */
        TRANSITION_OUT_FROM_CLIP;
    }

    /**
     * Defers doTrigger on the entering trigger so it can run synchronously or as a transitioner
     * callback.
     */
    private class TriggerTask implements Runnable {
        private final Trigger<PlayerTriggerType> mTrigger;

        public TriggerTask(final Trigger<PlayerTriggerType> trigger) {
            this.mTrigger = trigger;
        }

        @Override
        public void run() {
            doTrigger(this.mTrigger);
        }
    }
}
