package com.amazon.music.metrics.mts.event;

import java.util.concurrent.TimeUnit;

/**
 * A class that converts from milliseconds to seconds.
 */
public class EventTimeConverter {

    private static final long MILLI_SECONDS_PER_SECOND = TimeUnit.SECONDS.toMillis(1);
    private static final long MILLI_SECONDS_PER_HALF_SECOND = MILLI_SECONDS_PER_SECOND / 2;

    /**
     * Converts milliseconds to seconds.
     *
     * @param milliseconds to convert.
     * @return the number of seconds represented by <tt>milliseconds</tt> rounded to the nearest second.
     */
    public long convertToRoundedSeconds(final long milliseconds) {
        // Adding half a second before integer division rounds to the nearest second, with halves
        // rounding up: 1499 ms gives 1, 1500 ms gives 2. Negative inputs do not round
        // symmetrically, since division truncates toward zero.
        return (milliseconds + MILLI_SECONDS_PER_HALF_SECOND) / MILLI_SECONDS_PER_SECOND;
    }
}
