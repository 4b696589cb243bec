package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.ads.AdError;
import com.amazon.avod.media.ads.internal.AdManagerBasedAdClip;
import com.amazon.avod.media.playback.state.trigger.PlayerTriggerType;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

/**
 * This class specifies a state transition {@link com.amazon.avod.fsm.Trigger} that indicates an error has occurred during
 * advertisment clip processing.
 */
public class ClipErrorTrigger implements Trigger<PlayerTriggerType> {
    /**
     * Immutable trigger for clip failures. The state machine routes it by the AD_CLIP_ERROR type.
     */
    private final AdManagerBasedAdClip mClip;
    private final AdError mError;
    private final String mMessage;

    /**
     * Creates a new {@link ClipErrorTrigger} with given information about the error.
     *
     * @param clip The {@link AdManagerBasedAdClip} that cause the error
     * @param error The {@link AdError} of this error
     * @param message The description of this error
     */
    public ClipErrorTrigger(final AdManagerBasedAdClip clip, final AdError error, final String message) {
        // All three fields are required. A null clip, error or message throws NullPointerException
        // right away instead of failing later when handled or logged.
        mClip = Preconditions.checkNotNull(clip);
        mError = Preconditions.checkNotNull(error);
        mMessage = Preconditions.checkNotNull(message);
    }

    /**
     * Retrieve the {@link AdManagerBasedAdClip} that cause the error.
     *
     * @return The {@link AdManagerBasedAdClip}
     */
    public AdManagerBasedAdClip getClip() {
        return mClip;
    }

    /**
     * Retrieve the {@link AdError} of this error.
     *
     * @return The {@link AdError} of this error
     */
    public AdError getError() {
        return mError;
    }

    /**
     * Retrieve the description of this error.
     *
     * @return Description of this error
     */
    public String getMessage() {
        return mMessage;
    }

    @Override
    public PlayerTriggerType getType() {
        // Routes to clipErrorState, or to a transition or break-error state, depending on the
        // current state's registrations.
        return AdEnabledPlayerTriggerType.AD_CLIP_ERROR;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
                .add("error", getError())
                .add("clip", getClip())
                .add("message", getMessage())
                .toString();
    }
}
