package com.amazon.avod.playback.sye.events;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * The Sye live player started playing: its first switch from loading to playing.
 */
public class SyePlaybackStartEvent extends PlaybackEvent {
    /**
     * The start time is kept by PlaybackEvent unchanged.
     */
    public SyePlaybackStartEvent(final TimeSpan timestamp) {
        super(timestamp);
    }
}
