package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.framework.error.MediaException;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Indicates that the player has encountered an unrecoverable error and should be terminated.
 */
public class PlaybackNeedsTerminationEvent {

    private final MediaException mMediaException;

    /**
     * A termination request always carries its cause, and construction fails if it is null.
     */
    public PlaybackNeedsTerminationEvent(@Nonnull final MediaException mediaException) {
        this.mMediaException = Preconditions.checkNotNull(mediaException, "mediaException");
    }

    /**
     * @return Reason for the player requesting termination.
     */
    @Nonnull
    public MediaException getCause() {
        return this.mMediaException;
    }
}
