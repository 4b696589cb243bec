package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * An ad started or resumed playing; stamped with the wall-clock time, as ads have no position in the content.
 */
public class AdPlaybackPlayingEvent extends PlaybackEvent {
    public AdPlaybackPlayingEvent() {
        // Taken at construction, so the stamp is when the event was created.
        super(TimeSpan.now());
    }
}
