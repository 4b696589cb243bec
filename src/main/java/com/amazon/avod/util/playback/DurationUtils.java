package com.amazon.avod.util.playback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Helpers for reading and writing playback durations.
 */
public final class DurationUtils {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private DurationUtils() {
    }

    /**
     * Reads a duration written as a clock time, for example "01:02:03.500" with the pattern
     * "HH:mm:ss.SSS" gives 3723500.
     *
     * @param pattern {@link SimpleDateFormat} pattern of the text.
     * @param timeText text to read.
     * @return the duration in milliseconds.
     * @throws ParseException when the text is null or does not match the pattern.
     */
    public static long makeTimeInMillisFromString(@Nonnull final String pattern, @Nullable final String timeText)
            throws ParseException {
        if (timeText == null) {
            throw new ParseException("No time text", 0);
        }
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(UTC);
        return format.parse(timeText).getTime();
    }
}
