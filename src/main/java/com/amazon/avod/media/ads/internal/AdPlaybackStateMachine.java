package com.amazon.avod.media.ads.internal;

import com.amazon.avod.fsm.BlockingStateMachine;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.state.PlayerStateType;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.playback.PlaybackEventReporter;

import javax.annotation.Nonnull;

/**
 * Blocking player state machine for ad-enabled playback that also listens to video presentation events.
 */
public abstract class AdPlaybackStateMachine extends BlockingStateMachine<PlayerStateType, PlayerTriggerType> implements AdEnabledPlaybackManager, VideoPresentationEventListener {
    /**
     * The name is passed on to BlockingStateMachine.
     */
    public AdPlaybackStateMachine(String name) {
        super(name);
    }

    /**
     * Returns the event reporter of the primary player.
     */
    @Deprecated
    abstract public PlaybackEventReporter getPrimaryPlayerEventReporter();

    /**
     * The parameter is named isVisible but is applied as the paused flag; implementations decide
     * which value pauses reporting.
     */
    public abstract void setCyclicReportingPaused(final boolean isVisible);

    /**
     * Deprecated; settings are applied to the primary player only, not to ad players.
     */
    @Deprecated
    public abstract void setRenderingSettingsOnPrimaryPlayer(@Nonnull VideoRenderingSettings settings);
}
