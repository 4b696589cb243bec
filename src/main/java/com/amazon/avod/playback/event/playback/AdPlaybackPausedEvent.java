package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * A playing ad was paused. Stamped with the wall-clock time, as ads have no position in the content.
 */
public class AdPlaybackPausedEvent extends PlaybackEvent {
    public AdPlaybackPausedEvent() {
        // Taken at construction, so the stamp is when the event was created.
        super(TimeSpan.now());
    }
}
