package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * A server-inserted ad finished playing. Stamped with the wall-clock time.
 */
public class AdCompletedEvent extends PlaybackEvent {
    public AdCompletedEvent() {
        // Stamped when constructed, not with a content position.
        super(TimeSpan.now());
    }
}
