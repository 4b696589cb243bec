package com.amazon.avod.media;

import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.primitives.Longs;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** TimeSpan class. Has the logic to compare, print etc. the time.
 * Time stored internally as nanoseconds.
 */
public final class TimeSpan implements Comparable<TimeSpan> {
    /**
     * Integer.MAX_VALUE seconds goes through fromSeconds, so it is multiplied by 1E06 as a double
     * and then by 1000 as a long; about 2.1e18 ns, which still fits in a long.
     */
    public static final TimeSpan MAX_VALUE = fromSeconds(Integer.MAX_VALUE);
    public static final TimeSpan ZERO = fromSeconds(0);
    /** The time (in nanoseconds). */
    private final long mTimeNanoSeconds;

    /**
     * Constructs a TimeSpan from a nanosecond time stamp.
     * @param nanoSeconds Timestamp in nanoseconds.
     */
    public TimeSpan(final long nanoSeconds) {
        // Every instance is non-negative, so add, difference and the getters can assume a value of
        // zero or more.
        Preconditions.checkArgument(nanoSeconds >= 0, "Cannot construct negative TimeSpan!");
        mTimeNanoSeconds = nanoSeconds;
    }
    
    /**
     * Constructs a TimeSpan from a given value in a specified time scale. 
     * @param value The value of the timestamp.
     * @param timeScale The time scale of value such that
     *                  time (in milliseconds) = (value / timeScale) * 1000.
     */
    public TimeSpan(final long value, final long timeScale) {
        // value 90000 at timeScale 90000 gives 1 second, 1,000,000,000 ns.
        this(nanosecondsFromTimeScale(value, timeScale));
    }

    /** Constructs a TimeSpan from the passed in components. */
    public TimeSpan(final long hours, final long minutes, final long seconds,
            final long milliSeconds, final long microSeconds) {
            // Each part is scaled by long constants, so int overflow never occurs, but a very
            // large hours value can still overflow the long and then fail the non-negative check.
            this(hours * 60L * 60L * 1000000000L +
                 minutes * 60L * 1000000000L +
                 seconds * 1000000000L +
                 milliSeconds * 1000000L +
                 microSeconds * 1000L);
    }
    
    /** Constructs a TimeSpan from the elapsed time recorded by a Stopwatch. */
    public TimeSpan(final Stopwatch stopWatch) {
        // Elapsed time from a Stopwatch is never negative, so this cannot trip the precondition.
        this(stopWatch.elapsed(TimeUnit.NANOSECONDS));
    }

    /**
     * @return Adds two TimeSpans, returns result TimeSpan.
     */
    public static TimeSpan add(final TimeSpan time1, final TimeSpan time2) {
        // The sum of two very large spans can wrap to a negative long and then throw in the
        // constructor.
        return new TimeSpan(time1.mTimeNanoSeconds + time2.mTimeNanoSeconds);
    }

    /**
     * @return Absolute difference between two TimeSpans, returns new TimeSpan.
     */
    public static TimeSpan difference(final TimeSpan time1, final TimeSpan time2) {
        // The absolute value keeps the result non-negative regardless of argument order.
        return new TimeSpan(
            Math.abs(time1.mTimeNanoSeconds - time2.mTimeNanoSeconds));
    }

    /** Construct a TimeSpan from hours. */
    public static TimeSpan fromHours(final long hours) {
        return new TimeSpan(hours, 0, 0, 0, 0);
    }

    /** Construct a TimeSpan from microseconds. */
    public static final TimeSpan fromMicroseconds(final long microseconds) {
        return new TimeSpan(0, 0, 0, 0, microseconds);
    }

    /** Construct a TimeSpan from milliseconds. */
    public static final TimeSpan fromMilliseconds(final long milliseconds) {
        return new TimeSpan(0, 0, 0, milliseconds, 0);
    }

    /** Construct a TimeSpan from minutes. */
    public static TimeSpan fromMinutes(final long minutes) {
        return new TimeSpan(0, minutes, 0, 0, 0);
    }

