package com.amazon.weblab.mobile.settings;

import java.util.concurrent.TimeUnit;

/**
 * Represents a period of time. e.g. a TTL, timeout duration, etc.
 */
public class Interval {

    /**
     * Duration in milliseconds
     */
    private long durationInMillis;

    /**
     * Initializes a new instance of {@code Interval}
     * 
     * @param duration
     *            The duration.
     * @param unit
     *            The unit of {@code duration}.
     * @throws IllegalArgumentException
     *             Occurs when duration is less than 0 or unit is null.
     */
    public Interval(final long duration, final TimeUnit unit) {
        // The duration is stored only in milliseconds, so conversions to coarser units truncate.
        // For example, 90 seconds shown in minutes gives 1.
        durationInMillis = 0;

        if (duration < 0) {
            throw new IllegalArgumentException("duration can't be less than 0.");
        }
        if (unit == null) {
            throw new IllegalArgumentException("unit can't be null.");
        }
        // Very large durations in coarse units saturate at Long.MAX_VALUE instead of overflowing.
        durationInMillis = unit.toMillis(duration);
    }

    /**
     * Converts this interval to {@code destinationUnit} unit.
     * 
     * @param destinationUnit
     *            The destination units.
     * @return The time value in the destination units.
     */
    public long convertTo(final TimeUnit destinationUnit) {
        return destinationUnit.convert(durationInMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof Interval)) {
            return false;
        }
        // Intervals compare by milliseconds alone, so 1 minute equals 60 seconds.
        return ((Interval) object).durationInMillis == this.durationInMillis;
    }

    @Override
    public int hashCode() {
        // This folds the 64-bit value into an int the same way Long.hashCode does, offset by 31.
        // It stays consistent with equals because only durationInMillis is used.
        return 31 + (int) (this.durationInMillis ^ (this.durationInMillis >>> 32));
    }

    @Override
    public String toString() {
        return this.toString(TimeUnit.MINUTES);
    }

    /**
     * Converts this interval into the specified time unit and returns a string that represents this interval.
     * 
     * @param durationUnit
     *            The time unit that should be used to describe these intervals.
     * @return A {@link String} that represents this interval
     */
    public String toString(final TimeUnit durationUnit) {
        // For example, 90 minutes in HOURS prints "1 hours", because the value is truncated and
        // the unit name is lower-cased.
        return String.format("%d %s", this.convertTo(durationUnit), durationUnit.toString().toLowerCase());
    }
}
