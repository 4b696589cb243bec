/*
 * Starts or resumes feature playback each time the ad state machine enters its PLAYING state, and
 * marks the feature finished when it leaves that state. On entry it checks the shared context
 * first: if the feature is already complete it fires COMPLETED at once. Otherwise it shows the
 * feature, starts the primary player and fires a MonitorTrigger. When the state is entered from an
 * ad break it also reports a new "Feature" content event. On exit through COMPLETED it sets the
 * completion flag that the next entry checks.
 */
package com.amazon.avod.media.ads.internal.adplaybackstatemachine;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlaybackState;
import com.amazon.avod.media.ads.internal.state.AdEnabledPlayerTriggerType;
import com.amazon.avod.media.ads.internal.state.MonitorTrigger;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusContentReporter;
import com.amazon.avod.media.playback.state.StandardPlayerStateType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggers;
import com.amazon.avod.media.playback.state.trigger.StandardPlayerTriggerType;
import com.amazon.avod.playback.event.PlaybackContentEvent;
import com.amazon.avod.playback.event.PrerollCompleteEvent;
import com.google.common.base.Preconditions;

/**
 * The PrimaryContentState is a unique Ad Enabled State that has different entry and exit logic
 * than AdEnabledPlaybackState.
 */
class PrimaryContentState extends AdEnabledPlaybackState {
    private final PlaybackEventTransport mPlaybackEventTransport;
    private final AloysiusContentReporter mAloysiusContentReporter;

    /**
     * Registers as the PLAYING state; both collaborators are null-checked and a null throws
     * NullPointerException naming the argument.
     */
    public PrimaryContentState(final AdPlaybackStateMachineContext context,
            final PlaybackEventTransport playbackEventTransport,
            final AloysiusContentReporter aloysiusContentReporter) {
        super(StandardPlayerStateType.PLAYING, context);
        mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport,
                "playbackEventTransport");
        mAloysiusContentReporter = Preconditions.checkNotNull(aloysiusContentReporter,
                "aloysiusContentReporter");
    }

    @Override
    public void enter(final Trigger<PlayerTriggerType> trigger) {
        // A re-entry after the feature finished (for example, after a postroll) goes straight on
        // through COMPLETED without restarting the player.
        if (getContext().isPrimaryContentComplete()) {
            doTrigger(PlayerTriggers.COMPLETED);
        } else {
            final AdPlaybackStateMachineContext context = getContext();
            // The position is read before the content is shown and the player started, so
            // monitoring is seeded with where the player was when this state was entered.
            final TimeSpan trackerStartPosition = TimeSpan.fromMilliseconds(
                    context.getPrimaryPlayer().getCurrentPosition());
            context.showPrimaryContent();
            // The started flag lives in the shared context, so PrerollCompleteEvent is posted only
            // on the first entry; later returns from ad breaks skip it.
            if (!context.isPrimaryContentStarted()) {
                mPlaybackEventTransport.postEvent(new PrerollCompleteEvent());
                context.setPrimaryContentStarted(true);
            }

            context.getPrimaryPlayer().start();

            // Fired only after start(), so the monitor begins with the player already running.
            doTrigger(new MonitorTrigger(trackerStartPosition));

            // Report a new content event if going into the primary content from an ad break
            if (trigger.getType() == AdEnabledPlayerTriggerType.NO_MORE_ADS
                    || trigger.getType() == AdEnabledPlayerTriggerType.SKIP_CURRENT_AD_BREAK
                    || trigger.getType() == AdEnabledPlayerTriggerType.NO_MORE_ADS_SKIP_TRANSITION
                    || trigger.getType() == AdEnabledPlayerTriggerType.AD_CLIP_ERROR) {
                // Only these four ad-break exits report a content event here; a PLAY from the
                // preroll check does not, because that state reports its own event when it skips
                // the preroll.
                mAloysiusContentReporter.handlePlaybackContentEvent(
                        new PlaybackContentEvent(getContext().getVideoSpecification().getUniqueIdentifier(),
                                getContext().getPrimaryPlayer(),
                                "Feature"));
            }
        }
    }

    @Override
    public void exit(final Trigger<PlayerTriggerType> trigger) {
        // Only COMPLETED marks the feature done; leaving for a seek or an ad break keeps the flag
        // false so a later entry resumes playback.
        if (trigger.getType() == StandardPlayerTriggerType.COMPLETED) {
            getContext().setPrimaryContentComplete(true);
        }
    }
}
