package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * A server-inserted ad started playing. Stamped with the wall-clock time.
 */
public class AdStartEvent extends PlaybackEvent {
    public AdStartEvent() {
        // Stamped when constructed, not with a content position.
        super(TimeSpan.now());
    }
}
