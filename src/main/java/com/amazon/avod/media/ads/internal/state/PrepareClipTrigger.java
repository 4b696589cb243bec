package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdClip;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Trigger to initiate playback preparing an ad clip.
 */
class PrepareClipTrigger implements Trigger<PlayerTriggerType> {
    private final AdManagerBasedAdClip mClip;

    /**
     * Constructs a {@link PrepareClipTrigger}.
     *
     * @param clip Clip preparing.
     */
    public PrepareClipTrigger(final AdManagerBasedAdClip clip) {
        // Null is rejected at construction, so getClip never returns null.
        mClip = Preconditions.checkNotNull(clip);
    }

    /**
     * @return Clip to be prepared.
     */
    public AdManagerBasedAdClip getClip() {
        return mClip;
    }

    @Override
    public PlayerTriggerType getType() {
        // Typed as an ad prepare, not the standard prepare, so the state machine can route it to
        // ad clip preparation.
        return AdEnabledPlayerTriggerType.PREPARE_AD;
    }

    @Override
    public String toString() {
        // Describes the trigger by the clip's presentation specification, which is the same value
        // the preparing state logs.
        return String.format(Locale.US, "PrepareClipTrigger:%s", getClip().getPresentation().getSpecification());
    }
}
