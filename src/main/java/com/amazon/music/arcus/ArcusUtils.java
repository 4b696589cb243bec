package com.amazon.music.arcus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers for values read from Arcus remote configuration.
 */
public final class ArcusUtils {

    /** The forms dates take in the configuration: ISO 8601 with or without time and zone; UTC unless given. */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd",
    };

    private ArcusUtils() {
    }

    /**
     * Reads a configuration date. An empty or missing value gives null; a value in none of the
     * known forms throws.
     */
    public static Date toDate(final String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        final String text = value.trim();
        for (final String pattern : DATE_PATTERNS) {
            // A new format each time, because SimpleDateFormat keeps state while parsing and
            // cannot be shared between threads.
            final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // UTC matters only for patterns without a zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Strict parsing refuses out-of-range fields instead of rolling them over.
            format.setLenient(false);
            try {
                final java.text.ParsePosition position = new java.text.ParsePosition(0);
                final Date date = format.parse(text, position);
                // The whole text must be used, so trailing characters fail the pattern rather than
                // being dropped.
                if (date != null && position.getIndex() == text.length()) {
                    return date;
                }
            } catch (IllegalArgumentException ignored) {
                // this pattern does not apply; try the next
            }
        }
        // Only values that fit none of the patterns get here.
        throw new IllegalArgumentException("Unparseable configuration date: " + value);
    }

    /**
     * Writes a date in the first of the configuration's forms (ISO 8601 with milliseconds, UTC), so
     * {@link #toDate(String)} reads it back; null gives null.
     */
    public static String toString(final Date date) {
        if (date == null) {
            return null;
        }
        // The first pattern keeps milliseconds and zone. Locale.US keeps the digits ASCII for
        // parsing back.
        final SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERNS[0], Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * The later of two dates; the first when they are equal, the other one when one is null.
     */
    public static Date getMoreRecentDate(final Date first, final Date second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        // Equal dates give the first one.
        return second.after(first) ? second : first;
    }
}
