package com.amazon.avod.qos;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.qos.internal.DurationTimer;
import com.amazon.avod.util.sequence.AbstractIntSequence;
import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Encapsulates all of the logic for deciding whether or not to send an event given a rate. The rate, described by a
 * {@link AbstractIntSequence} is the interval between the previous report and the next, which must be exceeded.
 * The time of the next report is determined when one of the onEvent() methods is called.
 */
public class EventThrottle {
    private final AbstractIntSequence mThrottleSequence;
    private final DurationTimer mTimeSinceLastReport = new DurationTimer();
    private final TimeUnit mSequenceTimeUnit;
    /**
     * Stays null until onEvent is first called; shouldSendEvent only reads it once the timer has
     * started, which onEvent also does.
     */
    private TimeSpan mTimeUntilNextReport;

    /**
     * @param sequence the sequence of reporting times in seconds.
     */
    public EventThrottle(@Nonnull final AbstractIntSequence sequence) {
        this(sequence, TimeUnit.SECONDS);
    }

    /**
     * @param sequence the sequence of intervals between reports.
     * @param sequenceTimeUnit the unit of the sequence
     */
    public EventThrottle(@Nonnull final AbstractIntSequence sequence, @Nonnull final TimeUnit sequenceTimeUnit) {
        mThrottleSequence = sequence;
        mSequenceTimeUnit = sequenceTimeUnit;
    }

    /**
     * Queries the sequence for the time until the next report, converted using the sequence time unit.
     */
    private TimeSpan getTimeUntilNextReport() {
        final int nextReportingInterval = mThrottleSequence.getNextValue();
        // The int from the sequence is read in the sequence's unit and turned into nanoseconds;
        // with the default seconds unit, a value of 30 becomes 30,000,000,000 ns.
        return new TimeSpan(mSequenceTimeUnit.toNanos(nextReportingInterval));
    }

    /**
     * Call this method when the event is reported. This will always lead to an update of the reporting
     * window.
     */
    public void onEvent() {
        onEvent(TimeSpan.now());
    }

    @VisibleForTesting
    void onEvent(@Nonnull final TimeSpan timestamp) {
        // Each event takes the next value from the sequence, so the gaps between reports follow
        // the sequence in order.
        mTimeUntilNextReport = getTimeUntilNextReport();
        mTimeSinceLastReport.setStartTime(timestamp);
    }

    /** Call this method to reset the throttle to pristine state. */
    public void reset() {
        // Resetting both parts makes the next shouldSendEvent return true and restarts the
        // sequence from its first value.
        mThrottleSequence.reset();
        mTimeSinceLastReport.reset();
    }

    /**
     * Call this method prior to the reporting of statistics, and only report statistics if the return value is true.
     *
     * @return true if enough time has elapsed since the last event
     */
    public boolean shouldSendEvent() {
        return shouldSendEvent(TimeSpan.now());
    }

    @VisibleForTesting
    boolean shouldSendEvent(final TimeSpan timestamp) {
        // If no event has been recorded yet, the event should be sent.
        if (!mTimeSinceLastReport.isStarted()) {
            return true;
        }

        // Get the time elapsed since reporting stats and compare it against the time until next reporting stat is needed
        final TimeSpan timeSinceReportingStats = mTimeSinceLastReport.elapsedUntil(timestamp);
        // Reports once elapsed time reaches or exceeds the gap, so an elapsed time equal to the
        // gap is allowed to report.
        return mTimeUntilNextReport.compareTo(timeSinceReportingStats) <= 0;
    }
}
