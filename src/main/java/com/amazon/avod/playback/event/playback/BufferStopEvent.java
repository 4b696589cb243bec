package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * Playback stopped buffering at the given playback position.
 */
public class BufferStopEvent extends PlaybackEvent {
    /**
     * Refers to where the buffering started, not where it stopped.
     */
    private final boolean mIsInCachedRegion;

    /**
     * @param isInCachedRegion whether the buffering started in the ready-to-watch (cached) region.
     */
    public BufferStopEvent(final TimeSpan timestamp, final boolean isInCachedRegion) {
        super(timestamp);
        mIsInCachedRegion = isInCachedRegion;
    }

    public boolean isInCachedRegion() {
        return mIsInCachedRegion;
    }
}
