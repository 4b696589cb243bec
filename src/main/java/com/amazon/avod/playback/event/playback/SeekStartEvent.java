package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;

/**
 * Information about the time to which the content is being seeked.
 * 
 */
public class SeekStartEvent extends PlaybackEvent {

    private final TimeSpan mTargetTimeStamp;
    private final boolean mIsInCachedRegion;

    /**
     * Neither argument is null-checked, so getTargetTime may return null. The first timestamp is
     * when the event occurred; the second is where playback is seeking to.
     */
    public SeekStartEvent(final TimeSpan timeStamp, final TimeSpan targetTimeStamp, final boolean isInCachedRegion) {
        super(timeStamp);
        this.mTargetTimeStamp = targetTimeStamp;
        this.mIsInCachedRegion = isInCachedRegion;
    }

    /**
     * @return the target time to which the content is being seeked.
     */
    public TimeSpan getTargetTime() {
        return mTargetTimeStamp;
    }

    /**
     * @return true if the target time of the current seek event is within the cached region
     */
    public boolean isInCachedRegion() {
        return mIsInCachedRegion;
    }
}
