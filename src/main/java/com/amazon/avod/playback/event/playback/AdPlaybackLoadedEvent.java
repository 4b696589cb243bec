package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * An ad was loaded and can play. Stamped with the wall-clock time, as ads have no position in the content.
 */
public class AdPlaybackLoadedEvent extends PlaybackEvent {
    public AdPlaybackLoadedEvent() {
        // Taken at construction, so the stamp is when the event was created.
        super(TimeSpan.now());
    }
}
