package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.BufferingAnalysis;
import com.amazon.avod.playback.event.PlaybackEvent;

import javax.annotation.Nullable;

/**
 * Playback started buffering at the given playback position.
 */
public class BufferStartEvent extends PlaybackEvent {
    /**
     * True when the viewer is not shown buffering, because the position was already cached.
     */
    private final boolean mIsInCachedRegion;
    /**
     * May be null when the cause is unknown, so readers of getBufferingAnalysis must check for
     * null.
     */
    private final BufferingAnalysis mBufferingAnalysis;

    /**
     * @param isInCachedRegion whether the position was already in the ready-to-watch (cached) region, in which
     *                         case the buffering is not shown to the viewer as such.
     * @param bufferingAnalysis why the player is buffering, where known.
     */
    public BufferStartEvent(final TimeSpan timestamp, final boolean isInCachedRegion,
            @Nullable final BufferingAnalysis bufferingAnalysis) {
        super(timestamp);
        mIsInCachedRegion = isInCachedRegion;
        mBufferingAnalysis = bufferingAnalysis;
    }

    public boolean isInCachedRegion() {
        return mIsInCachedRegion;
    }

    @Nullable
    public BufferingAnalysis getBufferingAnalysis() {
        return mBufferingAnalysis;
    }
}
