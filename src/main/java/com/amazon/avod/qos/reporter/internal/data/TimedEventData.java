package com.amazon.avod.qos.reporter.internal.data;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.qos.internal.DurationTimer;

/**
 * Representation of a timed event.
 * It contains the actual data elements that store current state and cumulative values.
 */
public class TimedEventData {
    protected final DurationTimer mEventTimer;
    protected TimeSpan mCumulativeDuration = TimeSpan.ZERO;

    /**
     * Constructs a new, not started, TimedEventData using the required timer.
     *
     * @param timer DurationTimer to use for internal tracking of duration.
     */
    TimedEventData(final DurationTimer timer) {
        mEventTimer = timer;
    }

    /**
     * Constructs a new, not started, TimedEventData.
     */
    public TimedEventData() {
        this(new DurationTimer());
    }

    /**
     * Start the event timer if wasn't already started.
     *
     * @param currentTime Time to be used as event start time
     * @return Whether the timer was started.
     */
    public boolean eventStart(final TimeSpan currentTime) {
        // A repeated start is ignored, so the first start time stands until eventEnd.
        if (mEventTimer.isStarted()) {
            return false;
        }
        mEventTimer.setStartTime(currentTime);

        return true;
    }

    /**
     * Stops and accumulates the event timer, if it was started.
     *
     * @param currentTime Time to be used as event end time
     * @return {@code TimeSpan} representing the duration of the event or {@code null} if the event wasn't started.
     */
    public TimeSpan eventEnd(final TimeSpan currentTime) {
        if (!mEventTimer.isStarted()) {
            return null;
        }
        final TimeSpan elapsed = mEventTimer.elapsedUntil(currentTime);
        // Only a completed start/end interval is folded into the total; an event that is still
        // running is counted by getCumulativeTime but not stored here.
        mCumulativeDuration = TimeSpan.add(mCumulativeDuration, elapsed);
        // Resetting the timer after accumulating means a second eventEnd returns null, so one
        // interval is never added twice.
        mEventTimer.reset();
        return elapsed;
    }

    /**
     * Milliseconds for all completed intervals plus the running one up to currentTime, e.g. 1500
     * stored plus 200 elapsed gives 1700.
     */
    public long getCumulativeTime(final TimeSpan currentTime) {
        long value = mCumulativeDuration.getTotalMilliseconds();
        if (mEventTimer.isStarted()) {
            value += mEventTimer.elapsedMillisUntil(currentTime);
        }
        return value;
    }

    public boolean isStarted() {
        return mEventTimer.isStarted();
    }

    /**
     * Resets this event object.
     * This call will stop any timer that has been started using {@link #eventStart(TimeSpan)}.
     */
    public void reset() {
        mEventTimer.reset();
        // Clears the running timer and the total, so the next getCumulativeTime returns 0 until a
        // new start.
        mCumulativeDuration = TimeSpan.ZERO;
    }
}
