package com.amazon.avod.media.ads.internal.adplaybackstatemachine;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.internal.AdBreakSelector;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.state.AdBreakTrigger;
import com.amazon.avod.media.ads.internal.state.PrerollStatus;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusContentReporter;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggers;
import com.amazon.avod.playback.event.PlaybackContentEvent;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * For the server inserted flow, this state decides whether
 * to initiate the server insert ad clip preroll or skip the adbreak preroll entirely and jump into
 * the PrimaryContentState.
 */
public class ServerInsertedAdCheckPrerollState extends CheckPrerollState {
    private final AloysiusContentReporter mAloysiusContentReporter;

    /**
     * Basic Constructor.
     *
     * @param context The context for the state machine.
     * @param breakSelector An object used to locate the next AdBreak in the plan.
     * @param aloysiusContentReporter An object used to report content changes to the media
     * pipeline.
     */
    public ServerInsertedAdCheckPrerollState(@Nonnull final AdPlaybackStateMachineContext context,
        @Nonnull final AdBreakSelector breakSelector,
        @Nonnull final AloysiusContentReporter aloysiusContentReporter) {
        super(context, breakSelector);
        mAloysiusContentReporter = Preconditions.checkNotNull(
                aloysiusContentReporter, "aloysiusContentReporter");
    }

    @Override
    public void enter(@Nonnull final Trigger<PlayerTriggerType> trigger) {
        // Break selection uses the requested start time, so a resumed session can skip or choose a
        // different preroll than one starting at zero.
        final TimeSpan startPosition = getContext().getVideoSpecification().getStartTime();
        final AdBreak nextBreak = mBreakSelector.selectNextBreak(getContext().getPlan(),
                startPosition);
        PrerollStatus prerollStatus =
                PrerollStatus.getPrerollStatus(startPosition, nextBreak, getContext());

        // PLAY is fired first so the machine moves into primary content; the ad break trigger, if
        // any, is then fired from that state.
        doTrigger(PlayerTriggers.PLAY);

        // When no preroll plays, the content event is reported here, because entering primary
        // content from PLAY does not report one.
        if (prerollStatus.isAvailableForPlayback()) {
            doTrigger(new AdBreakTrigger(nextBreak));
        } else {
            // If we are not initiating a preroll then we are beginning primary content
            // playback so send a new media content event.
            mAloysiusContentReporter.handlePlaybackContentEvent(
                    new PlaybackContentEvent(getContext().getVideoSpecification().getContentId(),
                            getContext().getPrimaryPlayer(),
                            "Feature"));
        }
        // Preroll status is reported on both paths, after the triggers have fired.
        reportPrerollStatus(prerollStatus);
    }
}
