package com.amazon.avod.drm.playready;

import com.google.common.base.Preconditions;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Converts a timestamp from PlayReady format to Java's {@code Date} class.
 */
public class PlayReadyDate {

    // The Unix epoch in PlayReady time.
    private static final long PLAYREADY_TO_UNIXTIME_OFFSET_MILLIS = TimeUnit.DAYS.toMillis(134774);

    /**
     * Converts a PlayReady-formatted date to a Java API {@code Date} object.
     *
     * <p>The date is a 16-digit hex string: the first 8 digits hold the low
     * 32 bits and the last 8 digits the high 32 bits of the value.
     *
     * @param date a PlayReady-formatted date.
     * @return a Java API {@code Date} instance constructed using the given date.
     */
    public static Date javaDateFromPlayReadyDate(final String date) {
        // Throws NullPointerException for null input and IllegalArgumentException unless exactly
        // 16 characters long.
        Preconditions.checkArgument(date.length() == 16);
        final String dateLo = "0x" + date.substring(0, 8);
        final String dateHi = "0x" + date.substring(8, 16);

        // Each half is at most 0xFFFFFFFF, so it fits in a long without sign issues.
        final long lo = Long.decode(dateLo);
        final long hi = Long.decode(dateHi);

        // Example: "0000000001000000" gives lo 0, hi 1, so the value is 1 << 32.
        final long longTimeInPlayReadyFormat = (hi << 32) + lo;

        // PlayReady's format is 10000 * milliseconds past 1 January 1601.
        final long timeInMillis = longTimeInPlayReadyFormat / 10000L;

        // The offset is 134774 days, the gap between 1601 and 1970, so the result is Unix
        // milliseconds.
        return new Date(timeInMillis - PLAYREADY_TO_UNIXTIME_OFFSET_MILLIS);
    }

    /**
     * Converts an 8-digit hex string of seconds since the Unix epoch to a Java Date instance.
     *
     */
    public static Date javaDateFromAndroidTimeStamp(final String timestamp) {
        // Exactly 8 hex characters are required, which covers any unsigned 32-bit second count.
        Preconditions.checkArgument(timestamp.length() == 8);
        final long epochTimeInSeconds = Long.decode("0x" + timestamp);
        // Example: "00000E10" is 3600 seconds, or 3600000 ms, one hour after the epoch.
        final long javaMillis = epochTimeInSeconds * 1000L;
        return new Date(javaMillis);
    }
}
