/*
 * Plays the main feature inside the ad-enabled playback state machine, registered under the
 * PLAYING state type. On entry it either fires COMPLETED at once, when the feature has already
 * been played to the end, or shows and starts the primary player and starts monitoring from the
 * position read at entry. The first entry also applies rendering settings, and an entry that comes
 * back from ads reports a "Feature" content event. On exit through COMPLETED it sets the shared
 * context's completion flag, which the next entry checks.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusContentReporter;
import com.amazon.avod.media.playback.state.StandardPlayerStateType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggers;
import com.amazon.avod.media.playback.state.trigger.StandardPlayerTriggerType;
import com.amazon.avod.playback.event.PlaybackContentEvent;
import com.google.common.base.Preconditions;

class PrimaryContentState extends AdEnabledPlaybackState {

    private final AloysiusContentReporter mAloysiusContentReporter;

    public PrimaryContentState(final AdPlaybackStateMachineContext context,
            final AloysiusContentReporter aloysiusContentReporter) {
        super(StandardPlayerStateType.PLAYING, context);
        // A null reporter fails here, at construction, rather than later when an ad break hands
        // control back to the feature.
        mAloysiusContentReporter = Preconditions.checkNotNull(aloysiusContentReporter, "aloysiusContentReporter");
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        // Only exit below sets this flag, and only on COMPLETED, so re-entering after the end
        // fires COMPLETED again instead of restarting playback.
        if (getContext().isPrimaryContentComplete()) {
            // If we've already played content all the way to the end, there is nothing left to play here
            doTrigger(PlayerTriggers.COMPLETED);
        } else {
            final AdPlaybackStateMachineContext context = getContext();
            // Save the current time for the monitor
            final TimeSpan currentTime = TimeSpan.fromMilliseconds(context.getPrimaryPlayer().getCurrentPosition());

            context.showPrimaryContent();

            // The started flag lives in the shared context, so rendering settings are applied once
            // however often ad breaks bring playback back here.
            if (!context.isPrimaryContentStarted()) {
                // If we've never started playing primary content before, we need to apply
                // rendering settings to it
                context.getStateMachine().setRenderingSettingsOnPrimaryPlayer(
                        context.getRenderingSettings());
                context.setPrimaryContentStarted(true);
            }

            context.getPrimaryPlayer().start();

            // Start monitoring from the saved position
            doTrigger(new MonitorTrigger(currentTime));

            // Only these four ad-related trigger types count as a return from ads. Other entries,
            // such as the initial PLAY, send no "Feature" event here.
            if ((trigger.getType() == AdEnabledPlayerTriggerType.NO_MORE_ADS)
                    || (trigger.getType() == AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK)
                    || (trigger.getType() == AdEnabledPlayerTriggerType.NO_MORE_ADS_SKIP_TRANSITION)
                    || (trigger.getType() == AdEnabledPlayerTriggerType.AD_CLIP_ERROR)) {
                 // Returning from ads to the feature
                 mAloysiusContentReporter.handlePlaybackContentEvent(
                         new PlaybackContentEvent(getContext().getVideoSpecification().getUniqueIdentifier(),
                                                  getContext().getPrimaryPlayer(),
                                                  "Feature"));

            }
        }
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {
        final PlayerTriggerType type = trigger.getType();
        // Exits on any other trigger leave the flag unset, so a later entry resumes the feature.
        if (type == StandardPlayerTriggerType.COMPLETED) { // Primary content has finished
            getContext().setPrimaryContentComplete(true);
        }
    }
}
