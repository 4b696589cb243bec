/*
 * Keeps event timestamps and counts only those still inside a fixed window measured back from the
 * current time, so callers can ask whether events have reached a threshold recently. recordEvent
 * appends entries, and every count or threshold query first drops the expired ones;
 * purgeAllRecords empties the list outright. Both constructors require a non-null window and a
 * positive threshold.
 */
package com.amazon.avod.media.playback.util;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Deque;
import java.util.Iterator;

/**
 * Counts events over an interval of time.
 */
public class SlidingWindowEventTracker {

    /* Time window over which we count the number of events */
    private final TimeSpan mWindowLength;

    /* Number of events within a sliding window that is compared against */
    private final int mWindowThreshold;

    private final Deque<TimeSpan> mEventTimeStamps = Lists.newLinkedList();

    public SlidingWindowEventTracker(final TimeSpan windowLength, final int windowThreshold) {
        mWindowLength = Preconditions.checkNotNull(windowLength, "windowLength");

        Preconditions.checkArgument(windowThreshold > 0,
                "Threshold for a sliding window should be greater than zero");
        mWindowThreshold = windowThreshold;
    }

    public SlidingWindowEventTracker(SlidingWindowConfig slidingWindowConfig) {
        Preconditions.checkNotNull(slidingWindowConfig, "slidingWindowConfig");
        mWindowLength = Preconditions.checkNotNull(slidingWindowConfig.getSlidingWindowLength(),
                "windowLength");

        int slidingWindowThreshold = slidingWindowConfig.getSlidingWindowThreshold();
        Preconditions.checkArgument(slidingWindowThreshold > 0,
                "Threshold for a sliding window should be greater than zero");
        mWindowThreshold = slidingWindowThreshold;
    }

    private void purgeRecordsOutsideWindow() {
        Iterator<TimeSpan> iterator = mEventTimeStamps.iterator();
        while (iterator.hasNext()) {
            TimeSpan currentTimeStamp = iterator.next();
            TimeSpan now = TimeSpan.now();

            // An entry survives while its age is no more than the window: with a 10 s window, an
            // event 10 s old is kept and one 10.1 s old is removed. Every entry is checked, not
            // just the oldest, so timestamps need not arrive in order.
            if (TimeSpan.difference(now, currentTimeStamp).greaterThan(mWindowLength)) {
                iterator.remove();
            }
        }
    }

    public int getEventCount() {
        purgeRecordsOutsideWindow();
        return mEventTimeStamps.size();
    }

    public boolean isEventCountGreaterThanOrEqualToThreshold() {
        purgeRecordsOutsideWindow();
        return mEventTimeStamps.size() >= mWindowThreshold;
    }

    /**
     * The comparison is strict: with a threshold of 3, three events in the window return false
     * here but true from the method above.
     */
    public boolean isEventCountGreaterThanThreshold() {
        purgeRecordsOutsideWindow();
        return mEventTimeStamps.size() > mWindowThreshold;
    }

    public void purgeAllRecords() {
        mEventTimeStamps.clear();
    }

    public void recordEvent(final TimeSpan eventTimestamp) {
        Preconditions.checkNotNull(eventTimestamp, "eventTimestamp");
        mEventTimeStamps.add(eventTimestamp);
    }
}
