package com.amazon.avod.playback.event.playback;

/**
 * Represents a BookmarkEvent, which should be sent whenever a user pauses, leaves, or ends playback.
 */
public class BookmarkTimestampEvent {

    long mAdTimelineTimestamp;
    String mEventSubtype;
    long mMainContentTimestamp;

    public long getAdTimelineTimestamp() {
        return mAdTimelineTimestamp;
    }

    public String getEventSubtype() {
        return mEventSubtype;
    }

    public long getMainContentTimestamp() {
        return mMainContentTimestamp;
    }
}