    /** Construct a TimeSpan from seconds. */
    public static TimeSpan fromSeconds(final double seconds) {
        // The value goes through microseconds, so anything finer than 1 microsecond is truncated;
        // 1.0000005 s gives 1,000,000 us. A negative input throws.
        return new TimeSpan(0, 0, 0, 0, (long)(seconds * 1E06));
    }
    
    /**
     * @param time1 which is compared.
     * @param time2 which time1 is compared to.
     * @return The maximum TimeSpan of the two TimeSpans provided.
     */
    public static TimeSpan max(final TimeSpan time1, final TimeSpan time2) {
        // When the two are equal, time1 is returned.
        if (time1.compareTo(time2) < 0) {
            return time2;
        }
        return time1;
    }
    
    /**
     * @param time1 which is compared.
     * @param time2 which time1 is compared to.
     * @return The minimum TimeSpan of the two TimeSpans provided.
     */
    public static TimeSpan min(final TimeSpan time1, final TimeSpan time2) {
        // When the two are equal, time2 is returned.
        if (time1.compareTo(time2) < 0) {
            return time1;
        }
        return time2;
    }

    /** Utility function. Converts the given value with specified time scale
     * to nanosecond value.
     * @param value The value of the timestamp.
     * @param timeScale The time scale of value such that
     *                  time (in milliseconds) = (value / timeScale) * 1000.
     * @return The timestamp in nanoseconds.
     */
    public static long nanosecondsFromTimeScale(final long value, final long timeScale) {
        Preconditions.checkArgument(timeScale > 0, "timeScale should be bigger than 0");
        // The division is done in double, so very large values lose precision; 3 over 2 gives 1.5
        // s, 1,500,000,000 ns.
        return (long)(((double)value / (double)timeScale) * 1E09);
    }

    /** Returns TimeSpan corresponding to the current system time, which
     * is measured on the scale of milliseconds since January 1, 1970 UTC.
     */
    public static TimeSpan now() {
        // This holds wall-clock time since the epoch, not a duration, and it moves if the system
        // clock changes.
        return fromMilliseconds(System.currentTimeMillis());
    }

