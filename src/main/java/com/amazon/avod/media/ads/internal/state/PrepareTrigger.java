/*
 * Carries the primary VideoPresentation into the state machine as a PREPARE trigger;
 * PreparingState casts its incoming trigger to this type and prepares the presentation it holds.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.amazon.avod.media.playback.state.trigger.StandardPlayerTriggerType;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Trigger to initiate playback preparing the primary presentation.
 */
public class PrepareTrigger implements Trigger<PlayerTriggerType> {
    private final VideoPresentation mPresentation;

    /**
     * Constructs a {@link PrepareTrigger}.
     *
     * @param presentation Presentation preparing.
     */
    public PrepareTrigger(final VideoPresentation presentation) {
        // A null presentation fails here with NullPointerException instead of later inside
        // PreparingState.
        mPresentation = Preconditions.checkNotNull(presentation);
    }

    /**
     * @return Presentation for PrepareTrigger event
     */
    public VideoPresentation getPresentation() {
        return mPresentation;
    }

    @Override
    public PlayerTriggerType getType() {
        return StandardPlayerTriggerType.PREPARE;
    }

    @Override
    public String toString() {
        // Shows the presentation's specification, which identifies what is being prepared in logs.
        return String.format(Locale.US, "PrepareTrigger:%s", mPresentation.getSpecification());
    }
}
