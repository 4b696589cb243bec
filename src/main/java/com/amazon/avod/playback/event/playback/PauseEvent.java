package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * Playback was paused at the given playback position.
 */
public class PauseEvent extends PlaybackEvent {
    /**
     * The time stamp passed in is the playback position at which playback paused.
     */
    public PauseEvent(final TimeSpan timestamp) {
        super(timestamp);
    }
}
