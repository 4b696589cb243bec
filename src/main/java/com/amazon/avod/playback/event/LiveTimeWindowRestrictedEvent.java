package com.amazon.avod.playback.event;

/**
 * Event signaling when a feature to limit buffer window (time shift buffer) by a time value is enabled.
 */
public class LiveTimeWindowRestrictedEvent {
    private final long mDurationMillis;

    /**
     * @param durationMillis the max buffer duration window specified
     */
    public LiveTimeWindowRestrictedEvent(final long durationMillis) {
        mDurationMillis = durationMillis;
    }

    /**
     * @return the max buffer duration window specified
     */
    public long getDurationMillis() {
        return mDurationMillis;
    }
}
