/*
 * Marks a tracking URI refresh, carrying only the timestamp passed to PlaybackEvent.
 */
package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * Event signalling a tracking URI refresh.
 */
public class TrackingUriRefreshEvent extends PlaybackEvent {
    public TrackingUriRefreshEvent(final TimeSpan timestamp) {
        super(timestamp);
    }
}
