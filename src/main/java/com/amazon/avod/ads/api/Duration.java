package com.amazon.avod.ads.api;

import com.amazon.avod.ads.parser.vast.VastTimeSpan;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A time duration in milliseconds.
 */
public class Duration {
    private final long mMilliseconds;

    /**
     * Constructs a Duration for the provided number of milliseconds.
     * @param milliseconds Number of milliseconds.
     */
    public Duration(final long milliseconds) {
        this.mMilliseconds = milliseconds;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        }
        Duration other = (Duration) obj;
        return this.mMilliseconds == other.mMilliseconds;
    }

    /**
     * Returns the total number of milliseconds.
     * @return total milliseconds
     */
    public long getTotalMilliseconds() {
        return mMilliseconds;
    }

    /**
     * Returns the total number of seconds.
     * @return total seconds
     */
    public long getTotalSeconds() {
        // Truncates toward zero, so 1999 ms gives 1.
        return TimeUnit.MILLISECONDS.toSeconds(mMilliseconds);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mMilliseconds);
    }

    /**
     * Constructs a Duration from the provided {@link VastTimeSpan}.
     * @param vastTime - a VASTTimeSpan to represent the duration as
     */
    public Duration(final VastTimeSpan vastTime) {
        Preconditions.checkNotNull(vastTime);
        mMilliseconds = vastTime.getTotalMilliseconds();
    }

    /**
     * Obtain a representation of this object that matches what's expected for use in a VAST beacon.
     *
     * @return VAST beacon representation of this object.
     */
    public String toBeaconString() {
        // Example: 3723004 ms formats as "01:02:03.004". Hours are not wrapped and %02d is only a
        // minimum width, so 100 hours prints as "100:00:00.000".
        final String formatted = String.format(Locale.US, "%02d:%02d:%02d.%03d",
            TimeUnit.MILLISECONDS.toHours(mMilliseconds),
            TimeUnit.MILLISECONDS.toMinutes(mMilliseconds) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(mMilliseconds) % TimeUnit.MINUTES.toSeconds(1),
            mMilliseconds % TimeUnit.SECONDS.toMillis(1));
        return formatted;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return toBeaconString();
    }
}
