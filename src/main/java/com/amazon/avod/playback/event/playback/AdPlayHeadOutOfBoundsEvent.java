package com.amazon.avod.playback.event.playback;

/**
 * Represents an event in which a call to VideoPlayer resulted in an
 * advertising play head that is outside of the time range of the ad break.
 */
public class AdPlayHeadOutOfBoundsEvent {

    /**
     * These fields are package-private with no constructor in this class, so they default to 0 or
     * null until they are set from within the package.
     */
    long mAdBreakEndTime;
    String mAdBreakId;
    long mAdBreakStartTime;
    long mPlayHeadPosition;

    public long getAdBreakEndTime() {
        return mAdBreakEndTime;
    }

    public String getAdBreakId() {
        return mAdBreakId;
    }

    public long getAdBreakStartTime() {
        return mAdBreakStartTime;
    }

    public long getPlayHeadPosition() {
        return mPlayHeadPosition;
    }
}
