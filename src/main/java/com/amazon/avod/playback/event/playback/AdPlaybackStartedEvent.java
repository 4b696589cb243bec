package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * An ad break started playing its first ad. Stamped with the wall-clock time, as ads have no position in the content.
 */
public class AdPlaybackStartedEvent extends PlaybackEvent {
    public AdPlaybackStartedEvent() {
        // Taken at construction, so the stamp is when the event was created.
        super(TimeSpan.now());
    }
}
