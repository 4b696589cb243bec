/*
 * Builds an event timestamp from the device clock at the moment of the call.
 */
package com.amazon.mls.config.metadata;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Event timestamps: ISO 8601 in UTC with milliseconds, e.g. 2020-01-31T13:45:07.123Z.
 */
public final class TimestampHelper {

    private TimestampHelper() {
    }

    public static String getCurrentUtcTime() {
        // SimpleDateFormat instances are not thread-safe, so a fresh one per call needs no
        // locking; the literal 'Z' is correct only because the zone is set to UTC next.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