    /** Implement the Comparable interface. */
    @Override
    public int compareTo(final TimeSpan otherTimeSpan) {
        // Both values are non-negative, so the subtraction cannot overflow.
        final long compareDifference = mTimeNanoSeconds - otherTimeSpan.mTimeNanoSeconds;
        if (compareDifference < 0) {
            return -1;
        } else if (compareDifference > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * @param otherObject TimeSpan to be compared.
     * @return True if this is equal to the given TimeSpan, false otherwise.
     */
    @Override
    public boolean equals(final Object otherObject) {
        // A null argument is not an instance of TimeSpan, so it returns false.
        if (!(otherObject instanceof TimeSpan)) {
            return false;
        }
        return ((TimeSpan)otherObject).mTimeNanoSeconds == mTimeNanoSeconds;
    }
    
    /** 
     * Return the total number of hours in this TimeSpan. This value is not constrained to be <
     * than 24 hours, and it is rounded down.
     **/
    public int getTotalHours() {
        return getTotalMinutes() / 60;    
    }

    /** 
     * Return the total number of microseconds in this TimeSpan. This value is not constrained to be <
     * than 1000 microseconds, and it is rounded down.
     **/
    public long getTotalMicroseconds() {
        return mTimeNanoSeconds / 1000L;
    }

    /**
     * Return the total number of milliseconds in this TimeSpan. This value
     * is not constrained to be less than 1000 milliseconds, and is rounded down.
     **/
    public long getTotalMilliseconds() {
        return mTimeNanoSeconds / 1000L / 1000L;
    }

    /** 
     * Return the total number of minutes in this TimeSpan. This value is not constrained to be <
     * than 60 minutes, and it is rounded down.
     **/
    public int getTotalMinutes() {
        return getTotalSeconds() / 60;
    }

    /** 
     * Return the total number of nanoseconds in this TimeSpan. This value is not constrained to be <
     * than 1000 nanoseconds.
     **/
    public long getTotalNanoSeconds() {
        return mTimeNanoSeconds;
    }

    /** 
     * Return the total number of seconds in this TimeSpan. This value is not constrained to be <
     * than 60 seconds, and it is rounded down.
     **/
    public int getTotalSeconds() {
        // The cast to int truncates spans above Integer.MAX_VALUE seconds, which MAX_VALUE reaches
        // exactly.
        return (int)(mTimeNanoSeconds / 1000000000L);
    }
    
    /**
     * @param otherTimeSpan which is compared with.
     * @return True if this TimeSpan is greater than otherTimeSpan, false otherwise.
     */
    public boolean greaterThan(final TimeSpan otherTimeSpan) {
        return compareTo(otherTimeSpan) > 0;
    }
    
    /**
     * @param otherTimeSpan which is compared with.
     * @return True if this TimeSpan is greater than or equal to otherTimeSpan, false otherwise.
     */
    public boolean greaterThanEquals(final TimeSpan otherTimeSpan) {
        return compareTo(otherTimeSpan) >= 0;
    }

    /** Implement hashcode based on nanoseconds. */
    @Override
    public int hashCode() {
        return Longs.hashCode(mTimeNanoSeconds);
    }

    /**
     * @return True if this time span is zero, and false otherwise.
     */
    public boolean isZero() {
        return mTimeNanoSeconds == 0;
    }

    /**
     * @param otherTimeSpan which is compared with.
     * @return True if this TimeSpan is less than otherTimeSpan, false otherwise.
     */
    public boolean lessThan(final TimeSpan otherTimeSpan) {
        return compareTo(otherTimeSpan) < 0;
    }
    
    /**
     * @param otherTimeSpan which is compared with.
     * @return True if this TimeSpan is less than or equal to otherTimeSpan, false otherwise.
     */
    public boolean lessThanEquals(final TimeSpan otherTimeSpan) {
        return compareTo(otherTimeSpan) <= 0;
    }

    /**
     * The hour field wraps at 60, not 24, so 61 hours prints as 01.
     */
    private int getHours() {
        return getTotalHours() % 60; 
    }
    private long getMicroseconds() {
        return getTotalMicroseconds() % 1000L;
    }
    private long getMilliseconds() {
        return getTotalMilliseconds() % 1000L;
    }
    private int getMinutes() {
        return getTotalMinutes() % 60;
    }
    private int getSeconds() {
        return getTotalSeconds() % 60;
    }
    
    /** Returns string representation of the time.
     * "hh:mm:ss.ddd(ddd)"
     */
    @Override
    public String toString() {
        // 3,723,004,005 ns prints as 01:02:03.004(005).
        final String format = "%02d:%02d:%02d.%03d(%03d)";
        return String.format(Locale.US, format,
            getHours(),
            getMinutes(),
            getSeconds(),
            getMilliseconds(),
            getMicroseconds());
    }
    
    /**
     * Returns string representation of the time at the specified TimeUnit precision.
     */
    public String toString(final TimeUnit timeUnit) {
        // Units finer than milliseconds, and DAYS, fall back to the full format with microseconds.
        switch (timeUnit) {
            case HOURS:
                return String.format(Locale.US,
                        "%02d", getHours());
            case MINUTES:
                return String.format(Locale.US,
                        "%02d:%02d", getHours(), getMinutes());
            case SECONDS:
                return String.format(Locale.US,
                        "%02d:%02d:%02d", getHours(), getMinutes(), getSeconds());
            case MILLISECONDS:
                return String.format(Locale.US,
                        "%02d:%02d:%02d.%03d", getHours(), getMinutes(), getSeconds(), getMilliseconds());
            default:
                return toString();
        }
    }
}
