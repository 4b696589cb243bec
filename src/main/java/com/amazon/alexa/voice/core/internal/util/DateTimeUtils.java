package com.amazon.alexa.voice.core.internal.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility methods intended to help manage dates and times.
 */
public final class DateTimeUtils {

    /**
     * SimpleDateFormat is not thread-safe, which is why iso8601 is synchronized around this shared
     * instance.
     */
    private static final SimpleDateFormat ISO_8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);

    private DateTimeUtils() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Formats the specified time in milliseconds using the ISO 8601 extended format.
     *
     * @param time The time in milliseconds.
     * @return A string with an ISO 8601 extended format.
     */
    public static synchronized String iso8601(final long time) {
        return ISO_8601.format(new Date(time));
    }

}
