package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * An ad played to its end. Stamped with the wall-clock time, as ads have no position in the content.
 */
public class AdPlaybackCompletedEvent extends PlaybackEvent {
    public AdPlaybackCompletedEvent() {
        // Taken at construction, so the stamp is when the event was created.
        super(TimeSpan.now());
    }
}
