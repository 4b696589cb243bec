package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;

/**
 * An event that notifies that a {@link MediaException} that can be retried has occurred.
 */
public class RetriablePlaybackErrorEvent extends PlaybackErrorEvent {

    /**
     * Passes null and 0 for the remaining superclass arguments; isRetriable is fixed to true for
     * every instance.
     */
    public RetriablePlaybackErrorEvent(final TimeSpan timeStamp, final MediaException mediaException) {
        super(timeStamp, mediaException, null, 0);
    }

    @Override
    public boolean isRetriable() {
        return true;
    }
}
