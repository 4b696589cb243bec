package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.google.common.base.Preconditions;

/**
 * An event when media seek has completed.
 * 
 */
public class SeekEndEvent extends PlaybackEvent {

    /**
     * Target position of the completed seek, distinct from the event timestamp.
     */
    private final TimeSpan mTargetSeekTime;
    private final boolean mIsInCachedRegion;
    private final String mSeekCause;

    /**
     * seekCause must not be null; targetSeekTime is stored unchecked and may be null.
     */
    public SeekEndEvent(final TimeSpan timestamp, final TimeSpan targetSeekTime, final boolean isInCachedRegion, final String seekCause) {
        super(timestamp);
        this.mTargetSeekTime = targetSeekTime;
        this.mIsInCachedRegion = isInCachedRegion;
        this.mSeekCause = Preconditions.checkNotNull(seekCause, "seekCause");
    }

    /**
     * @return the cause of the seek.
     */
    public String getSeekCause() {
        return mSeekCause;
    }

    /**
     * @return the target seek time of the event.
     */
    public TimeSpan getTargetSeekTime() {
        return mTargetSeekTime;
    }

    /**
     * @return whether the target seek time is within the cached region
     */
    public boolean isInCachedRegion() {
        return mIsInCachedRegion;
    }
}
