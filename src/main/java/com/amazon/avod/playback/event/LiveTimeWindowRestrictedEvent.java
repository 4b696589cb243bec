package com.amazon.avod.playback.event;

/**
 * Event signaling when a feature to limit buffer window (time shift buffer) by a time value is enabled.
 */
public class LiveTimeWindowRestrictedEvent {
    /**
     * Never assigned in this class, so it reads as 0 unless it is set elsewhere.
     */
    private long mDurationMillis;

    /**
     * @return the max buffer duration window specified
     */
    public long getDurationMillis() {
        return mDurationMillis;
    }
}
