package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

import javax.annotation.Nullable;

/**
 * Represents an event in which playback has been loaded.
 */
public class PlaybackLoadedEvent extends PlaybackEvent {

    /**
     * The consumption ID may be null and is passed straight to the base event.
     */
    public PlaybackLoadedEvent(final TimeSpan eventTimeStamp,
            @Nullable final String consumptionId) {
        super(eventTimeStamp, consumptionId);
    }
}
