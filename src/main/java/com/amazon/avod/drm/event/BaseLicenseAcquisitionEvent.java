package com.amazon.avod.drm.event;

import com.amazon.avod.media.TimeSpan;

/**
 * A step of acquiring a license, stamped with the wall-clock time it was posted.
 */
public abstract class BaseLicenseAcquisitionEvent {
    private final TimeSpan mTimestamp;

    /**
     * Stamped at construction, so the time is when the event was made, not handled.
     */
    protected BaseLicenseAcquisitionEvent() {
        mTimestamp = TimeSpan.now();
    }

    public TimeSpan getTimestamp() {
        return mTimestamp;
    }
}
