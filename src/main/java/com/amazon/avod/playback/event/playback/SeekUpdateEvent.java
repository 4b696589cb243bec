package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.google.common.base.Preconditions;

/**
 * An event which signifies that seek has updated the target seek time.
 * 
 */
public class SeekUpdateEvent extends PlaybackEvent {
    /**
     * The old and new seek times are kept, but only the cached-region flags have getters in this
     * class.
     */
    private final TimeSpan mOldSeekTime;
    private final boolean mOldInCachedRegion;
    private final TimeSpan mNewSeekTime;
    private final boolean mNewInCachedRegion;

    /**
     * @param oldSeekTime previous target seek time.
     * @param oldInCachedRegion previous query of cached region.
     * @param newSeekTime new target seek time.
     * @param newInCachedRegion new query of cached region.
     */
    public SeekUpdateEvent(final TimeSpan timestamp,
                           final TimeSpan oldSeekTime, final boolean oldInCachedRegion,
                           final TimeSpan newSeekTime, final boolean newInCachedRegion) {
        super(timestamp);
        this.mOldSeekTime = Preconditions.checkNotNull(oldSeekTime);
        this.mOldInCachedRegion = oldInCachedRegion;
        this.mNewSeekTime = Preconditions.checkNotNull(newSeekTime);
        this.mNewInCachedRegion = newInCachedRegion;
    }

    /**
     * @return true if the target time of the current seek event is within cached region.
     */
    public boolean isNowInCachedRegion() {
        return mNewInCachedRegion;
    }

    /**
     * @return true if the target time of the previous seek event was within cached region.
     */
    public boolean wasInCachedRegion() {
        return mOldInCachedRegion;
    }
}
