/*
 * Holds a live event's duration, UTC start time and look-back duration in milliseconds, plus a
 * dynamic flag, and prints them in toString.
 */
package com.amazon.avod.playback;

import com.google.common.base.MoreObjects;

/**
 * Values from Live Event Info
 */
public class LiveEventInfo {
    private long mDurationMillis;
    private long mStartTimeUtcMillis;
    private long mLookBackDurationMillis;
    private boolean mIsDynamic;

    @Override
    public String toString() {
        // The output lists each field under its own name, in declaration order.
        return MoreObjects.toStringHelper(this)
                .add("mDurationMillis", mDurationMillis)
                .add("mStartTimeUtcMillis", mStartTimeUtcMillis)
                .add("mLookBackDurationMillis", mLookBackDurationMillis)
                .add("mIsDynamic", mIsDynamic)
                .toString();
    }
}
