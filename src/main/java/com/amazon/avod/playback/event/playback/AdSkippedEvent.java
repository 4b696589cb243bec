package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;

/**
 * Represents an event in which an advertisement was skipped by the user.
 */
public class AdSkippedEvent {

    /**
     * Both fields are null until they are set from within the package.
     */
    String mAdClipId;
    TimeSpan mElapsedTimeBeforeSkip;

    public String getAdClipId() {
        return mAdClipId;
    }

    public TimeSpan getElapsedTimeBeforeSkip() {
        return mElapsedTimeBeforeSkip;
    }
}
