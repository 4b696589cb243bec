/*
 * Formats the device's current UTC offset, including any daylight saving in effect now, as a
 * signed hours and minutes string.
 */
package com.amazon.mp3.util;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeZoneOffset {
    private final int mOffsetInMillis;

    public TimeZoneOffset() {
        this(new GregorianCalendar().getTimeZone().getOffset(System.currentTimeMillis()));
    }

    TimeZoneOffset(final int offsetInMillis) {
        mOffsetInMillis = offsetInMillis;
    }

    @Override
    public String toString() {
        // For an offset of -12,600,000 ms, hours truncate to -3, minutes become abs(-210 % 60) =
        // 30, and the output is "-03:30".
        final long hours = TimeUnit.HOURS.convert(mOffsetInMillis, TimeUnit.MILLISECONDS);
        final long minutes = Math.abs(TimeUnit.MINUTES.convert(mOffsetInMillis, TimeUnit.MILLISECONDS)%60);
        return String.format(Locale.US,"%+03d:%02d", hours, minutes);
    }
}
