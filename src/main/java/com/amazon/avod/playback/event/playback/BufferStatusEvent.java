package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * Progress of buffering at the given playback position.
 */
public class BufferStatusEvent extends PlaybackEvent {
    /**
     * A percent from 0 to 100, not a fraction; for example, 45.0 means the buffer is 45% full.
     */
    private final float mProgressPercent;
    /**
     * Read together, the two flags show a move between regions; for example, false then true means
     * playback reached cached content.
     */
    private final boolean mWasInCachedRegion;
    private final boolean mIsNowInCachedRegion;

    /**
     * @param progressPercent how full the buffer is, in percent.
     * @param wasInCachedRegion whether the position was in the ready-to-watch (cached) region before.
     * @param isNowInCachedRegion whether it is now.
     */
    public BufferStatusEvent(final TimeSpan timestamp, final float progressPercent, final boolean wasInCachedRegion,
            final boolean isNowInCachedRegion) {
        super(timestamp);
        mProgressPercent = progressPercent;
        mWasInCachedRegion = wasInCachedRegion;
        mIsNowInCachedRegion = isNowInCachedRegion;
    }

    public float getProgressPercent() {
        return mProgressPercent;
    }

    public boolean wasInCachedRegion() {
        return mWasInCachedRegion;
    }

    public boolean isNowInCachedRegion() {
        return mIsNowInCachedRegion;
    }
}
